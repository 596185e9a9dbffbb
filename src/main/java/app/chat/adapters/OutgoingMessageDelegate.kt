/*
 * Shows outgoing plain text messages with their send time and a delivery status icon.
 * isForViewType picks the rows, onCreateViewHolder inflates the outgoing row binding, and
 * onBindViewHolder passes the message, its index and the stored long-click callback to the
 * holder's bind. The long-click callback starts as one returning false and is replaced through
 * setLongClickListener; since it is read at bind time, only holders bound afterwards use the new
 * one. The text size follows the large-text setting at each bind.
 */
package app.chat.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sync.UserSettings
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.ui.binding.ItemMsgOutBinding
import chat2.UiItem
import chat2.UiMessage
import im.cryptogram.messenger.R

class OutgoingMessageDelegate : AdapterDelegate<List<UiItem>>() {
    private val layout = R.layout.item_msg_out
    private var clickListener: (Int) -> Unit = OutgoingClickNoOp
    private var longClickListener: (Int) -> Boolean = OutgoingLongClickFalse

    override fun isForViewType(items: List<UiItem>, itemIndex: Int): Boolean {
        val item = items[itemIndex]
        // Only direction 1 with type 0 is claimed; outgoing locations use type 3 and go elsewhere.
        return item is UiMessage && item.direction == 1 && item.type == 0
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemMsgOutBinding.inflate(inflater, parent, false)
        return OutgoingMessageViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: List<UiItem>,
        itemIndex: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        holder as OutgoingMessageViewHolder
        val item = items[itemIndex] as UiMessage
        // Only the long-click callback reaches the holder; no tap handling is set on these rows.
        holder.bind(item, itemIndex, longClickListener)
    }

    fun setLongClickListener(longClickListener: (Int) -> Boolean) {
        this.longClickListener = longClickListener
    }

    class OutgoingMessageViewHolder(
        private val binding: ItemMsgOutBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiMessage, position: Int, onLongClick: (Int) -> Boolean) {
            with(itemView) {
                // Unlike incoming rows, the background here is transparent whatever the status.
                setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

                // The larger size is applied only while the setting is on, and the normal size is
                // set again on rebind otherwise.
                if (UserSettings.instance.isLargeTextEnabled()) {
                    binding.messageText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.text_large_bigger)
                    )
                } else {
                    binding.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_normal))
                }
            }

            binding.apply {
                messageText.text = item.text
                timeText.text = item.time
                // Status 1, 2 and 3 map to sent, delivered and read checks; any other value passes
                // resource 0, leaving the icon empty.
                statusImage.setImageResource(
                    when (item.status) {
                        2 -> R.drawable.ic_checks_delivered
                        3 -> R.drawable.ic_checks_read
                        1 -> R.drawable.ic_checks_sent
                        else -> 0
                    }
                )
            }

            // The listener is replaced on every bind, so it reports the index from the latest
            // bind, and its Boolean result decides whether the press is consumed.
            itemView.setOnLongClickListener {
                onLongClick(position)
            }
        }
    }
}
