package app.websocket

import ha.h0_2
import ha.i0_2
import ha.j0_2
import ha.k0_2
import ha.m0_2
import ha.n0_2
import ha.r0_2
import timber.log.Timber

class WebSocketClient(
    host: String
) : AgentInfoBase() {
    private var webSocket: h0_2
    private val connectTimeout = 10000

    /**
     * Defaults are no-ops, so events arriving before a setter runs are dropped.
     */
    private var onConnected: () -> Unit = {}
    private var onMessage: (message: ByteArray) -> Unit = {}
    private var onError: (e: k0_2) -> Unit = {}
    private var onConnectionChanged: (bySelf: Boolean) -> Unit = {}

    fun connect() {
        // Only a CREATED socket is opened; a CLOSED one is replaced through recreate, other states
        // only log.
        when (webSocket.A()) {
            r0_2.CREATED -> {
                webSocket.h()
            }

            r0_2.CLOSED -> {
                recreate()
            }

            else -> {
                Timber.d("connection.state = " + webSocket.A().name)
            }
        }
    }

    fun disconnect() {
        webSocket.i()
    }

    fun isConnected(): Boolean {
        return webSocket.H()
    }

    fun setOnConnected(f: () -> Unit) {
        onConnected = f
    }

    fun setOnConnectionChanged(f: (dropped: Boolean) -> Unit) {
        onConnectionChanged = f
    }

    fun setOnError(f: (e: k0_2) -> Unit) {
        onError = f
    }

    fun setOnMessage(f: (bytes: ByteArray) -> Unit) {
        onMessage = f
    }

    /**
     * Replaces webSocket with the result of R().h(); later calls act on the new instance.
     */
    fun recreate() {
        webSocket = webSocket.R().h()
    }

    @Throws(k0_2::class)
    fun send(bytes: ByteArray) {
        // Throws k0_2 instead of passing bytes to T when not connected.
        if (!isConnected()) {
            throw k0_2(j0_2.NO_MORE_FRAME, "Cannot send a message")
        }
        webSocket.T(bytes)
    }

    /**
     * An inner class reads the callback fields at event time, so setters called after construction
     * still apply.
     */
    inner class SocketListener : i0_2() {
        override fun r(
            websocket: h0_2,
            headers: Map<String, List<String>>
        ) {
            Timber.d("WS___onConnected")
            onConnected.invoke()
        }

        /**
         * Only r, h, p and x reach the callbacks; the other overrides only log.
         */
        override fun v(
            websocket: h0_2?,
            cause: k0_2?,
            frame: n0_2?
        ) {
            Timber.d("WS___onFrameError")
        }

        override fun t(
            websocket: h0_2?,
            cause: k0_2?,
            frame: n0_2?
        ) {
            Timber.d("WS___onSendError")
        }

        override fun i(
            websocket: h0_2?,
            cause: k0_2?,
            frames: MutableList<n0_2>?
        ) {
            Timber.d("WS___onMessageError")
        }

        override fun b(
            websocket: h0_2?,
            cause: k0_2?
        ) {
            Timber.d("WS___onConnectError")
        }

        override fun h(
            websocket: h0_2,
            cause: k0_2
        ) {
            Timber.d("WS___onError: " + cause.a().name)
            onError.invoke(cause)
        }

        override fun p(
            websocket: h0_2,
            binary: ByteArray
        ) {
            onMessage.invoke(binary)
        }

        override fun k(
            websocket: h0_2?,
            cause: k0_2?
        ) {
            Timber.d("WS___onUnexpectedError")
        }

        override fun x(
            websocket: h0_2,
            serverCloseFrame: n0_2,
            clientCloseFrame: n0_2,
            closedByServer: Boolean
        ) {
            Timber.d("WS___onDisconnected")
            // closedByServer becomes the callback's Boolean; WebSocketSession recreates the client
            // when it is true.
            onConnectionChanged.invoke(closedByServer)
        }
    }

    init {
        webSocket = m0_2()
            .m(connectTimeout)
            .d(host)
            .X(60_000)
            .b("User-Agent", getUserAgent())
            .c(SocketListener())
    }
}
