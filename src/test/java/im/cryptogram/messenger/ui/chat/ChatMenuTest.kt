/*
 * Exercises the chat screen's options menu against a peer. After the peer blacklists the user, a
 * message from the user brings up the BLACKLISTED toast. Clearing the history, blocking and
 * removing the contact are then each picked, confirmed in a dialog and checked in local storage
 * and on the server. Each confirmation finishes the activity, so a fresh ChatActivity is opened
 * before the next item.
 */
package im.cryptogram.messenger.ui.chat

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.ContactRepository
import app.core.MessageManager
import im.cryptogram.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import protocol.ErrorMessage
import protocol.MessageType
import protocol.UserIdRequest

@RunWith(RobolectricTestRunner::class)
class ChatMenuTest : ChatTest() {
    /** Picks the menu [item]; its confirmation asks [question], then confirms. */
    private fun ChatActivity.confirm(item: Int, question: String) {
        shadowOf(this).clickMenuItem(item)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The question is the dialog's title, read through appcompat's alertTitle view id.
        assertEquals(question, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Checked before confirming, so the finish awaited below is shown to follow the positive
        // button.
        assertFalse(isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { isFinishing }
    }

    @Test
    fun aBlockedMessageShowsTheErrorThenClearBlockAndRemoveEachConfirmAndCloseTheChat() {
        becomeContacts()
        peerSays("Hello")
        var chat = openChat()
        waitUntil { chat.row("Hello") != null }

        // The peer blocks the app's user: a message to the peer shows the blacklisted error.
        peer.send(UserIdRequest(userId), MessageType.BLACKLIST_ADD_REQ)
        // Waiting for the server's reply puts the blacklist in force before the user sends.
        peer.next(MessageType.BLACKLIST_ADD_REPLY)
        chat.findViewById<EditText>(R.id.chat_message_input)!!.setText("Let me in")
        chat.findViewById<View>(R.id.chat_send_btn)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "BLACKLISTED" }

        chat.confirm(R.id.action_chat_clear, "Clear the chat history?")
        waitUntil { MessageManager.getMessages(peer.id, null, 50, 0).isEmpty() }

        // Blocking: the server refuses the peer's messages, the device marks the contact blocked.
        chat = openChat()
        chat.confirm(R.id.action_chat_block, chat.getString(R.string.chat_menu_block))
        waitUntil { ContactRepository.findContact(peer.id)!!.type == 4 }
        val refused = peerSays("Are you there?")
        val error = peer.next(MessageType.ERROR)
        // The error's replyTo ties the refusal to the exact message the peer sent.
        assertEquals(refused.id, error.replyTo)
        assertEquals(1004, (error.payload as ErrorMessage).code)

        chat = openChat()
        // The name comes from the repository, so the expected question matches whatever shownName
        // holds.
        val name = ContactRepository.findContact(peer.id)!!.shownName
        chat.confirm(R.id.action_chat_remove, "Remove $name from your contacts?")
        waitUntil { ContactRepository.findContact(peer.id) == null }
    }
}
