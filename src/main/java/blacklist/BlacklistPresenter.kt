package blacklist

import ui.base.Presenter

interface BlacklistPresenter : Presenter<BlacklistView> {
    /**
     * The result arrives through BlacklistView.showContacts.
     */
    fun loadContacts()

    /**
     * Takes the contact off the blacklist, then shows the list again.
     */
    fun unlockContact(contactId: String)
}
