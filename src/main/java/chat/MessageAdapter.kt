/*
 * Builds the chat list from nine row delegates and uses each one's index in a single list as its
 * view type. It routes the screen's click and long-click handlers to the delegates that hold them.
 * Rows are read, appended, replaced, removed and prepended through thin wrappers over the base
 * adapter's helpers.
 */
package chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapters.ImageInDelegate
import app.chat.adapters.ImageOutDelegate
import app.chat.adapters.IncomingMessageDelegate
import app.chat.adapters.LocationInDelegate
import app.chat.adapters.LocationOutDelegate
import app.chat.adapters.OutgoingMessageDelegate
import app.chat.adapters.PlainMessageDelegate
import app.ui.binding.ItemMsgUrlInBinding
import app.ui.binding.MsgDateBinding
import chat2.DateHeaderItem
import chat2.UiItem
import chat2.UiMessage
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ui.base.BaseDelegateAdapter

/**
 * The message list: day headers and messages, each kind drawn by its own delegate. Image and
 * video rows come before the text rows, which also match on direction.
 */
class MessageAdapter : BaseDelegateAdapter<UiItem>(emptyMap()) {
    /**
     * Delegates that take listeners are kept as fields so the setters below can reach them. The
     * plain-message and date delegates are created inline because nothing is set on them later.
     */
    private val imageIn = ImageInDelegate()
    private val imageOut = ImageOutDelegate()
    private val incoming = IncomingMessageDelegate()
    private val outgoing = OutgoingMessageDelegate()
    private val locationIn = LocationInDelegate()
    private val locationOut = LocationOutDelegate()
    private val link = LinkDelegate()

    init {
        // The index becomes the view type: image in 0, image out 1, incoming 2, outgoing 3,
        // location in 4, location out 5, link 6, plain 7, date 8. Reordering this list renumbers
        // them.
        listOf(imageIn, imageOut, incoming, outgoing, locationIn, locationOut, link, PlainMessageDelegate(), DateDelegate())
            .forEachIndexed { viewType, delegate -> delegatesManager.addDelegate(viewType, delegate) }
    }

    fun itemAt(position: Int): UiItem? = getItemSafely(position)

    /**
     * Puts an older page in front of the messages shown.
     */
    fun prependPage(page: List<UiItem>) = prependItems(page)

    fun add(item: UiItem) = addItem(item)

    fun replace(position: Int, item: UiItem) = setItemAt(position, item)

    fun removeAt(position: Int) = removeItemAt(position)

    /**
     * One long-click handler is shared by every delegate that has one, and plain-message and date
     * rows get none. For link rows its Boolean result goes straight to setOnLongClickListener, so
     * true marks the long click as consumed.
     */
    fun setOnItemLongClick(listener: (Int) -> Boolean) {
        incoming.setLongClickListener(listener)
        outgoing.setLongClickListener(listener)
        imageIn.setLongClickListener(listener)
        imageOut.setLongClickListener(listener)
        locationIn.setLongClickListener(listener)
        locationOut.setLongClickListener(listener)
        link.longClickListener = listener
    }

    /**
     * Taps on image and location rows, in either direction, go to this handler; text and link rows
     * are not wired here.
     */
    fun setOnMediaClick(listener: (Int) -> Unit) {
        imageIn.setClickListener(listener)
        imageOut.setClickListener(listener)
        locationIn.setClickListener(listener)
        locationOut.setClickListener(listener)
    }

    fun setOnLinkClick(listener: (Int) -> Unit) {
        link.clickListener = listener
    }

    /**
     * Messages with a link (attachment type 4): the text with the page's title, address and image.
     */
    private class LinkDelegate : AdapterDelegate<List<UiItem>>() {
        /**
         * No-op defaults let a row be bound before the screen sets handlers. The false long-click
         * default leaves the event unconsumed.
         */
        var clickListener: (Int) -> Unit = {}
        var longClickListener: (Int) -> Boolean = { false }

        override fun isForViewType(items: List<UiItem>, position: Int): Boolean {
            val item = items[position]
            // Only UiMessage rows whose type is 4 match; date headers and other item kinds fail
            // the type check first.
            return item is UiMessage && item.type == 4
        }

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            Holder(ItemMsgUrlInBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
            val item = items[position] as UiMessage
            val binding = (holder as Holder).binding
            binding.messageText.text = item.text
            binding.timeText.text = item.time
            binding.webPreviewTitle.text = item.metadata
            binding.webPreviewUrl.text = item.url
            // An empty thumbnail becomes null, so Glide gets no empty path to load. A null model
            // still replaces whatever a recycled holder showed.
            Glide.with(binding.root.context).load(item.thumbnail.ifEmpty { null }).into(binding.webPreviewImage)
            // Both handlers capture the position this row was bound at.
            holder.itemView.setOnClickListener { clickListener(position) }
            holder.itemView.setOnLongClickListener { longClickListener(position) }
        }

        class Holder(val binding: ItemMsgUrlInBinding) : RecyclerView.ViewHolder(binding.root)
    }

    private class DateDelegate : AdapterDelegate<List<UiItem>>() {
        override fun isForViewType(items: List<UiItem>, position: Int): Boolean = items[position] is DateHeaderItem

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            Holder(MsgDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
            (holder as Holder).binding.dateText.text = (items[position] as DateHeaderItem).text
        }

        class Holder(val binding: MsgDateBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
