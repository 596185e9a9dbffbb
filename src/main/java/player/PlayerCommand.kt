/*
 * Sealed PlayerEffect subtype; AnimationEffect and PlayerPlayCommand extend it.
 */
package player

sealed class PlayerCommand: PlayerEffect()
