package app.media.diff

import player.MediaData
import y3.i3_2

/**
 * Implementations bring an existing playlist in line with a new list of media.
 */
interface VideoDataUpdater {
	/**
	 * This is a suspend function, so it must be called from a coroutine.
	 */
	suspend fun update(playlist: i3_2, mediaData: List<MediaData>)
}
