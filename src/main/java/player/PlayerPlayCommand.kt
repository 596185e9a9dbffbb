/*
 * A single shared PlayerCommand carrying no data, compared by identity.
 */
package player

object PlayerPlayCommand: PlayerCommand()
