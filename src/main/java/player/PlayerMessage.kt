package player

/**
 * Sealed root of commands; PlayerEvent and PlayerResult do not extend it.
 */
sealed class PlayerMessage
