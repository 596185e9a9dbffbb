/*
 * Adapter delegate for a loader row. Its view holder inflates item_loader into the parent without
 * attaching it, and binding leaves the view exactly as it was inflated.
 */
package app.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chat2.UiItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import im.cryptogram.messenger.R

class LoaderDelegate : AdapterDelegate<List<UiItem>>() {

    override fun isForViewType(items: List<UiItem>, position: Int): Boolean {
        items[position]
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup) = LoaderViewHolder(parent)

    /**
     * No item data is bound; the row shows only its inflated layout.
     */
    override fun onBindViewHolder(
        items: List<UiItem>, position: Int,
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
    }

    class LoaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateView(R.layout.item_loader))
}
