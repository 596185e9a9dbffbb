/*
 * Registers the three contact-row delegates and exposes one tap setter per row kind. Each setter
 * passes its handler to that kind's delegate alone.
 */
package chatlist

import app.ui.contacts.ContactDefaultDelegate
import app.ui.contacts.ContactRemovedDelegate
import app.ui.contacts.ContactRequestDelegate
import chat2.UiItem
import ui.base.BaseDelegateAdapter

/**
 * The contact list: chats, contact requests and removed contacts, each with its own tap handler.
 */
class ContactAdapter : BaseDelegateAdapter<UiItem>(emptyMap()) {
    private val defaultDelegate = ContactDefaultDelegate()
    private val requestDelegate = ContactRequestDelegate()
    private val removedDelegate = ContactRemovedDelegate()

    init {
        // View types 0, 1 and 2 are the default, request and removed delegates; each needs its own
        // number.
        delegatesManager.addDelegate(0, defaultDelegate)
        delegatesManager.addDelegate(1, requestDelegate)
        delegatesManager.addDelegate(2, removedDelegate)
    }

    fun setOnDefaultContactClickListener(listener: (Int) -> Unit) = defaultDelegate.setClickListener(listener)

    fun setOnRequestContactClickListener(listener: (Int) -> Unit) = requestDelegate.setClickListener(listener)

    fun setOnRemovedContactClickListener(listener: (Int) -> Unit) = removedDelegate.setClickListener(listener)
}
