/*
 * Shows event-style messages as text only, with no time, status or click handling. isForViewType
 * claims the rows, onCreateViewHolder inflates the event binding, and onBindViewHolder casts the
 * holder and item and sets the message text.
 */
package app.chat.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.ui.binding.MsgEventBinding
import chat2.UiItem
import chat2.UiMessage
import im.cryptogram.messenger.R

class PlainMessageDelegate : AdapterDelegate<List<UiItem>>() {
    private val layout = R.layout.item_msg_in

    override fun isForViewType(items: List<UiItem>, itemIndex: Int): Boolean {
        val item = items[itemIndex]
        // The type is not checked, so every direction 2 message comes here whatever its type.
        return item is UiMessage && item.direction == 2
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = MsgEventBinding.inflate(inflater, parent, false)
        return PlainMessageViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: List<UiItem>,
        itemIndex: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        holder as PlainMessageViewHolder
        // The cast throws if a claimed item is not a UiMessage; the index is passed on but bind
        // does not use it.
        holder.bind(items[itemIndex] as UiMessage, itemIndex)
    }

    class PlainMessageViewHolder(
        private val binding: MsgEventBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UiMessage, position: Int) {
            with(binding) {
                msgText.text = item.text
            }
        }
    }
}
