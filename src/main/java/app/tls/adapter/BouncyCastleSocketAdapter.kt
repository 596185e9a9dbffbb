/*
 * Sets and reads the ALPN application protocols on Bouncy Castle JSSE sockets. configure writes
 * the protocol names into the socket's parameters, and getSelectedProtocol reads the negotiated
 * one back. The companion's shared factory, meant for DelegatingSocketAdapter, creates an adapter
 * only for BCSSLSocket instances while the platform supports Bouncy Castle.
 */
package app.tls.adapter

import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {

    override fun isSupported(sslSocket: SSLSocket) = sslSocket is BCSSLSocket

    override fun isPlatformSupported() = BouncyCastlePlatform.isSupported

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // The cast assumes a BCSSLSocket, and an empty negotiated name is reported as null, the
        // same as none.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol
        return if (protocol.isNullOrEmpty()) null else protocol
    }

    override fun configure(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            val socket = sslSocket as BCSSLSocket
            val bcParams = socket.getParameters()
            bcParams.setApplicationProtocols(Platform.alpnProtocolNames(protocols).toTypedArray())
            socket.setParameters(bcParams)
        }
    }

    companion object BouncyCastleFactory {

        fun getAdapterFactory(): DelegatingSocketAdapter.SocketAdapterFactory {
            return adapterFactory
        }

        private val adapterFactory = object : DelegatingSocketAdapter.SocketAdapterFactory {

            override fun matchesSocket(sslSocket: SSLSocket) = BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

            override fun createAdapter(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
