/*
 * Builds each AppPlayer from a new ExoPlayer whose repeat mode is off unless the config asks for
 * repeat-one. Each player is paired with a diffing updater that runs on Dispatchers.Default.
 */
package app.player

import android.content.Context
import app.media.diff.DiffingVideoDataUpdater
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers

class ExoAppPlayerFactory(context: Context) : AppPlayer.Factory {
    private val context = context.applicationContext

    override fun create(config: AppPlayer.Factory.Config): AppPlayer {
        val player = ExoPlayer.Builder(context).build()
            .apply { repeatMode = Player.REPEAT_MODE_OFF }
            .also { player -> if (config.repeatOne) player.setRepeatOne() }
        val updater = DiffingVideoDataUpdater(Dispatchers.Default)
        return ExoAppPlayer(player, updater)
    }

}
