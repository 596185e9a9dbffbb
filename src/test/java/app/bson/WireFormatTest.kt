/*
 * Checks the wire format end to end: packets become documents through PacketBsonMapper and bytes
 * through BsonCodec, then are read back along the same path. Outgoing packets are built with
 * Packet and a MessageType. Server replies are assembled by hand as Documents to test the
 * decoder's rules for dates, booleans, search lists and unknown types.
 */
package app.bson

import android.app.Application
import app.bson.mapper.PacketBsonMapper
import app.crypto.KeyEncoder
import app.sync.UserSettings
import im.cryptogram.messenger.data.network.model.Packet
import org.bson.Document
import org.bson.types.Binary
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import protocol.AttachmentPayload
import protocol.ProfilePayload
import protocol.EmptyMessage
import protocol.ErrorMessage
import protocol.MessageList
import protocol.MessagePayload
import protocol.MessageType
import protocol.ProfileFieldsRequest
import protocol.ProfileGetRequest
import protocol.SetStatusMessage
import java.util.Date

/** Packets through PacketBsonMapper and BsonCodec, as the socket sends and reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WireFormatTest {
    /**
     * Runs before every test, initializing UserSettings with the Robolectric application and then
     * generating keys, in that order.
     */
    @Before
    fun keys() {
        UserSettings.init(RuntimeEnvironment.getApplication())
        KeyEncoder.generateKeys()
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own mapper.
     */
    private val mapper = PacketBsonMapper()

    private fun bytes(packet: Packet) = BsonCodec.encode(mapper.toBson(packet))

    private fun read(bytes: ByteArray) = mapper.fromBson(BsonCodec.decode(bytes))

    /** A packet as the server sends it, with the payload as separate BSON bytes. */
    private fun serverPacket(type: String, payload: Document) = BsonCodec.encode(
        Document("type", type).append("payload", Binary(BsonCodec.encode(payload))))

    @Test
    fun packetsRoundTrip() {
        // A text message whose attachment carries a location extra.
        val message = MessagePayload().apply {
            msgType = "text"
            msgBody = "hi".toByteArray()
            msgLen = 2
            attachment = AttachmentPayload().apply {
                // 5_000_000_000 exceeds Int's maximum of 2,147,483,647, so this checks that size
                // survives as a 64-bit Long.
                id = "a1"; type = "image"; secret = "s"; size = 5_000_000_000L; url = "http://x/a1"
                filename = "f.jpg"; extra = mapOf("lat" to 52.5, "lon" to 13.4)
            }
        }
        val sent = Packet(message, MessageType.MESSAGE, "bob")
        val wire = bytes(sent)
        val doc = BsonCodec.decode(wire)
        assertEquals("bob", doc["rcpt"])
        // length must equal the byte count of the encoded payload, and an outgoing packet carries
        // a binary signature.
        assertEquals((doc["payload"] as Binary).data.size, doc["length"])
        assertTrue(doc["sig"] is Binary)

        val got = read(wire)
        // Comparing the three header fields as one list shows all of them when any differs.
        assertEquals(listOf(sent.type, sent.id, sent.timestamp), listOf(got.type, got.id, got.timestamp))
        val m = got.payload as MessagePayload
        assertEquals("text", m.msgType)
        assertArrayEquals("hi".toByteArray(), m.msgBody)
        assertEquals(2, m.msgLen)
        val a = m.attachment!!
        assertEquals(listOf("a1", "image", "s", 5_000_000_000L, "http://x/a1", "f.jpg"),
            listOf(a.id, a.type, a.secret, a.size, a.url, a.filename))
        assertEquals(mapOf("lat" to 52.5, "lon" to 13.4), a.extra)

        // An ack: reply-to and no payload at all.
        val ack = Packet(EmptyMessage(), MessageType.MESSAGE_READ_ACK, "alice").apply { replyTo = "m1" }
        // With an EmptyMessage the packet has no payload, length or signature keys, and it reads
        // back with a null payload.
        val ackWire = bytes(ack)
        assertFalse(listOf("payload", "length", "sig").any { BsonCodec.decode(ackWire).containsKey(it) })
        val gotAck = read(ackWire)
        assertEquals(listOf("ack_read", "m1"), listOf(gotAck.type, gotAck.replyTo))
        assertNull(gotAck.payload)

        // An error code.
        val error = read(bytes(Packet(ErrorMessage().apply { code = 2004 }, MessageType.ERROR)))
        // ERROR maps to ErrorMessage, so the code comes back as the number sent.
        assertEquals(2004, (error.payload as ErrorMessage).code)
    }

    @Test
    fun profileRequestsKeepTheirFieldList() {
        // Decodes the outer packet, then the nested payload bytes, to inspect the payload's own
        // keys.
        fun payloadOf(packet: Packet) =
            BsonCodec.decode((BsonCodec.decode(bytes(packet))["payload"] as Binary).data)

        val fields = payloadOf(Packet(ProfileFieldsRequest("u1", listOf("last_seen")), MessageType.PROFILE_GET_REQ))
        assertEquals(listOf("last_seen"), fields["fields"])
        // Without a field list, the fields key is left out entirely rather than written as null.
        val whole = payloadOf(Packet(ProfileGetRequest("u1"), MessageType.PROFILE_GET_REQ))
        assertEquals("u1", whole["user_id"])
        assertFalse(whole.containsKey("fields"))
    }

    @Test
    fun searchReplyDecodesToAList() {
        val one = MessageType.SEARCH_REPLY.mapper.serialize(ProfilePayload().apply { id = "u1"; username = "ann" })
        val two = ProfilePayload().apply { id = "u2"; avatarSmall = byteArrayOf(7) }
        // Items may come as separate BSON bytes or as embedded documents.
        val reply = Document("type", MessageType.SEARCH_REPLY.title).append("reply-to", "q1")
            .append("payload", listOf(one, Binary(MessageType.SEARCH_REPLY.mapper.toBytes(two))))

        val got = read(BsonCodec.encode(reply))
        assertEquals("q1", got.replyTo)
        val items = (got.payload as MessageList).map { it as ProfilePayload }
        // The second item sets no username, so it reads back as the default empty string. Its
        // avatar is read through the alias for avatarSmall.
        assertEquals(listOf("u1" to "ann", "u2" to ""), items.map { it.id to it.username })
        assertArrayEquals(byteArrayOf(7), items[1].avatar)
    }

    @Test
    fun decoderRules() {
        // Numeric dates are seconds; a BSON date is taken as it is.
        val profile = read(serverPacket(MessageType.PROFILE_GET_REPLY.title,
            Document("last_seen", 1000).append("updated_at", Date(5))))
        // 1000 seconds becomes 1,000,000 milliseconds, hence Date(1_000_000).
        assertEquals(Date(1_000_000), (profile.payload as ProfilePayload).lastSeen)
        assertEquals(Date(5), (profile.payload as ProfilePayload).updatedAt)

        // A boolean may come as the number 1.
        val status = read(serverPacket(MessageType.PROFILE_SET_STATUS_REPLY.title, Document("active", 1)))
        assertTrue((status.payload as SetStatusMessage).active)

        // An unknown type keeps its raw payload bytes and gets no payload object.
        val raw = BsonCodec.encode(Document("code", 1))
        val unknown = read(BsonCodec.encode(Document("type", "nope").append("payload", Binary(raw))))
        assertArrayEquals(raw, unknown.data)
        assertNull(unknown.payload)
    }
}
