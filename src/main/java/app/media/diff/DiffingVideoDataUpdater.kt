package app.media.diff

import app.player.playlistItems
import com.github.difflib.DiffUtils
import com.github.difflib.patch.AbstractDelta
import com.github.difflib.patch.DeltaType
import kotlinx.coroutines.withContext
import player.MediaData
import y3.b2_2
import y3.i3_2
import kotlin.coroutines.CoroutineContext

class DiffingVideoDataUpdater(private val diffingContext: CoroutineContext) : VideoDataUpdater {

	override suspend fun update(playlist: i3_2, mediaData: List<MediaData>) {
		val oldItems = playlist.playlistItems
		val newItems = mediaData.toMediaItems()
		// Only the diff computation runs on diffingContext; the playlist is read before and
		// changed after it on the caller's context.
		val playlistDiff = withContext(diffingContext) {
			DiffUtils.diff(oldItems, newItems)
		}
		// Deltas are applied in the order the diff returns them, using positions taken from each
		// delta's b() side.
		for (delta in playlistDiff.deltas) {
			when (delta.type) {
				// For a CHANGE both steps run, insertItems first and changeItems second.
				DeltaType.CHANGE -> {
					delta.insertItems(playlist)
					delta.changeItems(playlist)
				}
				DeltaType.DELETE -> delta.insertItems(playlist)
				DeltaType.INSERT -> delta.changeItems(playlist)
				// EQUAL and a missing type leave the playlist as it is.
				DeltaType.EQUAL, null -> {
					// Nothing to do
				}
			}
		}
	}

	/**
	 * The range runs from b().b() and spans as many items as a().a() holds. For example, b().b() =
	 * 3 with two items gives 3 to 5.
	 */
	private fun AbstractDelta<b2_2>.insertItems(playlist: i3_2) {
		playlist.x(
			b().b(),
			b().b() + a().a().size
		)
	}

	private fun AbstractDelta<b2_2>.changeItems(playlist: i3_2) {
		playlist.E(
			b().b(),
			b().a()
		)
	}

	/**
	 * Each item carries only the id and media URI from its MediaData, so the diff compares items
	 * built from those two fields.
	 */
	private fun List<MediaData>.toMediaItems(): List<b2_2> {
		return map {
			b2_2.c_2()
				.d(it.id)
				.h(it.mediaUri)
				.a()
		}
	}
}
