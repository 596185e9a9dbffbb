/*
 * Turns a WebSocketClient into a stream of binary messages. Subscribing installs callbacks, then
 * connects on the IO scheduler. Socket errors end the stream with an error. A server close
 * recreates the socket, and a close from this side completes the stream. Sends on one session are
 * serialised.
 */
package app.websocket

import com.neovisionaries.ws.client.WebSocketException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class WebSocketSession(
    host: String,
    private val onConnectedListener: () -> Unit
) {

    private val client: WebSocketClient = WebSocketClient(host)

    fun disconnect() {
        client.disconnect()
    }

    fun observeMessages(): Observable<ByteArray> {
        // Each subscription overwrites the client's callbacks, so only the latest subscriber
        // receives events.
        return Observable.create<ByteArray> { subscriber ->
            client.setOnConnected { onConnectedListener() }
            client.setOnMessage { subscriber.onNext(it) }
            client.setOnError { subscriber.onError(it) }
            // Closed by the server: reconnect; otherwise the stream completes
            client.setOnConnectionChanged { closedByServer: Boolean ->
                if (closedByServer) client.recreate()
                else subscriber.onComplete()
            }
            client.connect()
        }
        .subscribeOn(Schedulers.io())
    }

    fun isConnected(): Boolean {
        return client.isConnected()
    }

    @Throws(WebSocketException::class)
    fun send(bytes: ByteArray) {
        // Locks on the session so concurrent callers send one frame at a time.
        synchronized(this) {
            client.send(bytes)
        }
    }
}
