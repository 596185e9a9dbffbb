/*
 * Runs the app's WebSocketSession, BSON codec, packet mapper and KeyEncoder against an in-process
 * ServerProcess over a real socket. Each Client opens its own session and waits up to 10 s for it
 * to connect. It queues every incoming frame, decoded to a Packet, for next() to poll. Before each
 * test the settings store is set up and a key pair generated, and the server is closed after. The
 * single test's steps depend on their order: sign-up by public key, sign-in by fingerprint, a
 * rejected unknown fingerprint, a second sign-up, then a relayed message.
 */
package app.websocket

import android.app.Application
import app.bson.BsonCodec
import app.bson.mapper.PacketBsonMapper
import app.crypto.KeyEncoder
import app.sync.UserSettings
import im.cryptogram.messenger.data.network.model.Packet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import protocol.ProfilePayload
import protocol.ErrorMessage
import protocol.FingerprintAuthRequest
import protocol.MessagePayload
import protocol.MessageType
import protocol.Payload
import protocol.PublicKeyAuthRequest
import server.ServerProcess

/** The app's own socket session, codec and keys against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerSessionTest {
    private val server = ServerProcess()
    private val mapper = PacketBsonMapper()

    /** A connected WebSocketSession and the packets it receives. */
    private inner class Client {
        // Filled on the subscription's thread and drained on the test thread. The blocking queue
        // lets next() wait for a packet.
        val received = LinkedBlockingQueue<Packet>()
        val session = WebSocketSession(server.url) {}
        // Each frame goes from BSON to a Packet before it is queued. The subscription is kept so
        // close() can dispose it.
        private val subscription = session.observeMessages()
            .subscribe { received.add(mapper.fromBson(BsonCodec.decode(it))) }

        init {
            val deadline = System.currentTimeMillis() + 10_000
            // Past the deadline the loop just ends; no error is raised here if the session never
            // connected.
            while (!session.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        }

        // The auth requests pass an empty rcpt; only the message names a recipient id.
        fun send(payload: Payload, type: MessageType, rcpt: String = "") =
            session.send(BsonCodec.encode(mapper.toBson(Packet(payload, type, rcpt))))

        // After 30 s without a packet, poll returns null and the !! throws, failing the test.
        fun next(): Packet = received.poll(30, TimeUnit.SECONDS)!!

        fun close() {
            subscription.dispose()
            session.disconnect()
        }
    }

    @Before
    fun keys() {
        UserSettings.init(RuntimeEnvironment.getApplication())
        KeyEncoder.generateKeys()
    }

    @After
    fun stop() = server.close()

    /**
     * Built from whatever pair KeyEncoder holds when called, so after clearKeys and generateKeys
     * it carries the new key's fingerprint.
     */
    private fun fingerprintRequest() =
        FingerprintAuthRequest(KeyEncoder.fingerprint(KeyEncoder.publicKey.encoded), true)

    @Test
    fun signUpSignInByFingerprintAndMessageRelay() {
        val alice = Client()
        alice.send(PublicKeyAuthRequest(KeyEncoder.publicKey.encoded, true), MessageType.AUTH_REQ)
        val registered = alice.next()
        assertEquals(MessageType.AUTH_REGISTER_REPLY.title, registered.type)
        val aliceId = (registered.payload as ProfilePayload).id
        assertTrue(aliceId.isNotEmpty())

        // The same keys sign in again by fingerprint.
        val again = Client()
        again.send(fingerprintRequest(), MessageType.AUTH_FINGERPRINT_REQ)
        val signedIn = again.next()
        assertEquals(MessageType.AUTH_REPLY.title, signedIn.type)
        assertEquals(aliceId, (signedIn.payload as ProfilePayload).id)

        // New keys: their fingerprint is unknown until they sign up.
        KeyEncoder.clearKeys()
        KeyEncoder.generateKeys()
        val bob = Client()
        bob.send(fingerprintRequest(), MessageType.AUTH_FINGERPRINT_REQ)
        // The test expects error code 2004 for the unregistered fingerprint. Bob then signs up
        // with the same new keys on the same session.
        assertEquals(2004, (bob.next().payload as ErrorMessage).code)
        bob.send(PublicKeyAuthRequest(KeyEncoder.publicKey.encoded, true), MessageType.AUTH_REQ)
        val bobId = (bob.next().payload as ProfilePayload).id

        // A message sent by one signed-in session reaches the other with `from` filled.
        again.send(MessagePayload().apply { msgType = "text"; msgBody = "hello".toByteArray() }, MessageType.MESSAGE, bobId)
        val message = bob.next()
        assertEquals(MessageType.MESSAGE.title, message.type)
        // The sending client sets only the recipient. The sender id arrives as alice's because
        // "again" signed in with her keys.
        assertEquals(aliceId, message.senderId)
        assertEquals("hello", String((message.payload as MessagePayload).msgBody))
        listOf(alice, again, bob).forEach { it.close() }
    }
}
