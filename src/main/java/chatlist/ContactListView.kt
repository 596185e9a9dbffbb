package chatlist

import chat2.UiContact
import chat2.UiContactSearch
import chat2.UiItem
import ui.base.ActivityView

interface ContactListView : ActivityView {
    fun updateOnlineStatus(online: Boolean)

    fun setSearchProgress(loading: Boolean)

    /**
     * Adds the rows after the ones already shown.
     */
    fun showContacts(items: List<UiItem>)

    fun showEmptyState(visible: Boolean)

    fun clearContacts()

    fun showContactList(visible: Boolean)

    /**
     * Replaces the row with the contact's id, or inserts it at the top when there is none.
     */
    fun updateContact(contact: UiContact, moveToTop: Boolean)

    /**
     * True switches the screen to search mode, false returns to the contact list.
     */
    fun setSearchMode(searching: Boolean)

    /**
     * Results use UiContactSearch rows, shown through SearchAdapter.
     */
    fun showSearchResults(results: List<UiContactSearch>)
}
