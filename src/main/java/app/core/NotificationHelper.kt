/*
 * Builds and posts app notifications through two channels, "msg" and "contact-request", whose ids
 * createChannels registers and showNotification uses both as the builder's channel and to pick
 * where a tap leads. On API 26+ a notification posted to a channel that does not exist is not
 * shown, so createChannels has to run before showNotification there. Tap targets are
 * PendingIntents from the build*Intent helpers, all sharing the flags from getIntentFlags. The
 * same vibration pattern and sound are set on the channels and on each notification, so versions
 * without channels behave alike.
 */
package app.core

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.StartActivity
import im.cryptogram.messenger.ui.chat.ChatActivity
import im.cryptogram.messenger.ui.contacts.ContactListActivity

object NotificationHelper {

    /**
     * Android reads this as alternating off/on durations, starting with a wait: 0 ms wait, then
     * three 250 ms buzzes separated by 250 ms pauses.
     */
    private val vibrationPattern = longArrayOf(
            0,
            250, 250, 250,
            250, 250
    )

    private val defaultSound = Settings.System.DEFAULT_NOTIFICATION_URI

    /**
     * Get notification intent flags.
     */
    private fun getIntentFlags(): Int {
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new extras instead
        // of keeping the old ones. FLAG_IMMUTABLE stops the receiving side from changing the
        // wrapped intent, and Android 12+ requires a mutability flag.
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    /**
     * Create notification channel (Android API 26+ only).
     * @param context Application context
     * @param id Channel ID
     * @param name Channel name
     * @param description Channel description
     */
    private fun createChannel(context: Context, id: String, name: String, description: String, prioritized: Boolean = false) {
        // channels exists since Android API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()

            // prioritized selects IMPORTANCE_HIGH, which lets the notification appear as a
            // heads-up banner; otherwise IMPORTANCE_DEFAULT is used.
            val channel = NotificationChannel(id, name, if (!prioritized) NotificationManagerCompat.IMPORTANCE_DEFAULT else NotificationManagerCompat.IMPORTANCE_HIGH)
            channel.description = description
            // Private visibility shows the notification on a secure lock screen but hides its
            // content there.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            channel.enableVibration(true)
            channel.vibrationPattern = vibrationPattern
            channel.setSound(defaultSound, attributes)

            val manager = NotificationManagerCompat.from(context)
            // Creating a channel with an id that already exists does not change the importance,
            // sound or vibration stored for it, so edits to these settings only take effect for
            // channels created under a new id.
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Create notification channels.
     * @param context Application context.
     */
    fun createChannels(context: Context) {
        // channels exists since Android API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // These ids must match the channel strings that showNotification compares against
            // literally.
            createChannel(context,
                    "msg",
                    context.getString(R.string.notif_channel_messages),
                    context.getString(R.string.notif_channel_messages_description)
            )

            createChannel(context,
                    "contact-request",
                    context.getString(R.string.notif_channel_contact_requests),
                    context.getString(R.string.notif_channel_contact_requests_description)
            )
        }
    }

    /**
     * Request code 0 is also used by buildStartIntent, but the target activities differ, so the
     * system keeps them as separate PendingIntents.
     */
    private fun buildContactListIntent(context: Context): PendingIntent {
        return PendingIntent.getActivity(
                context,
                0,
                Intent(context, ContactListActivity::class.java),
                getIntentFlags())
    }

    private fun buildStartIntent(context: Context): PendingIntent {
        return PendingIntent.getActivity(
                context,
                0,
                Intent(context, StartActivity::class.java),
                getIntentFlags())
    }

    private fun buildChatIntent(context: Context, contactId: String): PendingIntent {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("contactId", contactId)
        intent.putExtra("fromNotification", true)

        val builder = TaskStackBuilder.create(context)
        // Adds the parent activities declared for ChatActivity below it, so pressing back from a
        // chat opened by a notification leads to the parent screen instead of leaving the app.
        builder.addNextIntentWithParentStack(intent)

        // The request code follows the contact, so FLAG_UPDATE_CURRENT only refreshes the extras of
        // that contact's own chat notifications.
        return builder.getPendingIntent(contactId.hashCode(), getIntentFlags())!!
    }

    /**
     * Show notification.
     * @param id Contact ID
     * @param text Message text
     * @param channel Notification channel
     */
    fun showNotification(context: Context, id: String?, text: String?, channel: String) {
        // Without the POST_NOTIFICATIONS grant the call does nothing and reports nothing.
        if(PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            val dest: PendingIntent = when {
                channel == "contact-request" -> buildContactListIntent(context)
                // A "msg" notification needs a contact id, and a null id throws a
                // NullPointerException here. Any other channel string opens StartActivity.
                channel == "msg" -> buildChatIntent(context, id!!)
                else -> buildStartIntent(context)
            }

            // On API 26+ the channel's sound, vibration and importance override the values set on
            // this builder, so those values only take effect on older versions.
            val builder = NotificationCompat.Builder(context, channel)
                    .setContentTitle(context.resources.getString(R.string.app_name))
                    .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                    .setSound(defaultSound)
                    .setVibrate(vibrationPattern)
                    .setSmallIcon(R.drawable.ic_logo_status)
                    .setContentText(text ?: "New message")
                    .setAutoCancel(true)
                    .setContentIntent(dest)
                    .build()

            val manager = NotificationManagerCompat.from(context)
            // The id comes from the clock truncated to Int, so each call normally posts a new
            // notification rather than replacing an earlier one.
            manager.notify(System.currentTimeMillis().toInt(), builder)
        }
    }
}
