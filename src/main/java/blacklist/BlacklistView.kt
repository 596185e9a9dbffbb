/*
 * Contract for the blacklist screen, which is handed UiContact rows to show.
 */
package blacklist

import chat2.UiContact
import ui.base.ActivityView

interface BlacklistView : ActivityView {
    fun showContacts(contacts: List<UiContact>)
}
