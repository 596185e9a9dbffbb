/*
 * Media view built by a factory from a Context, given a player, exposing its view, released after
 * use.
 */
package im.cryptogram.messenger.ui.media

import android.content.Context
import android.view.View
import app.player.AppPlayer

interface MediaView {
    fun interface Factory {
        fun create(context: Context): MediaView
    }

    fun release()
    fun setPlayer(player: AppPlayer)
    fun getContentView(): View
}
