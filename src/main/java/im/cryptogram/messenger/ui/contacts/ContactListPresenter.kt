/*
 * Actions the contact list screen sends to its presenter, which reports back through
 * ContactListView.
 */
package im.cryptogram.messenger.ui.contacts

import chatlist.ContactListView
import ui.base.Presenter

interface ContactListPresenter : Presenter<ContactListView> {
    fun acceptContact(contactId: String)
    fun addContact(contactId: String)
    fun loadContactList(refresh: Boolean = false)
    fun searchContacts(query: String)
}
