/*
 * Pages photo and video items from a list of MediaData, picking a video or photo holder by each
 * item's type, and lets a caller drive the video holder at a given position. The suspend methods
 * first check that the position holds a video. They then wait across layout passes until the
 * attached RecyclerView has bound a VideoViewHolder there. All holders report user interaction
 * through one shared flow, which asEventFlow exposes.
 */
package app.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallery.BaseViewHolder
import app.gallery.PhotoViewHolder
import app.gallery.VideoViewHolder
import app.ui.binding.MediaPagePhotoItemBinding
import app.ui.binding.MediaPageVideoItemBinding
import app.util.awaitNextLayout
import im.cryptogram.messenger.ui.media.MediaView
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import player.MediaData
import player.PlayerCommand

class MediaPagerAdapter :
    ListAdapter<MediaData, BaseViewHolder>(MediaDiffCallback) {

    /**
     * Has no replay and room for one pending signal; tryEmit never suspends, so a signal is
     * dropped when one is already buffered, and rapid taps coalesce.
     */
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Set only while attached; the holder lookup stops waiting once this becomes null.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context)
            .let { layoutInflater ->
                // View type 2 is a video item
                if (viewType == 2) {
                    VideoViewHolder(
                        binding = MediaPageVideoItemBinding.inflate(layoutInflater, parent, false),
                        onUserInteracted = { events.tryEmit(Unit) }
                    )
                } else {
                    PhotoViewHolder(
                        binding = MediaPagePhotoItemBinding.inflate(layoutInflater, parent, false),
                        onUserInteracted = { events.tryEmit(Unit) },
                    )
                }
            }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    /**
     * Does nothing for a photo position; for a video it may suspend across several layouts until
     * the holder is bound.
     */
    suspend fun showPlayerFor(position: Int) {
        if (isVideoPosition(position)) {
            val holder = awaitVideoViewHolder(position)
            holder.showPlayer()
        }
    }

    suspend fun attachPlayerView(playerView: MediaView, position: Int) {
        if (isVideoPosition(position)) {
            val holder = awaitVideoViewHolder(position)
            holder.attachPlayerView(playerView)
        }
    }

    suspend fun renderEffect(position: Int, effect: PlayerCommand) {
        if (isVideoPosition(position)) {
            awaitVideoViewHolder(position).renderEffect(effect)
        }
    }

    fun asEventFlow(): SharedFlow<Unit> = events.asSharedFlow()

    /**
     * Fails at once on an empty list; otherwise it retries after each layout pass, since a page
     * just scrolled to or submitted may not be bound yet.
     */
    private suspend fun awaitVideoViewHolder(position: Int): VideoViewHolder {
        check(currentList.isNotEmpty()) {
            "Tried to get ViewHolder at position $position, but the list was empty"
        }

        var videoViewHolder: VideoViewHolder? = null

        do {
            val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
            if (viewHolder is VideoViewHolder) {
                videoViewHolder = viewHolder
            } else {
                // Leaves the loop when the coroutine was cancelled or the adapter detached, so
                // requireNotNull below throws instead of waiting forever.
                if (!currentCoroutineContext().isActive) break
                val view = recyclerView ?: break
                view.awaitNextLayout()
            }
        } while (videoViewHolder == null)

        return requireNotNull(videoViewHolder)
    }

    /**
     * Reads the item's type, so a position outside the current list fails in getItem before any
     * holder lookup.
     */
    private fun isVideoPosition(position: Int) = getItemViewType(position) == 2

    private object MediaDiffCallback : DiffUtil.ItemCallback<MediaData>() {
        /**
         * Items match by id and contents by equality, so a changed field rebinds the same page.
         */
        override fun areItemsTheSame(oldItem: MediaData, newItem: MediaData) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MediaData, newItem: MediaData) = oldItem == newItem
    }
}
