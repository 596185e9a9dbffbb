/*
 * Drives the contact list through one incoming request: a signed-up peer asks, the user accepts
 * from the request dialog, the screen is recreated and must still show a chat, and then the
 * contact is overwritten in the repository with only a profile and is accepted again. The helpers
 * read only the first row of the list, so each step relies on the peer being the list's single
 * contact. isChat tells a chat row from a request row by whether the row holds an unread-count
 * view.
 */
package im.cryptogram.messenger.ui.contacts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ContactRepository
import app.sync.UserSettings
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import protocol.ProfilePayload
import protocol.ContactKeyRequest
import protocol.MessageType
import server.Peer

@RunWith(RobolectricTestRunner::class)
class ContactRequestsTest : AppTest() {

    @Test
    fun anIncomingRequestIsAcceptedStaysAChatOnceTheScreenIsRecreatedAndARemovedContactIsAskedAgain() {
        val peer = Peer(server.url).signUp("carol_peer")
        val screen = Robolectric.buildActivity(ContactListActivity::class.java, signUp()).setup()
        val me = UserSettings.getUserId()
        // A var, because recreation builds a new activity with a new RecyclerView; the old
        // reference would keep reading the destroyed one.
        var list = screen.get().findViewById<RecyclerView>(R.id.contacts_list)!!

        // The peer asks: the request's row opens the request dialog, and accepting answers the peer.
        peer.send(ContactKeyRequest(peer.publicKey), MessageType.CONTACT_REQUEST, me)
        waitUntil { message(list) == "Incoming contact request" }
        // With no display name, the row names the peer by username.
        assertEquals("carol_peer", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.contact_name).text.toString())
        // Accepting sends the response. The peer receiving it with the user's id as sender shows
        // that the dialog was answered, and the stored shared secret shows that the exchange
        // finished locally.
        accept(screen.get(), list)
        assertEquals(me, peer.next(MessageType.CONTACT_RESPONSE).senderId)
        assertNotNull(ContactRepository.findContact(peer.id)!!.sharedSecret)

        // Recreated (as on rotation), the screen's kept presenter attaches again and loads the chat.
        val activity = screen.recreate().get()
        list = activity.findViewById(R.id.contacts_list)
        waitUntil { isChat(list) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(peer.id, shadowOf(activity).nextStartedActivity.getStringExtra("contactId"))

        // Removed, the contact's row says so; asking again answers the peer and makes it a chat again.
        ContactRepository.saveContact(peer.id, ProfilePayload().also { it.id = peer.id; it.publicKey = peer.publicKey })
        // The saved profile has only an id and a public key, so the row must lose its unread-count
        // view and show an empty message.
        waitUntil { message(list) == "" && !isChat(list) }
        accept(activity, list)
        assertEquals(me, peer.next(MessageType.CONTACT_RESPONSE).senderId)
        waitUntil { isChat(list) }
        peer.close()
    }

    /**
     * Clicks the first row, which must be a request row, then presses the positive button of the
     * dialog tagged requestDialog.
     */
    private fun accept(activity: ContactListActivity, list: RecyclerView) {
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog(activity, "requestDialog").findViewById<View>(R.id.dialog_positive_btn)!!.performClick()
    }

    /**
     * False while the first row is not bound, so waits keep polling until the adapter binds it.
     */
    private fun isChat(list: RecyclerView) =
        list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.contact_unread_msg_count) != null

    /**
     * Null while no row is bound, which keeps the comparisons inside waitUntil false instead of
     * throwing.
     */
    private fun message(list: RecyclerView): String? =
        list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.contact_msg)?.text?.toString()
}
