/*
 * Handles Firebase Cloud Messaging events: turns incoming data messages into local notifications,
 * logs notification bodies, and queues a background worker to reconnect the web socket when it is
 * down. refreshToken asks Firebase for the current token when Play services are present and
 * registers it through handleTokenTask. onNewToken registers pushed tokens directly, but only once
 * KeyEncoder is ready.
 */
package im.cryptogram.messenger.fcm

import com.google.android.gms.tasks.Task
import app.core.NotificationHelper
import app.core.PushTokenRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import im.cryptogram.messenger.App
import im.cryptogram.messenger.R
import app.crypto.KeyEncoder
import app.websocket.WebSocketManager
import timber.log.Timber
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.io.IOException

class FCMMessagingService : FirebaseMessagingService() {

  companion object {

    /**
     * Requests the FCM token and registers it when Google services are available
     */
    fun refreshToken() {
      try {
        if (App.isPlayServicesAvailable(App.getContext()!!)) {
          FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> handleTokenTask(task) }
        } else {
          Timber.tag("FCM").i("Google services not available, skip FCM registration")
        }
      } catch (e: IOException) {
        Timber.tag("FCM").w(e, "Error getting current FireBase token")
      }
    }

    private fun handleTokenTask(task: Task<String>) {
      // A failed fetch is only logged, and no token is registered.
      if (!task.isSuccessful) {
        Timber.tag("FCM").w(task.exception, "Fetching FCM registration token failed")
        return
      }
      // Get new FCM registration token
      val token = task.result
      PushTokenRegistrar.registerDeviceToken(token)
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Timber.tag("FCM").d("Message RECEIVED")

    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      val data = remoteMessage.data
      var channel = data["channel"]
      if (channel == null || channel.isEmpty()) {
        channel = "msg"
      }
      var message = data["message"]
      if (message != null && message.isNotEmpty()) {
        // Swaps the English prefix for the localized string, e.g. "New message from X" becomes the
        // localized prefix followed by " X". The contains check is case-sensitive while replace
        // ignores case, and at most one of the two phrases is handled.
        if (message.contains("New message from")) {
          message = message.replace(
            "New message from", getString(R.string.notif_text_new_message), true)
        } else if (message.contains("New contact request from")) {
          message = message.replace(
            "New contact request from", getString(R.string.notif_text_new_contact_request), true)
        }
      }
      // Runs for any non-empty data map, even when message is null or empty; channel is never
      // empty here.
      NotificationHelper.showNotification(this, data["sender"], message, channel)
    }

    // Check if message contains a notification payload.
    if (remoteMessage.notification != null) {
      Timber.tag("FCM").w("Received FCM message with notification body: %s", remoteMessage.notification!!.body)
    }

    if (!WebSocketManager.isConnected()) {
      val bgFetchWork = OneTimeWorkRequest.Builder(BackgroundFetcherWorker::class.java).addTag("BgFetchWorker").build()
      // KEEP leaves a work request already queued under this unique name in place and drops the
      // new one, so a burst of pushes keeps at most one pending fetch.
      WorkManager.getInstance(this).enqueueUniqueWork("BgFetchWorker", ExistingWorkPolicy.KEEP, bgFetchWork)
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    // A token that arrives before KeyEncoder is ready is not registered here. refreshToken can
    // fetch and register it later.
    if (KeyEncoder.isReady()) {
      PushTokenRegistrar.registerDeviceToken(token)
    }
  }

}
