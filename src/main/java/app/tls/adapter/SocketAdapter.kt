/*
 * Lets callers set a TLS socket's application protocols and read the selected one back, whatever
 * provider made the socket.
 */
package app.tls.adapter

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

interface SocketAdapter {

    fun isSupported(sslSocket: SSLSocket): Boolean

    fun isPlatformSupported(): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configure(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
