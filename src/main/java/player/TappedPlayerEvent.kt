package player

/**
 * Singleton event with no payload; all tap events are identical.
 */
object TappedPlayerEvent: PlayerEvent()
