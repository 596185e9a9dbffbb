package player

/**
 * Singleton event: every release is the same instance and compares equal by identity.
 */
object PlayerReleaseEvent: PlayerEvent()
