/*
 * Wraps a factory and creates the real adapter lazily on the first socket the factory matches. It
 * then reuses that one adapter for every later call, whatever socket is passed.
 */
package app.tls.adapter

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) : SocketAdapter {

    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun findDelegate(socket: SSLSocket): SocketAdapter? {
        // Once set, the delegate is returned without checking the socket again. The lock keeps two
        // threads from creating it twice.
        if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
            delegate = socketAdapterFactory.createAdapter(socket)
        }
        return delegate
    }

    override fun isSupported(sslSocket: SSLSocket) = socketAdapterFactory.matchesSocket(sslSocket)

    override fun isPlatformSupported() = true

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return this.findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configure(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        this.findDelegate(sslSocket)?.configure(sslSocket, hostname, protocols)
    }

    interface SocketAdapterFactory {

        fun matchesSocket(sslSocket: SSLSocket): Boolean

        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
