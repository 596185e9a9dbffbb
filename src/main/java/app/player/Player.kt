/*
 * Player helpers: a snapshot list of the playlist's items, and a switch to repeat-one.
 */
package app.player

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

internal fun Player.playlistItems(): List<MediaItem> = List(mediaItemCount) { index ->
    getMediaItemAt(index)
}

fun Player.setRepeatOne() {
    repeatMode = Player.REPEAT_MODE_ONE
}
