package player

/**
 * Singleton event with no payload; all pause events are identical.
 */
object PlayerPauseEvent: PlayerEvent()
