/*
 * Lists search hits through one delegate under view type 0 and hands the screen's tap handler
 * straight to it.
 */
package chatlist

import app.ui.contacts.ContactSearchDelegate
import chat2.UiItem
import ui.base.BaseDelegateAdapter

/**
 * The users found by a search.
 */
class SearchAdapter : BaseDelegateAdapter<UiItem>(emptyMap()) {
    private val searchDelegate = ContactSearchDelegate()

    init {
        delegatesManager.addDelegate(0, searchDelegate)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) = searchDelegate.setClickListener(listener)
}
