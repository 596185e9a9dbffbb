package player

/**
 * Singleton result: every rendering result is the same instance.
 */
object PlayerRenderingResult: PlayerResult()
