package player

/**
 * Singleton result: every release result is the same instance.
 */
object PlayerReleaseResult: PlayerResult()
