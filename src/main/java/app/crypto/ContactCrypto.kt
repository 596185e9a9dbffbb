package app.crypto

import android.content.Context
import app.sync.UserSettings
import im.cryptogram.messenger.data.db.Contact
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Each contact gets its own EC key pair; the shared key comes from ECDH with the contact's public
 * key. A contact's private key is stored sealed (AES-GCM, its iv in the contact) by a master key
 * kept in the app's private preferences.
 */
object ContactCrypto {
    private const val MASTER = "master"

    private val store
        get() = UserSettings.context.getSharedPreferences("contacts", Context.MODE_PRIVATE)

    /** Creates the master key unless there is one. */
    fun prepare() {
        if (!store.contains(MASTER)) {
            val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            // commit writes before returning, so the key is stored before any contact is sealed
            // with it.
            store.edit().putString(MASTER, Base64.getEncoder().encodeToString(key.encoded)).commit()
        }
    }

    /** Gives the contact a key pair unless it has one; returns the same contact. */
    fun prepareKeys(contact: Contact): Contact {
        // A null or empty sealed key both count as missing; an existing pair is never replaced.
        if (contact.selfPrivateKey?.isNotEmpty() != true) {
            val pair = KeyPairGenerator.getInstance("EC").run { initialize(256); generateKeyPair() }
            // A fresh 12-byte iv per sealed key. The same iv is needed to open it, so it must be
            // saved along with the contact.
            contact.iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val sealer = cipher(Cipher.ENCRYPT_MODE, contact)
            contact.selfPrivateKey = sealer.doFinal(pair.private.encoded)
            contact.selfPublicKey = pair.public.encoded
        }
        return contact
    }

    /** Sets sharedSecret: SHA-256 of the ECDH secret of the contact's own key and contactKey. */
    fun deriveSharedKey(contact: Contact, contactKey: ByteArray) {
        // Opening fails if the master key or the contact's iv changed since sealing, as GCM checks
        // its tag.
        val encoded = cipher(Cipher.DECRYPT_MODE, contact).doFinal(contact.selfPrivateKey)
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(encoded)))
        // contactKey must be an X.509-encoded EC public key.
        agreement.doPhase(KeyEncoder.decodePublicKey(contactKey), true)
        contact.sharedSecret = KeyEncoder.hash(agreement.generateSecret())
    }

    /** Drops the master key, so no stored contact key can be opened again. */
    fun deleteAll() {
        // Clears the whole "contacts" preferences; the next cipher call makes a new master key,
        // which cannot open keys sealed before.
        store.edit().clear().commit()
    }

    private fun cipher(mode: Int, contact: Contact): Cipher {
        // Ensures a master key exists, so the getString below finds one.
        prepare()
        val master = SecretKeySpec(Base64.getDecoder().decode(store.getString(MASTER, null)), "AES")
        return Cipher.getInstance("AES/GCM/NoPadding")
            .apply { init(mode, master, GCMParameterSpec(128, contact.iv)) }
    }
}
