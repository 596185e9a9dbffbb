/*
 * Contract for syncing a player playlist to a media list.
 */
package app.media.diff

import player.MediaData
import com.google.android.exoplayer2.Player

interface VideoDataUpdater {
	suspend fun update(playlist: Player, mediaData: List<MediaData>)
}
