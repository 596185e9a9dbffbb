/*
 * Base for the chat UI tests. It signs up the app's user and a peer that sends a contact request,
 * and it opens ChatActivity on that peer. Its helpers read the rows and messages from the message
 * list's adapter. peer and userId are set only in peerAsks, so every helper needs peerAsks or
 * becomeContacts to have run first. The peer's connection is closed after each test.
 */
package im.cryptogram.messenger.ui.chat

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ContactRepository
import app.sync.UserSettings
import chat2.UiMessage
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import protocol.ContactKeyRequest
import protocol.MessagePayload
import protocol.MessageType
import server.Peer

/** The app's user and a peer who asked to be a contact ([peerAsks]); [becomeContacts] also accepts. */
abstract class ChatTest : AppTest() {
    protected lateinit var peer: Peer
    protected lateinit var userId: String

    protected fun peerAsks(name: String = "peer_one") {
        signUp()
        userId = UserSettings.getUserId()
        peer = Peer(server.url).signUp(name)
        // The request is addressed to the app's user and carries the peer's public key; the wait
        // holds until the device has stored the contact.
        peer.send(ContactKeyRequest(peer.publicKey), MessageType.CONTACT_REQUEST, userId)
        waitUntil { ContactRepository.findContact(peer.id) != null }
    }

    protected fun becomeContacts() {
        peerAsks()
        ContactRepository.acceptContact(peer.id)
        // Takes the response off the peer's queue, so later next calls see what follows it.
        peer.next(MessageType.CONTACT_RESPONSE)
    }

    @After
    fun closePeer() {
        // The guard covers tests that fail or end before peerAsks has set the peer.
        if (::peer.isInitialized) peer.close()
    }

    protected fun openChat(): ChatActivity {
        // The contactId extra selects which conversation the activity shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("contactId", peer.id)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    protected fun ChatActivity.list(): RecyclerView = findViewById(R.id.chat_message_list)!!

    protected fun ChatActivity.messages(): List<UiMessage> =
        (list().adapter as chat.MessageAdapter).items.filterIsInstance<UiMessage>()

    /** The row showing the message with [text], once laid out. */
    protected fun ChatActivity.row(text: String): View? = list().findViewHolderForAdapterPosition(
        (list().adapter as chat.MessageAdapter).items.indexOfFirst { it is UiMessage && it.text == text })?.itemView

    /** The peer sends a text [at] a time in seconds (now when 0). */
    protected fun peerSays(text: String, at: Long = 0) = peer.send(MessagePayload().also {
        it.msgType = "text"
        it.msgBody = text.toByteArray()
        // msgLen is the byte length of the UTF-8 body, not its character count.
        it.msgLen = it.msgBody.size
    }, MessageType.MESSAGE, userId, at = at)
}
