/*
 * Draws chat rows for UiMessage items with direction 0 that carry media, as one delegate of a
 * RecyclerView adapter. The adapter asks isForViewType() which rows this delegate owns and
 * inflates an ImageInHolder for each. On each bind the holder sets the background, caption, size
 * or duration text, progress bar and action icon, and then Glide loads item.data into the
 * thumbnail. The click handlers are stored on the delegate and handed to the holder at bind time,
 * so set them before rows are bound.
 */
package app.chat.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import app.core.MediaStoreHelper

import app.ui.binding.ItemMsgImageInBinding

import im.cryptogram.messenger.R

import com.bumptech.glide.load.engine.DiskCacheStrategy

import chat2.UiItem
import chat2.UiMessage

class ImageInDelegate : AdapterDelegate<List<UiItem>>() {

    private val layoutRes = R.layout.item_msg_image_in
    /**
     * Both handlers receive the position captured at the row's last bind. The long-click default
     * returns false, so a long press is not consumed until a handler is set.
     */
    private var clickListener: ((Int) -> Unit) = {}
    private var longClickListener: ((Int) -> Boolean) = {false}

    /**
     * Only UiMessage rows with direction 0 and hasMedia true match, and any other UiItem goes to
     * another delegate. An index outside the list throws from items[position].
     */
    override fun isForViewType(items: List<UiItem>, position: Int): Boolean {
        val item = items[position]
        return item is UiMessage &&
                item.direction == 0 &&
                item.hasMedia
    }

    /**
     * attachToRoot is false, so RecyclerView adds the row itself while the parent's layout params
     * still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemMsgImageInBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageInHolder(binding)
    }

    /**
     * payloads is never read, so every bind, partial or full, redraws the whole row.
     */
    override fun onBindViewHolder(
        items: List<UiItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast holds only while isForViewType() gates this delegate, so the two must change
        // together.
        val item = items[position] as UiMessage
        val vh = holder as ImageInHolder
        // bind() clears the thumbnail first, so the Glide load must come after it or the new image
        // would be wiped.
        vh.bind(item, position, clickListener, longClickListener)
        val context = vh.itemView.context
        // DiskCacheStrategy.NONE keeps no disk copy, so any load that misses Glide's memory cache
        // reads item.data again.
        Glide.with(context)
            .load(item.data)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(vh.binding.thumbnail)
    }

    /**
     * Rows already on screen keep the old handler until their next bind, because each bind
     * captures the handler current at that moment.
     */
    fun setLongClickListener(listener: ((Int) -> Boolean)) {
        longClickListener = listener
    }

    fun setClickListener(listener: ((Int) -> Unit)) {
        clickListener = listener
    }

    class ImageInHolder(
        val binding: ItemMsgImageInBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is read at construction, before any bind has recoloured the track, so it holds the
         * colour from the layout.
         */
        private val trackColor = binding.progress.trackColor

        fun bind(
            item: UiMessage,
            position: Int,
            listener: ((Int) -> Unit),
            longClickListener: ((Int) -> Boolean)
        ) {

            // Status 3 gives a transparent background, and every other value, unknown ones
            // included, gives navy_soft.
            with(itemView) {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        if (item.status == 3)
                            R.color.transparent
                        else
                            R.color.navy_soft
                    )
                )
            }

            binding.thumbnail.setImageDrawable(null)
            binding.messageText.text = item.text

            // For example, mediaStatus 255 with type 2 shows the duration read from item.data, and
            // 255 with another type hides the text. Any other status shows item.size as a byte
            // count.
            if (item.hasMedia) {
                if (item.mediaStatus == 255) {
                    if (item.type == 2) {
                        binding.durationText.visibility = View.VISIBLE
                        binding.durationText.text = MediaStoreHelper.formatDuration(
                            binding.root.context,
                            item.data
                        )
                    } else {
                        binding.durationText.visibility = View.GONE
                    }
                } else {
                    binding.durationText.visibility = View.VISIBLE
                    binding.durationText.text =
                        MediaStoreHelper.formatByteCount(item.size)
                }
            } else {
                binding.durationText.visibility = View.GONE
            }

            // The container's visibility is written only together with the bar's, and only when
            // the bar's differs, so the container follows the bar and is never compared on its
            // own.
            val visibility = if (item.mediaStatus == 255) View.GONE else View.VISIBLE
            if (binding.progress.visibility != visibility) {
                binding.progress.visibility = visibility
                binding.progressContainer.visibility = visibility
            }

            // -1 resets progress to 0 and recolours the track pink with a download icon. 1 shows
            // live progress with no icon. 255 shows a play icon for type 2 only. Any other status
            // shows progress with the second flag false, plus the download icon. The track starts
            // from the layout's colour on each bind, so a reused row drops the pink.
            binding.progress.setTrackColor(trackColor)
            when (item.mediaStatus) {

                -1 -> {
                    binding.progress.setTrackColor(
                        ContextCompat.getColor(itemView.context, R.color.pink_normal)
                    )
                    binding.progress.setProgressCompat(0, true)
                    binding.actionIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.ic_cloud_download,
                            null
                        )
                    )
                }
                1 -> {
                    // The second argument asks the indicator to animate towards item.progress,
                    // while the else branch passes false and jumps straight there.
                    binding.progress.setProgressCompat(item.progress, true)
                    binding.actionIcon.setImageDrawable(null)
                }
                255 -> {
                    when (item.type) {
                        2 -> binding.actionIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                itemView.resources,
                                R.drawable.play,
                                null
                            )
                        )
                        else -> binding.actionIcon.setImageDrawable(null)
                    }
                }
                else -> {
                    binding.progress.setProgressCompat(item.progress, false)
                    binding.actionIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.ic_cloud_download,
                            null
                        )
                    )
                }
            }

            // The lambdas capture position at this bind, so a row that moves without being rebound
            // reports its older position.
            with(itemView) {
                setOnClickListener { listener.invoke(position) }
                setOnLongClickListener { longClickListener.invoke(position) }
            }
        }
    }
}
