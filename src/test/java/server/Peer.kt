package server

import org.bson.types.Binary
import app.bson.BsonCodec
import app.bson.mapper.PacketBsonMapper
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFactory
import im.cryptogram.messenger.data.network.model.Packet
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import protocol.AttachmentPayload
import protocol.ProfilePayload
import protocol.MessageType
import protocol.Payload
import protocol.ProfileUpdateRequest
import protocol.PublicKeyAuthRequest

/** Another user on the replacement server: its own keys, the app's codec, a socket of its own. */
class Peer(url: String) : AutoCloseable {
    /**
     * A new 256-bit EC key for each Peer, so each Peer signs up as a separate user.
     */
    private val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
    private val mapper = PacketBsonMapper()
    /**
     * Filled on the socket's thread and drained by next().
     */
    val received = LinkedBlockingQueue<Packet>()
    lateinit var id: String
    /**
     * The listener is added before connect(), so no frame that arrives right after the handshake
     * is missed.
     */
    private val socket: WebSocket = WebSocketFactory().createSocket(url).addListener(object : WebSocketAdapter() {
        override fun onBinaryMessage(websocket: WebSocket, binary: ByteArray) {
            received.add(mapper.fromBson(BsonCodec.decode(binary)))
        }
    }).connect()

    val publicKey: ByteArray get() = keys.public.encoded

    /** Sends a packet as the app does: payload bytes apart, signed with this user's key. */
    fun send(payload: Payload, type: MessageType, rcpt: String = "", replyTo: String = "", at: Long = 0): Packet {
        // With at = 0 the packet keeps the timestamp the Packet sets itself.
        val packet = Packet(payload, type, rcpt).also { it.replyTo = replyTo; if (at > 0) it.timestamp = at }
        val document = mapper.serialize(packet)
        val bytes = type.mapper.toBytes(payload)
        // A payload that maps to no bytes is sent without payload, length or sig fields.
        if (bytes.isNotEmpty()) {
            // The signature covers only the payload bytes, not the rest of the document.
            val sig = Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(bytes); sign() }
            document.append("payload", Binary(bytes)).append("length", bytes.size).append("sig", Binary(sig))
        }
        socket.sendBinary(BsonCodec.encode(document))
        return packet
    }

    /** The next packet of [type] (others are dropped), waiting up to 30 s. */
    fun next(type: MessageType): Packet {
        // One 30 s deadline for the whole wait. Time spent on dropped packets counts against it.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // Once the deadline has passed the wait is zero or negative, so poll returns null at
            // once and this fails.
            val packet = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                ?: error("no ${type.title} packet")
            // Packets of other types are discarded and are lost to later next() calls.
            if (packet.type == type.title) return packet
        }
    }

    /** Registers with this user's key and takes [username]. */
    fun signUp(username: String): Peer {
        send(PublicKeyAuthRequest(publicKey, true), MessageType.AUTH_REQ)
        // id is only set here, so reading it before signUp throws
        // UninitializedPropertyAccessException.
        id = (next(MessageType.AUTH_REGISTER_REPLY).payload as ProfilePayload).id
        send(ProfileUpdateRequest().also { it.username = username }, MessageType.PROFILE_UPDATE_REQ)
        next(MessageType.PROFILE_UPDATE_REPLY)
        return this
    }

    /** Asks the server for an attachment slot of [type] and uploads [bytes] to it over HTTP. */
    fun upload(type: String, filename: String, bytes: ByteArray): AttachmentPayload {
        send(AttachmentPayload().also { it.type = type }, MessageType.ATTACHMENT_CREATE_REQ)
        val slot = next(MessageType.ATTACHMENT_CREATE_REPLY).payload as AttachmentPayload
        // The body is written inside the request block, before http() reads responseCode.
        http(slot.uploadUrl, slot.secret) { doOutput = true; requestMethod = "POST"; outputStream.use { it.write(bytes) } }
        // filename and size are only set on the returned object and are not sent to the server.
        return slot.also { it.filename = filename; it.size = bytes.size.toLong() }
    }

    /** The bytes stored for an attachment, fetched over HTTP as the app fetches them. */
    fun download(attachment: AttachmentPayload): ByteArray = http(attachment.url, attachment.secret) {}

    private fun http(url: String, secret: String, request: HttpURLConnection.() -> Unit): ByteArray =
        (URL(url).openConnection() as HttpURLConnection).run {
            // Set before request() runs, because request properties cannot be set once writing the
            // body has connected.
            setRequestProperty("Attachment-Secret", secret)
            request()
            // Any status other than 200 throws IllegalStateException before the body is read.
            check(responseCode == 200) { "HTTP $responseCode for $url" }
            inputStream.use { it.readBytes() }
        }

    override fun close() {
        socket.disconnect()
    }
}
