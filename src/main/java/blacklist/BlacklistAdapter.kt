/*
 * Shows UiContactBlocked items through one delegate registered as view type 0. clear and addAll
 * pass straight to the base adapter's item methods, and a tap reports the row's current position
 * to the most recently set listener.
 */
package blacklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContactBlockedBinding
import app.ui.setImageBytes
import chat2.UiContactBlocked
import chat2.UiItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ui.base.BaseDelegateAdapter

/**
 * The blocked contacts, one row each with avatar and name.
 */
class BlacklistAdapter : BaseDelegateAdapter<UiItem>(emptyMap()) {
    /**
     * The listener starts as a no-op, so taps before setOnItemClickListener do nothing. A later
     * call replaces the earlier listener.
     */
    private var clickListener: (Int) -> Unit = {}

    init {
        delegatesManager.addDelegate(0, BlockedDelegate())
    }

    fun clear() = clearItems()

    fun addAll(contacts: List<UiItem>) = addItems(contacts)

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    private inner class BlockedDelegate : AdapterDelegate<List<UiItem>>() {
        override fun isForViewType(items: List<UiItem>, position: Int): Boolean = items[position] is UiContactBlocked

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            BlockedViewHolder(ContactBlockedBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
            val item = items[position] as UiContactBlocked
            val binding = (holder as BlockedViewHolder).binding
            binding.contactName.text = item.name
            binding.contactImage.setImageBytes(item.image)
            // The position is read when the row is tapped, not when it is bound, so it follows
            // moves. After removal it can be RecyclerView.NO_POSITION, -1, which reaches the
            // listener unchanged.
            holder.itemView.setOnClickListener { clickListener(holder.bindingAdapterPosition) }
        }
    }

    private class BlockedViewHolder(val binding: ContactBlockedBinding) : RecyclerView.ViewHolder(binding.root)
}
