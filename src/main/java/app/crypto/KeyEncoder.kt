package app.crypto

import android.content.Context
import app.sync.UserSettings
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID

/**
 * The user's own EC (P-256) key pair, by which the server knows the user. It is generated once and
 * kept in the app's private preferences, so it is read again after a restart.
 */
object KeyEncoder {
    private const val PUBLIC = "public"
    private const val PRIVATE = "private"

    private val store
        get() = UserSettings.context.getSharedPreferences("keys", Context.MODE_PRIVATE)

    /** Its encoded form (X.509) is what the server receives. */
    val publicKey: PublicKey
        get() = decodePublicKey(read(PUBLIC))

    fun getKey(): PublicKey = publicKey

    /**
     * Only the private entry is checked; generateKeys writes both halves in one commit.
     */
    fun hasKey(): Boolean = store.contains(PRIVATE)

    fun hasKeys(): Boolean = hasKey()

    fun isReady(): Boolean = hasKey()

    /** Replaces any stored pair with a new one. */
    fun generateKeys() {
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        store.edit()
            .putString(PUBLIC, Base64.getEncoder().encodeToString(pair.public.encoded))
            .putString(PRIVATE, Base64.getEncoder().encodeToString(pair.private.encoded))
            .commit()
    }

    fun clearKeys() {
        // Removes both halves; hasKey is false afterwards.
        store.edit().clear().commit()
    }

    /** SHA256withECDSA signature by the private key; it verifies with [publicKey]. */
    fun signData(data: ByteArray): ByteArray {
        // The private key is stored in PKCS#8 form, as generateKeys wrote it.
        val key = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(read(PRIVATE)))
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(key)
        signature.update(data)
        return signature.sign()
    }

    fun decodePublicKey(encoded: ByteArray): PublicKey =
        KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(encoded))

    /** SHA-256 of the bytes. */
    fun hash(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    /** The key's hash: the QR code carries it and the scanner checks a profile's key against it. */
    fun encodeKey(key: ByteArray): ByteArray = hash(key)

    /** The key's hash, by which a registered user signs in. */
    fun fingerprint(key: ByteArray): ByteArray = hash(key)

    fun newId(): UUID = UUID.randomUUID()

    /**
     * Precondition: the entry exists. Both entries are Base64 text written by generateKeys.
     */
    private fun read(name: String): ByteArray =
        Base64.getDecoder().decode(store.getString(name, null))
}
