// Replacement message server (a stand-in for the messenger's own server, which is not here): the
// WebSocket packet relay and profile store the app talks to, plus HTTP attachment storage. It uses
// the app's own protocol and app.bson classes, so both sides agree on the wire.
// Run: java -cp <test classpath> server.MessageServerKt <ws port>   (HTTP listens on port + 1)
package server

import org.bson.types.Binary
import app.bson.BsonCodec
import org.bson.Document
import app.bson.mapper.PacketBsonMapper
import com.sun.net.httpserver.HttpServer
import im.cryptogram.messenger.data.network.model.Packet
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import protocol.AttachmentPayload
import protocol.ProfilePayload
import protocol.DeviceAddRequest
import protocol.EmptyMessage
import protocol.ErrorMessage
import protocol.FingerprintAuthRequest
import protocol.MessageType
import protocol.MessageType.*
import protocol.Payload
import protocol.ProfileUpdateRequest
import protocol.PublicKeyAuthRequest
import protocol.SearchRequest
import protocol.SetStatusMessage
import protocol.UserIdRequest

const val ERR_USERNAME_INVALID = 1001
const val ERR_USERNAME_TAKEN = 1002
const val ERR_NOT_FOUND = 1003
const val ERR_BLACKLISTED = 1004
const val ERR_BAD_SIGNATURE = 2003
const val ERR_UNKNOWN_FINGERPRINT = 2004

private val USERNAME = Regex("[A-Za-z0-9_.]{3,32}")
private val RELAYED = setOf(CONTACT_REQUEST, CONTACT_RESPONSE, MESSAGE, MESSAGE_RECIEVED_ACK, MESSAGE_READ_ACK, MESSAGE_TYPING)

class User(val publicKey: ByteArray) {
    val profile = ProfilePayload().also { it.id = UUID.randomUUID().toString(); it.publicKey = publicKey }
    val blocked: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val devices = ConcurrentHashMap<String, String>()
    val queue = mutableListOf<ByteArray>()
}

class Upload(val secret: String, val type: String) {
    @Volatile var bytes: ByteArray? = null
}

class MessageServer(port: Int, private val httpPort: Int = port + 1) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private val mapper = PacketBsonMapper()
    private val users = ConcurrentHashMap<String, User>()
    private val online = ConcurrentHashMap<String, WebSocket>()
    private val uploads = ConcurrentHashMap<String, Upload>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", httpPort), 0)

    init {
        isReuseAddr = true
        http.createContext("/") { exchange ->
            val parts = exchange.requestURI.path.split("/")
            val upload = uploads[parts.last()]
            val secret = exchange.requestHeaders.getFirst("Attachment-Secret")
            val (status, body) = when {
                upload == null -> 404 to ByteArray(0)
                secret != upload.secret -> 403 to ByteArray(0)
                parts[1] == "upload" && exchange.requestMethod == "POST" -> {
                    upload.bytes = exchange.requestBody.readBytes()
                    val at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(Date())
                    200 to "{\"attachment\":{\"uploaded_at\":\"$at\"}}".toByteArray()
                }
                parts[1] == "files" && upload.bytes != null -> 200 to upload.bytes!!
                else -> 404 to ByteArray(0)
            }
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
    }

    override fun onStart() {
        http.start()
        println("listening ws://127.0.0.1:$port/ http://127.0.0.1:$httpPort/")
    }

    fun shutdown() {
        stop(1000)
        http.stop(0)
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        val id = conn.getAttachment<String>() ?: return
        online.remove(id, conn)
        users[id]?.profile?.lastSeen = Date()
    }

    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()

    override fun onMessage(conn: WebSocket, message: String) {}

    override fun onMessage(conn: WebSocket, bytes: ByteBuffer) {
        val raw = ByteArray(bytes.remaining()).also { bytes.get(it) }
        val document = BsonCodec.decode(raw)
        val packet = mapper.fromBson(document)
        val type = MessageType.fromType(packet.type) ?: return
        val user = conn.getAttachment<String>()?.let { users[it] }
        if (user == null) {
            when (type) {
                AUTH_REQ, AUTH_FINGERPRINT_REQ -> authenticate(conn, packet, type)
                else -> {}
            }
            return
        }
        val payload = packet.payload
        when (type) {
            in RELAYED -> relay(user, document, packet, type)
            PROFILE_GET_REQ -> profileGet(conn, packet)
            PROFILE_UPDATE_REQ -> profileUpdate(conn, user, packet, payload as ProfileUpdateRequest)
            PROFILE_SET_STATUS_REQ -> {
                user.profile.status = if ((payload as SetStatusMessage).active) "online" else "away"
                reply(conn, packet, PROFILE_SET_STATUS_REPLY, payload)
            }
            PROFILE_DELETE_REQ -> {
                if (!(payload as PublicKeyAuthRequest).publicKey.contentEquals(user.publicKey)) {
                    return error(conn, packet, ERR_BAD_SIGNATURE)
                }
                users.remove(user.profile.id)
                online.remove(user.profile.id)
                reply(conn, packet, PROFILE_DELETE_REPLY, EmptyMessage())
                conn.close()
            }
            DEVICE_ADD_REQ -> {
                (payload as DeviceAddRequest).let { user.devices[it.name] = it.token }
                reply(conn, packet, DEVICE_ADD_REPLY, EmptyMessage())
            }
            BLACKLIST_ADD_REQ -> {
                user.blocked.add((payload as UserIdRequest).userId)
                reply(conn, packet, BLACKLIST_ADD_REPLY, EmptyMessage())
            }
            BLACKLIST_DELETE_REQ -> {
                user.blocked.remove((payload as UserIdRequest).userId)
                reply(conn, packet, BLACKLIST_DELETE_REPLY, EmptyMessage())
            }
            SEARCH_REQ -> search(conn, user, packet, (payload as SearchRequest).query)
            ATTACHMENT_CREATE_REQ -> {
                val slot = AttachmentPayload().also {
                    it.id = UUID.randomUUID().toString()
                    it.type = (payload as AttachmentPayload).type
                    it.secret = UUID.randomUUID().toString()
                    it.url = "http://127.0.0.1:$httpPort/files/${it.id}"
                    it.uploadUrl = "http://127.0.0.1:$httpPort/upload/${it.id}"
                }
                uploads[slot.id] = Upload(slot.secret, slot.type)
                reply(conn, packet, ATTACHMENT_CREATE_REPLY, slot)
            }
            else -> {}
        }
    }

    /** Sign-in: a new public key registers a user; a known fingerprint signs its user in again. */
    private fun authenticate(conn: WebSocket, packet: Packet, type: MessageType) {
        val user = if (type == AUTH_REQ) {
            val key = (packet.payload as PublicKeyAuthRequest).publicKey
            users.values.firstOrNull { it.publicKey.contentEquals(key) } ?: User(key)
        } else {
            val fingerprint = (packet.payload as FingerprintAuthRequest).fingerprint
            users.values.firstOrNull { sha256(it.publicKey).contentEquals(fingerprint) }
                ?: return error(conn, packet, ERR_UNKNOWN_FINGERPRINT)
        }
        if (!verify(user.publicKey, packet)) return error(conn, packet, ERR_BAD_SIGNATURE)
        val registered = users.putIfAbsent(user.profile.id, user) == null
        conn.setAttachment(user.profile.id)
        online[user.profile.id] = conn
        user.profile.lastSeen = Date()
        reply(conn, packet, if (registered) AUTH_REGISTER_REPLY else AUTH_REPLY, user.profile)
        val queued = synchronized(user.queue) { user.queue.toList().also { user.queue.clear() } }
        queued.forEach { conn.send(it) }
    }

    private fun verify(publicKey: ByteArray, packet: Packet): Boolean {
        val data = packet.data ?: return false
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKey))
        return Signature.getInstance("SHA256withECDSA").run {
            initVerify(key)
            update(data)
            runCatching { verify(packet.signature) }.getOrDefault(false)
        }
    }

    /** Hands a packet to its recipient with `from` filled, or keeps it until the recipient connects. */
    private fun relay(sender: User, document: Document, packet: Packet, type: MessageType) {
        val recipient = users[document.getString("rcpt")] ?: return
        if (sender.profile.id in recipient.blocked) {
            return error(online[sender.profile.id] ?: return, packet, ERR_BLACKLISTED)
        }
        document["from"] = sender.profile.id
        val bytes = BsonCodec.encode(document)
        val conn = online[recipient.profile.id]
        if (conn != null && conn.isOpen) {
            conn.send(bytes)
        } else if (type != MESSAGE_TYPING) {
            synchronized(recipient.queue) { recipient.queue.add(bytes) }
        }
    }

    /** The list field is read from the raw payload, as the app only ever writes it. */
    private fun profileGet(conn: WebSocket, packet: Packet) {
        val request = BsonCodec.decode(packet.data ?: return)
        val user = users[request.getString("user_id")] ?: return error(conn, packet, ERR_NOT_FOUND)
        val fields = request.getList("fields", String::class.java)
        if (online.containsKey(user.profile.id)) user.profile.lastSeen = Date()
        val document = PROFILE_GET_REPLY.mapper.serialize(user.profile)
        if (fields != null) document.keys.retainAll(fields.toSet() + "id")
        send(conn, envelope(packet, PROFILE_GET_REPLY).append("payload", Binary(BsonCodec.encode(document))))
    }

    private fun profileUpdate(conn: WebSocket, user: User, packet: Packet, request: ProfileUpdateRequest) {
        request.username?.let { name ->
            if (!USERNAME.matches(name)) return error(conn, packet, ERR_USERNAME_INVALID)
            if (users.values.any { it !== user && it.profile.username.equals(name, true) }) {
                return error(conn, packet, ERR_USERNAME_TAKEN)
            }
            user.profile.username = name
        }
        request.avatar?.let { user.profile.avatarSmall = it }
        request.displayName?.let { user.profile.displayName = it }
        request.email?.let { user.profile.email = it }
        request.phone?.let { user.profile.phone = it }
        user.profile.updatedAt = Date()
        reply(conn, packet, PROFILE_UPDATE_REPLY, user.profile)
    }

    /** Other users whose username, display name or email contains the query; a BSON array reply. */
    private fun search(conn: WebSocket, user: User, packet: Packet, query: String) {
        val found = users.values.filter { it !== user }.map { it.profile }.filter { p ->
            listOf(p.username, p.displayName, p.email).any { it.contains(query, ignoreCase = true) }
        }
        val list = found.map { SEARCH_REPLY.mapper.serialize(it) }
        send(conn, envelope(packet, SEARCH_REPLY).append("payload", list))
    }

    private fun envelope(request: Packet, type: MessageType) = mapper.serialize(Packet().also {
        it.type = type.title
        it.replyTo = request.id
    })

    private fun reply(conn: WebSocket, request: Packet, type: MessageType, payload: Payload) {
        val document = envelope(request, type)
        val bytes = type.mapper.toBytes(payload)
        if (bytes.isNotEmpty()) document.append("payload", Binary(bytes)).append("length", bytes.size)
        send(conn, document)
    }

    private fun error(conn: WebSocket, request: Packet, code: Int) =
        reply(conn, request, ERROR, ErrorMessage().also { it.code = code })

    private fun send(conn: WebSocket, document: Document) {
        if (conn.isOpen) conn.send(BsonCodec.encode(document))
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8080
    MessageServer(port).start()
}
