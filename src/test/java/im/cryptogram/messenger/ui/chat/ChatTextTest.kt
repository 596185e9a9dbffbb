package im.cryptogram.messenger.ui.chat

import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.image.SoundPlayer
import im.cryptogram.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import protocol.EmptyMessage
import protocol.MessagePayload
import protocol.MessageType

@RunWith(RobolectricTestRunner::class)
class ChatTextTest : ChatTest() {
    @Test
    fun contactsTextEachOtherWithTicksSoundsTypingAndTheHeader() {
        becomeContacts()
        val chat = openChat()
        assertEquals("peer_one", chat.findViewById<TextView>(R.id.toolbar_chat_username)!!.text)
        waitUntil { chat.findViewById<TextView>(R.id.toolbar_chat_status)!!.text == "online" }

        // Typing: the app's typing reaches the peer; the peer's typing shows the badge for 4 s.
        val input = chat.findViewById<EditText>(R.id.chat_message_input)!!
        input.setText("Hello there")
        peer.next(MessageType.MESSAGE_TYPING)
        peer.send(EmptyMessage(), MessageType.MESSAGE_TYPING, userId)
        val typing = chat.findViewById<View>(R.id.chat_indicator_typing)!!
        waitUntil { typing.visibility == View.VISIBLE }
        waitUntil(10) { typing.visibility == View.GONE }

        // Send (the device's notification volume is up): shown at once, then sent with its sound.
        chat.getSystemService(AudioManager::class.java)!!.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0)
        val sounds = shadowOf(SoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as SoundPool)
        chat.findViewById<View>(R.id.chat_send_btn)!!.performClick()
        assertEquals("", input.text.toString())
        waitUntil { chat.row("Hello there") != null }
        fun tick() = chat.row("Hello there")?.findViewById<ImageView>(R.id.msg_status)?.drawable?.let { shadowOf(it).createdFromResId }
        waitUntil { tick() == R.drawable.ic_checks_sent && sounds.wasResourcePlayed(R.raw.message_sent) }

        // The peer gets it and acks delivery, then reading; a late delivery ack does not lower the tick.
        val sent = peer.next(MessageType.MESSAGE)
        assertEquals("Hello there", String((sent.payload as MessagePayload).msgBody))
        peer.send(EmptyMessage(), MessageType.MESSAGE_RECIEVED_ACK, userId, sent.id)
        waitUntil { tick() == R.drawable.ic_checks_delivered }
        peer.send(EmptyMessage(), MessageType.MESSAGE_READ_ACK, userId, sent.id)
        waitUntil { tick() == R.drawable.ic_checks_read }
        peer.send(EmptyMessage(), MessageType.MESSAGE_RECIEVED_ACK, userId, sent.id)
        peer.send(EmptyMessage(), MessageType.MESSAGE_TYPING, userId)
        waitUntil { typing.visibility == View.VISIBLE }
        assertEquals(R.drawable.ic_checks_read, tick())

        // Receive: shown in the open chat with its sound, acked as delivered, then as read once on
        // screen; the app's own message, on screen too, gets no read ack.
        val reply = peerSays("Hi!")
        waitUntil { chat.row("Hi!") != null && sounds.wasResourcePlayed(R.raw.message_received) }
        assertEquals(reply.id, peer.next(MessageType.MESSAGE_RECIEVED_ACK).replyTo)
        assertEquals(reply.id, peer.next(MessageType.MESSAGE_READ_ACK).replyTo)
        waitUntil { chat.messages().single { it.text == "Hi!" }.status == 3 }
        assertEquals(1, chat.messages().count { it.text == "Hello there" })

        // With the network gone a text cannot go out, and the user is told so.
        val network = chat.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).networkCallbacks.forEach { it.onLost(network.activeNetwork!!) }
        input.setText("Still there?")
        chat.findViewById<View>(R.id.chat_send_btn)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Unknown Error" }
    }
}
