/*
 * Checks the app's key handling in two parts. The first is the user's own key pair, which
 * KeyEncoder creates, stores in the app's shared preferences and uses for ECDSA signatures. The
 * second is the per-contact key pairs from ContactCrypto, whose public keys two contacts exchange
 * to reach one shared secret. UserSettings.init runs before each test so the settings store
 * exists.
 */
package app.crypto

import android.app.Application
import app.sync.UserSettings
import im.cryptogram.messenger.data.db.Contact
import java.io.File
import java.security.Signature
import java.util.Base64
import javax.crypto.AEADBadTagException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeysTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun init() = UserSettings.init(context)

    @Test
    fun ownKeyPairIsWrittenToAppStorageAndSignsWhatItsEncodedPublicKeyVerifies() {
        // The store must be empty here, so this check has to come before generateKeys.
        assertFalse(KeyEncoder.hasKeys())
        KeyEncoder.generateKeys()
        val encoded = KeyEncoder.publicKey.encoded

        // On disk, so a restarted app reads the same pair.
        val stored = File(context.dataDir, "shared_prefs/keys.xml").readText()
        // The file holds the encoded public key as standard Base64 text, which ties the stored
        // pair to the one in memory.
        assertTrue(stored.contains(Base64.getEncoder().encodeToString(encoded)))

        val data = "payload".toByteArray()
        val verifier = Signature.getInstance("SHA256withECDSA")
        // The key is rebuilt from its encoded bytes. Verifying with it shows that decodePublicKey
        // round-trips and that signData signs with the matching private key under SHA256withECDSA.
        verifier.initVerify(KeyEncoder.decodePublicKey(encoded))
        verifier.update(data)
        assertTrue(verifier.verify(KeyEncoder.signData(data)))
    }

    @Test
    fun contactsDeriveTheSameSharedKeyFromEachOthersPublicKeyUntilContactCryptoIsDeleted() {
        // Each Contact's id names the other side: the contact alice holds is bob.
        val alice = ContactCrypto.prepareKeys(Contact().apply { id = "bob" })
        val bob = ContactCrypto.prepareKeys(Contact().apply { id = "alice" })
        val alicePublicKey = alice.selfPublicKey!!
        // A contact that has a key pair keeps it.
        assertArrayEquals(alicePublicKey, ContactCrypto.prepareKeys(alice).selfPublicKey)

        // Each side combines its own private key with the other's public key.
        ContactCrypto.deriveSharedKey(alice, bob.selfPublicKey!!)
        ContactCrypto.deriveSharedKey(bob, alicePublicKey)
        assertArrayEquals(alice.sharedSecret, bob.sharedSecret)

        // After deleteAll the same call on the same objects throws AEADBadTagException instead of
        // deriving a secret.
        ContactCrypto.deleteAll()
        assertThrows(AEADBadTagException::class.java) {
            ContactCrypto.deriveSharedKey(alice, bob.selfPublicKey!!)
        }
    }
}
