/*
 * Backs a RecyclerView with a mutable list and hands view-type lookup, holder creation and binding
 * to an AdapterDelegatesManager built from the constructor's map of view type to delegate. The
 * list helpers change only the backing list and make no notify calls, so callers must report each
 * change to the RecyclerView themselves.
 */
package ui.base

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDelegateAdapter<T>(delegates: Map<Int, AdapterDelegate<List<T>>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter is private, but the ArrayList itself is handed out, so callers can still change
     * its contents.
     */
    var items: ArrayList<T>
        private set
    protected val delegatesManager: AdapterDelegatesManager<List<T>>

    init {
        items = ArrayList<T>()
        delegatesManager = AdapterDelegatesManager<List<T>>()
        // Each map key becomes the view type registered for its delegate.
        for ((key, value) in delegates) {
            delegatesManager.addDelegate(key, value)
        }
    }

    fun addItemAt(position: Int, item: T) {
        items.add(position, item)
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(items, position)
    }

    fun addItem(item: T): Boolean {
        return items.add(item)
    }

    fun addItems(items: List<T>): Boolean {
        return this.items.addAll(items)
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Returns null instead of throwing when position is outside 0 until size.
     */
    fun getItemSafely(position: Int): T? {
        return items.getOrNull(position)
    }

    val isEmpty: Boolean
        get() = items.isEmpty()

    /**
     * Inserts at the front and keeps the given order: [c] with [a, b] prepended becomes [a, b, c].
     */
    fun prependItems(items: List<T>): Boolean {
        return this.items.addAll(0, items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    fun removeItemAt(position: Int): T {
        return items.removeAt(position)
    }

    fun setItemAt(position: Int, item: T): T {
        return items.set(position, item)
    }
}
