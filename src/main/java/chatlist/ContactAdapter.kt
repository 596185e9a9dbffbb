package chatlist

import app.ui.contacts.ContactDefaultAdapter
import app.ui.contacts.ContactRemovedAdapter
import app.ui.contacts.ContactRequestAdapter
import chat2.UiItem
import ui.base.BaseDelegateAdapter

/**
 * The contact list: chats, contact requests and removed contacts, each with its own tap handler.
 */
class ContactAdapter : BaseDelegateAdapter<UiItem>(emptyMap()) {
    private val defaultDelegate = ContactDefaultAdapter()
    private val requestDelegate = ContactRequestAdapter()
    private val removedDelegate = ContactRemovedAdapter()

    init {
        delegatesManager.addDelegate(0, defaultDelegate)
        delegatesManager.addDelegate(1, requestDelegate)
        delegatesManager.addDelegate(2, removedDelegate)
    }

    fun setOnDefaultContactClickListener(listener: (Int) -> Unit) = defaultDelegate.setClickListener(listener)

    fun setOnUnknownContactClickListener(listener: (Int) -> Unit) = requestDelegate.setClickListener(listener)

    fun setOnRemovedContactClickListener(listener: (Int) -> Unit) = removedDelegate.setClickListener(listener)
}
