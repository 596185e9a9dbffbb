/*
 * A single stateless result instance, so identity equality is enough.
 */
package player

object PlayerIdleResult: PlayerResult()
