package im.cryptogram.messenger.ui.contacts

import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ContactRepository
import app.sync.UserSettings
import app.ui.formatDate
import app.websocket.WebSocketManager
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import protocol.ProfilePayload
import protocol.ContactKeyRequest
import protocol.MessagePayload
import protocol.MessageType
import protocol.ProfileGetRequest
import protocol.ProfileUpdateRequest
import server.Peer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ContactListActivityTest : AppTest() {

    /**
     * One journey through the contact list, from first run to opening a chat. Each step relies on
     * the state the one before left behind, so the steps cannot be reordered.
     */
    @Test
    fun newUserNamesHimselfSharesSearchesAsksAPeerAndChatsOnceAccepted() {
        val peer = Peer(server.url).signUp("bob_peer")
        peer.send(ProfileUpdateRequest().also { it.displayName = "Bob" }, MessageType.PROFILE_UPDATE_REQ)
        // Waiting for the reply makes sure the display name "Bob" is on the server before the app
        // searches and later names the row.
        peer.next(MessageType.PROFILE_UPDATE_REPLY)
        val activity = Robolectric.buildActivity(ContactListActivity::class.java, signUp()).setup().get()
        val me = UserSettings.getUserId()

        // First run: the username dialog; the server's refusals show their own messages.
        val dialog = dialog(activity, "firstRunDialog")
        // "BOB_PEER" differs from the peer's "bob_peer" only in case and is still refused as
        // taken. After each refusal the same dialog takes the next try.
        for ((name, error) in listOf("a!" to R.string.err_username_not_valid, "BOB_PEER" to R.string.err_username_taken)) {
            dialog.findViewById<EditText>(R.id.dialog_edit)!!.setText(name)
            dialog.findViewById<View>(R.id.dialog_positive_btn)!!.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(error) }
        }
        dialog.findViewById<EditText>(R.id.dialog_edit)!!.setText("alice_1")
        dialog.findViewById<View>(R.id.dialog_positive_btn)!!.performClick()
        waitUntil { !dialog.isShowing }
        peer.send(ProfileGetRequest(me), MessageType.PROFILE_GET_REQ)
        // The chosen name is read back through the peer's profile request, so it is checked on the
        // server, not only in the app.
        assertEquals("alice_1", (peer.next(MessageType.PROFILE_GET_REPLY).payload as ProfilePayload).username)

        // No chats yet: the empty view's share button shares the invitation text.
        activity.findViewById<View>(R.id.contacts_share_btn)!!.performClick()
        // The share goes through a chooser: the started intent carries the share intent in
        // EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.common_share_text), share.getStringExtra(Intent.EXTRA_TEXT))

        // Search: a short query is refused; a longer one lists the peer, whom the user asks.
        val input = activity.findViewById<EditText>(R.id.contacts_search_input)!!
        // Three characters are refused with a toast; the five of "bob_p" are enough.
        input.setText("bob")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(activity.getString(R.string.err_search), ShadowToast.getTextOfLatestToast())
        input.setText("bob_p")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val found = activity.findViewById<RecyclerView>(R.id.contacts_list_search)!!
        waitUntil { found.adapter!!.itemCount == 1 }
        // The results replace the empty view, which hides even though there are still no chats.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.contacts_empty_view)!!.visibility)
        assertEquals("bob_peer", text(found, R.id.contact_name))
        row(found, 0).performClick()
        val ask = dialog(activity, "contact")
        assertEquals("bob_peer", ask.findViewById<TextView>(R.id.dialog_request_username)!!.text.toString())
        ask.findViewById<View>(R.id.dialog_positive_btn)!!.performClick()
        // The request reaches the peer with the app's user as its sender.
        assertEquals(me, peer.next(MessageType.CONTACT_REQUEST).senderId)

        // The outgoing request's row: the user cannot chat yet.
        val list = activity.findViewById<RecyclerView>(R.id.contacts_list)!!
        // isShown also waits for the row to be laid out, so the click below hits a bound view.
        waitUntil { list.adapter!!.itemCount == 1 && row(list, 0).isShown }
        row(list, 0).performClick()
        val wait = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please wait for accepting your request", wait.findViewById<TextView>(android.R.id.message)!!.text)
        wait.dismiss()

        // The peer accepts, then writes: the row is a chat with its name, last message, time and unread count.
        peer.send(ContactKeyRequest(peer.publicKey), MessageType.CONTACT_RESPONSE, me)
        waitUntil { text(list, R.id.contact_msg) == activity.getString(R.string.contact_response_in) }
        assertNotNull(ContactRepository.findContact(peer.id)!!.sharedSecret)
        Thread.sleep(1000) // the message's time is in whole seconds, after the accept
        val sent = peer.send(MessagePayload().also { it.msgType = "text"; it.msgBody = "hello".toByteArray() }, MessageType.MESSAGE, me)
        waitUntil { text(list, R.id.contact_msg) == "hello" }
        assertEquals("Bob", text(list, R.id.contact_name))
        // The packet's timestamp is in seconds and Date takes milliseconds, so a timestamp of 90
        // becomes Date(90000).
        assertEquals(Date(sent.timestamp * 1000).formatDate("HH:mm"), text(list, R.id.contact_time))
        // One unread message, since the chat itself is not open.
        assertEquals("1", text(list, R.id.contact_unread_msg_count))

        // Offline: the label shows; pull to refresh reconnects and reloads; online again hides it.
        val label = activity.findViewById<View>(R.id.toolbar_offline_label)!!
        networkLost()
        waitUntil { label.visibility == View.VISIBLE }
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.contacts_list_refresh)!!
        pull(refresh)
        // Waits for both: the app has ended the refresh and its socket is connected again.
        waitUntil { !refresh.isRefreshing && WebSocketManager.isConnected() }
        // The reloaded list still shows the last message.
        waitUntil { text(list, R.id.contact_msg) == "hello" }
        networkAvailable()
        waitUntil { label.visibility == View.GONE }

        // The chat row opens the chat with that contact.
        row(list, 0).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // ChatActivity is told the contact by the "contactId" extra.
        assertEquals(peer.id, chat.getStringExtra("contactId"))
        peer.close()
    }

    /** The platform tells the app's connectivity callbacks that the network is gone. */
    private fun networkLost() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Every registered callback hears onLost for the shadow's active network. This throws if
        // there is none.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
    }

    /**
     * Pull to refresh: the layout calls its listener when its spinner animation ends, which needs
     * frames drawn on a display; the listener is called as that end does.
     */
    private fun pull(refresh: SwipeRefreshLayout) {
        // The listener is private and has no getter, so it is read by reflection. The field name
        // must match the library's.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Set first, so the spinner is on as after a real pull. The test then waits for the app to
        // turn it off.
        refresh.isRefreshing = true
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Throws if the position has no bound holder yet, so call it only after a wait has seen the
     * row.
     */
    private fun row(list: RecyclerView, i: Int): View = list.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Reads only row 0. It is null while that row is not bound, so a waitUntil on it keeps polling
     * instead of throwing.
     */
    private fun text(list: RecyclerView, id: Int): String? =
        list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(id)?.text?.toString()
}
