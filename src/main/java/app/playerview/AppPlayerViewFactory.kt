/*
 * Builds MediaViews around an inflated player view that shows an ExoAppPlayer's player.
 */
package app.playerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.player.AppPlayer
import app.player.ExoAppPlayer
import app.ui.binding.PlayerViewBinding
import im.cryptogram.messenger.ui.media.MediaView

/**
 * Builds the ExoPlayer view that shows an ExoAppPlayer.
 */
class AppPlayerViewFactory : MediaView.Factory {
    override fun create(context: Context): MediaView {
        val binding = PlayerViewBinding.inflate(LayoutInflater.from(context))
        return object : MediaView {
            override fun release() {
                // This only unhooks the player from the view and does not release the player
                // itself.
                binding.playerView.player = null
            }

            override fun setPlayer(player: AppPlayer) {
                // The cast throws ClassCastException for any AppPlayer other than ExoAppPlayer.
                binding.playerView.player = (player as ExoAppPlayer).player
            }

            override fun getContentView(): View = binding.root
        }
    }
}
