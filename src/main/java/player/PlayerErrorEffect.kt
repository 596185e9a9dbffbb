package player

/**
 * A playback error to show; not a PlayerCommand, so it never reaches a page's holder.
 */
data class PlayerErrorEffect(
    val throwable: Throwable,
) : PlayerEffect()
