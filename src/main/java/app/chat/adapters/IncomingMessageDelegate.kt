/*
 * Shows incoming plain text messages in a RecyclerView list built with the AdapterDelegates
 * library. isForViewType claims the rows this delegate draws, onCreateViewHolder inflates the row
 * binding, and onBindViewHolder passes the message, its index and the stored long-click callback
 * to the holder's bind. The long-click callback is a mutable field that starts as a callback
 * returning false and is read at bind time, so a holder picks up a callback set later only when it
 * is bound again.
 */
package app.chat.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sync.UserSettings
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.ui.binding.IncomingMessageBinding
import chat2.UiItem
import chat2.UiMessage
import im.cryptogram.messenger.R

class IncomingMessageDelegate : AdapterDelegate<List<UiItem>>() {
    private val layout = R.layout.item_msg_in
    private var clickListener: (Int) -> Unit = IncomingClickNoOp
    private var longClickListener: (Int) -> Boolean = IncomingLongClickFalse

    override fun isForViewType(items: List<UiItem>, itemIndex: Int): Boolean {
        val item = items[itemIndex]
        // Only direction 0 with type 0 is claimed; other combinations are left for other
        // delegates.
        return item is UiMessage && item.direction == 0 && item.type == 0
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = IncomingMessageBinding.inflate(inflater, parent, false)
        return IncomingMessageViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: List<UiItem>,
        itemIndex: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both casts throw if the holder or item is not the kind this delegate created and
        // claimed.
        holder as IncomingMessageViewHolder
        val item = items[itemIndex] as UiMessage
        holder.bind(item, itemIndex, longClickListener)
    }

    fun setLongClickListener(longClickListener: (Int) -> Boolean) {
        this.longClickListener = longClickListener
    }

    class IncomingMessageViewHolder(
        private val binding: IncomingMessageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiMessage, position: Int, onLongClick: (Int) -> Boolean) {
            with(itemView) {
                // Status 3 gets a transparent background and every other status gets navy_soft;
                // setting it on each bind keeps a recycled holder from showing a previous row's
                // color.
                setBackgroundColor(
                    resources.getColor(
                        if (item.status == 3) R.color.transparent else R.color.navy_soft
                    )
                )

                // The size follows the setting on every bind, so a recycled holder drops the larger
                // size once the setting is turned off.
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
            }

            // The listener is replaced on every bind and reports the index captured at that bind;
            // returning the callback's Boolean decides whether the long press is consumed.
            itemView.setOnLongClickListener {
                onLongClick(position)
            }
        }
    }
}
