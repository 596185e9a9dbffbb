package app.websocket

import app.bson.BsonCodec
import app.bson.mapper.PacketBsonMapper
import app.core.AuthManager
import app.sync.UserSettings
import app.sync.MessageSyncRouter
import im.cryptogram.messenger.data.network.model.Packet
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import protocol.MessageType
import protocol.Payload
import timber.log.Timber

/**
 * Owns the socket session to the server at the address in the settings: signs in on every
 * connect and hands every incoming packet to MessageSyncRouter and PacketRequester.
 */
object WebSocketManager {
    private val mapper = PacketBsonMapper()
    private var session: WebSocketSession? = null
    private var messages: Disposable? = null
    private var timer: Disposable? = null

    /**
     * False when there is no session.
     */
    fun isConnected(): Boolean = session?.isConnected() == true

    /** A disconnect is scheduled (see [connect]). */
    fun isTimerRunning(): Boolean = timer?.isDisposed == false

    /**
     * A foreground connect, so no disconnect is scheduled.
     */
    fun connect() = connect(true, 0L)

    /**
     * Opens the session unless one is open or opening, and cancels a scheduled disconnect. Not in
     * the [foreground], the session is closed again after [keepAliveSec] seconds.
     */
    @Synchronized
    fun connect(foreground: Boolean, keepAliveSec: Long) {
        // Cancelled first so that a disconnect scheduled earlier does not close the session being
        // reused.
        timer?.dispose()
        if (session == null) {
            val opened = WebSocketSession(UserSettings.serverUrl) { AuthManager.authenticate(true) }
            session = opened
            // The session's stream ends when it fails or is closed here: it is then dropped, so the
            // next connect opens a new one.
            messages = opened.observeMessages().subscribe(::receive, {
                logError(it, "Socket failed")
                dropIfCurrent(opened)
            }, { dropIfCurrent(opened) })
        }
        // With keepAliveSec 0, the disconnect runs at once.
        if (!foreground) timer = Completable.timer(keepAliveSec, TimeUnit.SECONDS).subscribe(::disconnect)
    }

    /** When the app stops: an existing session is kept for [seconds] more, then closed. */
    fun connectInBackground(seconds: Int) {
        // Without a session nothing is opened, because there is nothing to keep alive.
        if (session != null) connect(false, seconds.toLong())
    }

    @Synchronized
    fun disconnect() {
        timer?.dispose()
        // Disposed before the session closes, so its completion does not call dropIfCurrent again.
        messages?.dispose()
        session?.disconnect()
        session = null
        AuthManager.reset()
    }

    fun send(payload: Payload, type: MessageType) = send(Packet(payload, type))

    /** Throws when no session is open. */
    fun send(packet: Packet) {
        // Throws IllegalStateException; PacketRequester.send passes it on only for required
        // packets.
        val open = session ?: throw IllegalStateException("Not connected")
        open.send(BsonCodec.encode(mapper.toBson(packet)))
    }

    fun logError(error: Throwable, message: String) {
        Timber.e(error, message)
    }

    @Synchronized
    private fun dropIfCurrent(closed: WebSocketSession) {
        if (session === closed) disconnect()
    }

    private fun receive(bytes: ByteArray) {
        try {
            // Any failure here is caught, so one bad packet does not end the message subscription.
            // If decoding or routing throws, PacketRequester never sees the packet.
            val packet = mapper.fromBson(BsonCodec.decode(bytes))
            MessageSyncRouter.route(packet)
            PacketRequester.receive(packet)
        } catch (e: Exception) {
            logError(e, "Failed to handle an incoming packet")
        }
    }
}
