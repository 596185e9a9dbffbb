package app.media.diff

import app.player.playlistItems
import com.github.difflib.DiffUtils
import com.github.difflib.patch.AbstractDelta
import com.github.difflib.patch.DeltaType
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.withContext
import player.MediaData
import kotlin.coroutines.CoroutineContext

class DiffingVideoDataUpdater(private val diffingContext: CoroutineContext) : VideoDataUpdater {

	override suspend fun update(playlist: Player, mediaData: List<MediaData>) {
		val oldItems = playlist.playlistItems()
		val newItems = mediaData.toMediaItems()
		// Only the diff computation runs on diffingContext; the playlist is read before and
		// changed after it on the caller's context.
		val playlistDiff = withContext(diffingContext) {
			DiffUtils.diff(oldItems, newItems)
		}
		// Deltas are applied in the order the diff returns them, using positions taken from each
		// delta's target side.
		for (delta in playlistDiff.deltas) {
			when (delta.type) {
				// For a CHANGE both steps run, removeItems first and addItems second.
				DeltaType.CHANGE -> {
					delta.removeItems(playlist)
					delta.addItems(playlist)
				}
				DeltaType.DELETE -> delta.removeItems(playlist)
				DeltaType.INSERT -> delta.addItems(playlist)
				// EQUAL and a missing type leave the playlist as it is.
				DeltaType.EQUAL, null -> {
					// Nothing to do
				}
			}
		}
	}

	/**
	 * The range runs from target.position and spans as many items as source.lines holds. For example,
	 * target.position = 3 with two items gives 3 to 5.
	 */
	private fun AbstractDelta<MediaItem>.removeItems(playlist: Player) {
		playlist.removeMediaItems(
			target.position,
			target.position + source.lines.size
		)
	}

	private fun AbstractDelta<MediaItem>.addItems(playlist: Player) {
		playlist.addMediaItems(
			target.position,
			target.lines
		)
	}

	/**
	 * Each item carries only the id and media URI from its MediaData, so the diff compares items
	 * built from those two fields.
	 */
	private fun List<MediaData>.toMediaItems(): List<MediaItem> {
		return map {
			MediaItem.Builder()
				.setMediaId(it.id)
				.setUri(it.mediaUri)
				.build()
		}
	}
}
