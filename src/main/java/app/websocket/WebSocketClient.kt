/*
 * Wraps one nv-websocket-client socket that carries binary messages and forwards its events to
 * replaceable callbacks. The init block builds the socket with a 10 s connect timeout, a 60 s ping
 * interval, the User-Agent header and a SocketListener. Only connect, error, binary-message and
 * disconnect events reach callbacks; the other listener methods only log. Callbacks should be set
 * before connect, because events that arrive earlier go to no-op defaults.
 */
package app.websocket

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketError
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import timber.log.Timber

class WebSocketClient(
    host: String
) : AgentInfoBase() {
    /**
     * recreate replaces this instance, and every method reads whichever instance is current.
     */
    private var webSocket: WebSocket
    /**
     * Milliseconds, passed to setConnectionTimeout in init.
     */
    private val connectTimeout = 10000

    /**
     * These no-op defaults drop events until a setter installs a handler.
     */
    private var onConnected: () -> Unit = {}
    private var onMessage: (message: ByteArray) -> Unit = {}
    private var onError: (e: WebSocketException) -> Unit = {}
    private var onConnectionChanged: (closedByServer: Boolean) -> Unit = {}

    fun connect() {
        // A library WebSocket can only connect from CREATED, so a CLOSED socket is recreated.
        // CONNECTING, OPEN and CLOSING only log.
        when (webSocket.state) {
            WebSocketState.CREATED -> {
                webSocket.connectAsynchronously()
            }

            WebSocketState.CLOSED -> {
                recreate()
            }

            else -> {
                Timber.d("connection.state = " + webSocket.state.name)
            }
        }
    }

    fun disconnect() {
        // The listener's onDisconnected then fires with closedByServer false.
        webSocket.disconnect()
    }

    fun isConnected(): Boolean {
        // True only in the OPEN state, so CONNECTING and CLOSING count as not connected.
        return webSocket.isOpen
    }

    fun setOnConnected(f: () -> Unit) {
        onConnected = f
    }

    fun setOnConnectionChanged(f: (closedByServer: Boolean) -> Unit) {
        onConnectionChanged = f
    }

    fun setOnError(f: (e: WebSocketException) -> Unit) {
        onError = f
    }

    fun setOnMessage(f: (bytes: ByteArray) -> Unit) {
        onMessage = f
    }

    /**
     * Replaces webSocket with a recreated, connecting copy; later calls act on the new instance.
     */
    fun recreate() {
        webSocket = webSocket.recreate().connectAsynchronously()
    }

    @Throws(WebSocketException::class)
    fun send(bytes: ByteArray) {
        // Throws WebSocketException instead of passing bytes to sendBinary when not connected.
        if (!isConnected()) {
            throw WebSocketException(WebSocketError.NO_MORE_FRAME, "Cannot send a message")
        }
        webSocket.sendBinary(bytes)
    }

    /**
     * As an inner class it reads the outer callback fields when each event fires, so setters
     * called after construction still take effect.
     */
    inner class SocketListener : WebSocketAdapter() {
        override fun onConnected(
            websocket: WebSocket,
            headers: Map<String, List<String>>
        ) {
            Timber.d("WS___onConnected")
            onConnected.invoke()
        }

        /**
         * Only onConnected/onError/onBinaryMessage/onDisconnected reach callbacks; others only log.
         */
        override fun onFrameError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            frame: WebSocketFrame?
        ) {
            Timber.d("WS___onFrameError")
        }

        override fun onSendError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            frame: WebSocketFrame?
        ) {
            Timber.d("WS___onSendError")
        }

        override fun onMessageError(
            websocket: WebSocket?,
            cause: WebSocketException?,
            frames: MutableList<WebSocketFrame>?
        ) {
            Timber.d("WS___onMessageError")
        }

        override fun onConnectError(
            websocket: WebSocket?,
            cause: WebSocketException?
        ) {
            Timber.d("WS___onConnectError")
        }

        override fun onError(
            websocket: WebSocket,
            cause: WebSocketException
        ) {
            Timber.d("WS___onError: " + cause.error.name)
            onError.invoke(cause)
        }

        override fun onBinaryMessage(
            websocket: WebSocket,
            binary: ByteArray
        ) {
            // Binary messages are forwarded as-is; text messages are not overridden, so they are
            // dropped.
            onMessage.invoke(binary)
        }

        override fun onUnexpectedError(
            websocket: WebSocket?,
            cause: WebSocketException?
        ) {
            Timber.d("WS___onUnexpectedError")
        }

        override fun onDisconnected(
            websocket: WebSocket,
            serverCloseFrame: WebSocketFrame,
            clientCloseFrame: WebSocketFrame,
            closedByServer: Boolean
        ) {
            Timber.d("WS___onDisconnected")
            // closedByServer tells the subscriber whether the server or this side closed the
            // socket.
            onConnectionChanged.invoke(closedByServer)
        }
    }

    /**
     * Property initialisers above run first, so connectTimeout is already 10000 and the User-Agent
     * is already built here. recreate copies these settings to the new socket.
     */
    init {
        webSocket = WebSocketFactory()
            .setConnectionTimeout(connectTimeout)
            .createSocket(host)
            .setPingInterval(60_000)
            .addHeader("User-Agent", getUserAgent())
            .addListener(SocketListener())
    }
}
