package player

/**
 * Singleton event: every load event is the same instance and compares equal by identity.
 */
object LoadVideoDataEvent: PlayerEvent()
