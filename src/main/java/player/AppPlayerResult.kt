package player

import app.player.AppPlayer

/**
 * A player was created for the pager.
 */
data class AppPlayerResult(
    val appPlayer: AppPlayer,
) : PlayerResult()
