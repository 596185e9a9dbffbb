/*
 * Sets and reads ALPN protocols on Conscrypt sockets through the Conscrypt API, and turns on
 * session tickets when configuring. Its companion holds one shared factory. That factory matches
 * only Conscrypt sockets where Conscrypt is supported and creates a fresh adapter for each match.
 */
package app.tls.adapter

import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {

    override fun isSupported(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

    override fun isPlatformSupported() = ConscryptPlatform.isSupported

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Non-Conscrypt sockets give null without calling into Conscrypt.
        return if (this.isSupported(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
    }

    override fun configure(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (this.isSupported(sslSocket)) {
            // Both settings apply only to Conscrypt sockets, and other sockets are left unchanged.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    companion object ConscryptFactory {

        fun getAdapterFactory(): DelegatingSocketAdapter.SocketAdapterFactory {
            return adapterFactory
        }

        private val adapterFactory = object : DelegatingSocketAdapter.SocketAdapterFactory {

            override fun matchesSocket(sslSocket: SSLSocket) = ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            override fun createAdapter(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
