package player

/**
 * Sealed root of effects, commands and errors; PlayerEvent and PlayerResult do not extend it.
 */
sealed class PlayerEffect
