/*
 * Draws chat rows for UiMessage items with direction 1 that carry media. The delegate claims these
 * rows, inflates an ImageOutHolder, and lets it set the status check icon, progress bar, duration
 * or size text and action icon. It then loads a picture with Glide: item.data for type 1 and
 * item.thumbnail for every other type. The click handlers live on the delegate and are passed into
 * each bind.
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

import app.ui.binding.ItemMsgImageOutBinding

import im.cryptogram.messenger.R

import com.bumptech.glide.load.engine.DiskCacheStrategy

import chat2.UiItem
import chat2.UiMessage

class ImageOutDelegate : AdapterDelegate<List<UiItem>>() {

    private val layoutRes = R.layout.item_msg_image_out
    /**
     * Both defaults do nothing, and the long-click default returns false, so the press is not
     * consumed. A handler set later reaches a row only on that row's next bind.
     */
    private var clickListener: ((Int) -> Unit) = {}
    private var longClickListener: ((Int) -> Boolean) = {false}

    /**
     * The test matches the direction-0 delegate except that it requires direction 1. Rows that
     * fail it go to another delegate.
     */
    override fun isForViewType(items: List<UiItem>, position: Int): Boolean {
        val item = items[position]
        return item is UiMessage &&
                item.direction == 1 &&
                item.hasMedia
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemMsgImageOutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageOutHolder(binding)
    }

    /**
     * payloads is ignored, so partial updates still redraw the whole row.
     */
    override fun onBindViewHolder(
        items: List<UiItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast relies on isForViewType() having accepted this position.
        val item = items[position] as UiMessage
        val vh = holder as ImageOutHolder
        vh.bind(item, position, clickListener, longClickListener)
        val context = vh.itemView.context
        // For example, a type 1 row loads item.data, while a type 2 row loads item.thumbnail
        // instead.
        val imgPath = if (item.type == 1) item.data else item.thumbnail

        // dontAnimate() drops Glide's transition, so a recycled row swaps in its image with no
        // fade. As with direction-0 rows, no disk cache is kept.
        Glide.with(context)
            .load(imgPath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
            .into(vh.binding.thumbnail)
    }

    fun setLongClickListener(listener: ((Int) -> Boolean)) {
        longClickListener = listener
    }

    fun setClickListener(listener: ((Int) -> Unit)) {
        clickListener = listener
    }

    class ImageOutHolder(
        val binding: ItemMsgImageOutBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is captured before any bind recolours the track, so it keeps the layout's colour
         * for the reset on each bind.
         */
        private val trackColor = binding.progress.trackColor

        fun bind(item: UiMessage, position: Int, listener: ((Int) -> Unit), longClickListener: ((Int) -> Boolean)) {

            // The background is transparent whatever the status, unlike the direction-0 holder.
            with(itemView) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }

            binding.thumbnail.setImageDrawable(null)
            binding.messageText.text = item.text

            // Status 1, 2 and 3 each pick one of the three check drawables. Any other value passes
            // 0, which names no drawable resource.
            binding.statusIcon.setImageResource(
                when (item.status) {
                    1 -> R.drawable.ic_checks_sent
                    2 -> R.drawable.ic_checks_delivered
                    3 -> R.drawable.ic_checks_read
                    else -> 0
            })

            // The container follows the bar, and both are written only when the bar's visibility
            // changes.
            val visibility = if (item.mediaStatus == 255) View.GONE else View.VISIBLE
            if (binding.progress.visibility != visibility) {
                binding.progress.visibility = visibility
                binding.progressContainer.visibility = visibility
            }

            // Only type 2 shows this text. With mediaStatus 255 it is the duration read from
            // item.data, and otherwise it is item.size as a byte count. Other types hide the text
            // whatever the status.
            if (item.type == 2) {
                binding.durationText.visibility = View.VISIBLE
                binding.durationText.text =
                    if (item.mediaStatus == 255)
                        MediaStoreHelper.formatDuration(binding.root.context, item.data)
                    else MediaStoreHelper.formatByteCount(item.size)

            } else {
                binding.durationText.visibility = View.GONE
            }

            // Same state mapping as incoming rows, but with the upload icon for -1 and unknown
            // states; the track starts from the layout's colour, as there.
            binding.progress.setTrackColor(trackColor)
            when (item.mediaStatus) {
                -1 -> {
                    binding.progress.setTrackColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.pink_normal
                        )
                    )
                    binding.progress.setProgressCompat(0, true)
                    binding.actionIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.ic_cloud_upload,
                            null
                        )
                    )
                }
                1 -> {
                    // This moves the bar to item.progress with animation, while the else branch
                    // sets it without animation.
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
                    binding.actionIcon.setImageDrawable(ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.ic_cloud_upload,
                            null
                        )
                    )
                }
            }

            // position is fixed at this bind, so a row that moves without being rebound reports
            // its old position.
            with(itemView) {
                setOnClickListener { listener.invoke(position) }
                setOnLongClickListener { longClickListener.invoke(position) }
            }
        }
    }
}
