/*
 * Sealed root of results; a when over its subtypes can be exhaustive.
 */
package player

sealed class PlayerResult
