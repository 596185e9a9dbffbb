/*
 * Checks the app's push handling with the app signed up against the server and a Peer signed up
 * beside it. push builds a RemoteMessage from key-value pairs and hands it to a newly set up
 * FCMMessagingService. It returns the one notification posted, after clearing earlier ones. The
 * test expects the contact list's resume to register the push token. A message push should notify
 * with a chat intent for its sender. A contact-request push, with the socket down, should notify
 * and queue one background fetch that brings in the peer's request.
 */
package im.cryptogram.messenger.fcm

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkManager
import app.core.ContactRepository
import app.sync.UserSettings
import app.websocket.WebSocketManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.chat.ChatActivity
import im.cryptogram.messenger.ui.contacts.ContactListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import protocol.ProfilePayload
import protocol.ContactKeyRequest
import protocol.MessageType
import protocol.ProfileGetRequest
import server.Peer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)

    /** The push service delivers [data]; the one notification shown for it. */
    private fun push(vararg data: Pair<String, String>): Notification {
        // Clearing first lets single() see only this push's notification, and fail on none or more
        // than one.
        notifications.cancelAll()
        Robolectric.setupService(FCMMessagingService::class.java).onMessageReceived(RemoteMessage(mapOf(*data)))
        return shadowOf(notifications).allNotifications.single()
    }

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * The last intent saved in the notification's pending intent is the one a tap would send.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntents.last()

    @Test
    fun tokenIsRegisteredOnResumeAndPushesNotifyOrFetchInTheBackground() {
        // Notifications are gated behind this runtime permission on recent platform versions.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val contacts = signUp()
        val peer = Peer(server.url).signUp("pusher")

        // No token yet: the contact list's resume fetches one and stores it once the server confirms.
        Robolectric.buildActivity(ContactListActivity::class.java, contacts).setup()
        // This is the token the messaging instance hands out. The settings hold it only after the
        // server confirms, so the wait is on that.
        val token = FirebaseMessaging.getInstance().token.result
        waitUntil { UserSettings.getFcmToken() == token }

        val message = push("channel" to "msg", "message" to "New message from pusher", "sender" to peer.id)
        assertEquals("msg", message.channelId)
        // The text is the string resource followed by the sender's name, "pusher".
        assertEquals(app.getString(R.string.notif_text_new_message) + " pusher", message.text())
        assertEquals(ChatActivity::class.java.name, message.opens().component!!.className)
        assertEquals(peer.id, message.opens().getStringExtra("contactId"))
        // Another contact's message leaves the first notification opening the first chat.
        push("channel" to "msg", "message" to "New message from someone", "sender" to "someone")
        // message still refers to the first notification, whose intent is read again after the
        // second push.
        assertEquals(peer.id, message.opens().getStringExtra("contactId"))
        // A push without a channel is a message.
        assertEquals("msg", push("message" to "hi", "sender" to peer.id).channelId)

        // The socket is down: a request waits on the server, and the push queues one fetch. The
        // server has let the socket go once the user's last seen stays put (it is "now" while online).
        WebSocketManager.disconnect()
        fun lastSeen(): Date? {
            peer.send(ProfileGetRequest(UserSettings.getUserId()), MessageType.PROFILE_GET_REQ)
            return (peer.next(MessageType.PROFILE_GET_REPLY).payload as ProfilePayload).lastSeen
        }
        // Two profile reads 10 ms apart give the same last seen only once the user is offline,
        // since an online user's last seen is the current time.
        waitUntil { lastSeen().also { Thread.sleep(10) } == lastSeen() }
        // Addressed to the app's user id, with the peer's own public key as the request payload.
        peer.send(ContactKeyRequest(peer.publicKey), MessageType.CONTACT_REQUEST, UserSettings.getUserId())
        val request = push("channel" to "contact-request", "message" to "New contact request from pusher")
        assertEquals("contact-request", request.channelId)
        assertEquals(app.getString(R.string.notif_text_new_contact_request) + " pusher", request.text())
        assertEquals(ContactListActivity::class.java.name, request.opens().component!!.className)
        val fetches = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("BgFetchWorker").get() }
        // single() requires exactly one unique fetch work after the first contact-request push.
        val queued = fetches().single().id
        push("channel" to "contact-request", "message" to "New contact request from pusher")
        // A second push keeps the queued work: same id, and no second entry.
        assertEquals(queued, fetches().single().id)

        // The fetch has to run, receive the waiting request and store the peer as a contact; 60 s
        // gives WorkManager and the socket time.
        waitUntil(60) { ContactRepository.findContact(peer.id) != null }
        peer.close()
    }
}
