package app.websocket

import ha.k0_2
import io.reactivex.rxjava3.schedulers.Schedulers

class WebSocketSession(
    host: String,
    private val onConnectedListener: () -> Unit
) {

    private val client: WebSocketClient = WebSocketClient(host)

    fun disconnect() {
        client.disconnect()
    }

    /**
     * Running this block again overwrites the client's callbacks, so earlier subscribers stop
     * receiving events.
     */
    fun observeMessages(): fd.g_2<ByteArray> {
        return fd.g_2.f<ByteArray> { subscriber ->
            client.setOnConnected { onConnectedListener() }
            client.setOnMessage { subscriber.d(it) }
            client.setOnError { subscriber.onError(it) }
            // Closed by the server: reconnect; otherwise the stream completes
            client.setOnConnectionChanged { bySelf: Boolean ->
                if (bySelf) client.recreate()
                else subscriber.a()
            }
            client.connect()
        }
        .N(Schedulers.io())
    }

    fun isConnected(): Boolean {
        return client.isConnected()
    }

    @Throws(k0_2::class)
    fun send(bytes: ByteArray) {
        // Serializes sends from several threads on one session.
        synchronized(this) {
            client.send(bytes)
        }
    }
}
