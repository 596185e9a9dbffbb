/*
 * Registers this device's push token with the server. It sends a DEVICE_ADD_REQ carrying the token
 * and the device model, and stores the token in UserSettings only after a DEVICE_ADD_REPLY comes
 * back.
 */
package app.core

import android.annotation.SuppressLint
import android.os.Build
import app.sync.UserSettings
import app.websocket.PacketRequester
import io.reactivex.rxjava3.functions.Consumer
import im.cryptogram.messenger.data.network.model.Packet
import protocol.DeviceAddRequest
import protocol.MessageType
import timber.log.Timber

/** Push-token registration with the server. */
object PushTokenRegistrar {
    /**
     * The Disposable from subscribe is discarded, which is why the lint check is suppressed. A
     * failure is only logged, so the token is not stored and nothing here retries.
     */
    @SuppressLint("CheckResult")
    fun registerDeviceToken(token: String) {
        val name = Build.MODEL
        PacketRequester.request(
            DeviceAddRequest(token, name),
            MessageType.DEVICE_ADD_REQ,
            MessageType.DEVICE_ADD_REPLY
        ).subscribe(PushTokenSuccessHandler(token), PushTokenErrorHandler)
    }

    private class PushTokenSuccessHandler(
        private val token: String
    ) : Consumer<Packet> {
        override fun accept(response: Packet) {
            UserSettings.storeDeviceToken(token)
            Timber.d("Device token registered for push notifications")
        }
    }

    private object PushTokenErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.w(e, "Error on device push token registration")
        }
    }
}
