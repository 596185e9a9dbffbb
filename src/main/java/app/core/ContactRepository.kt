/*
 * Keeps contact rows in the ORMLite contact table and drives the key exchange with peers. Outgoing
 * requests start as type 1 and incoming ones as type 2, and a handshake ends at type 0 once
 * ContactCrypto.deriveSharedKey has been given the peer's public key. Blacklisting moves a contact
 * to type 4 and back to 0, but only after the server replies. The user-facing mutations save
 * through contactDao and then publish the contact on a MessageSyncRouter event-bus subject; the
 * two handle methods for incoming packets only save. Key packets go out through
 * PacketRequester.send, and blacklist changes go through PacketRequester.request with a mapper
 * applied to the reply.
 */
package app.core

import app.sync.MessageSyncRouter
import app.websocket.PacketRequester
import com.j256.ormlite.dao.Dao
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.network.model.Packet
import app.crypto.ContactCrypto
import app.crypto.KeyEncoder
import app.db.DatabaseProvider
import protocol.ProfilePayload
import protocol.MessageType
import protocol.UserIdRequest
import timber.log.Timber
import java.sql.SQLException

/** Contact persistence and contact-request side effects. */
object ContactRepository {
    /**
     * A getter with no backing field: it calls DatabaseProvider.helper.getContactDao() again on
     * every access, and this object keeps no reference to the DAO.
     */
    private val contactDao: Dao<Contact, String> get() = DatabaseProvider.helper.getContactDao()

    /**
     * Creates an outgoing contact (type 1), prepares keys so selfPublicKey is available for the
     * request packet, then persists it with them.
     */
    fun createContact(userId: String, profile: ProfilePayload): Contact {
        val contact = Contact()
        contact.id = userId
        contact.type = 1
        applyProfile(contact, profile)

        // Keys are prepared before the save so the row is stored with them. If prepareKeys leaves
        // selfPublicKey null, checkNotNull below throws IllegalStateException after the row has
        // already been written.
        ContactCrypto.prepareKeys(contact)
        contactDao.createOrUpdate(contact)
        val selfPublicKey = checkNotNull(contact.selfPublicKey)
        sendContactRequest(selfPublicKey, contact.id)
        // This is published on contactStatusUpdates, not contactChanges, and only after the
        // request packet has been handed to send.
        MessageSyncRouter.eventBus.contactStatusUpdates.onNext(contact)
        return contact
    }

    /**
     * Throws IllegalArgumentException when no row exists. It then sets type 0, derives the shared
     * key from the peer key on the prepareKeys result, saves, replies with CONTACT_RESPONSE and
     * publishes on contactProfileUpdates. If anything throws before createOrUpdate, this method
     * does not write the type change.
     */
    fun acceptContact(userId: String): Contact {
        val contact = findContact(userId) ?: throw IllegalArgumentException("Contact with specified ID not found")
        contact.type = 0
        // The key fields are read from the value prepareKeys returns, while contact itself is what
        // gets saved and published.
        val contactDecrypted = ContactCrypto.prepareKeys(contact)
        val contactPublicKey = contactDecrypted.contactPublicKey
            ?: throw IllegalStateException("Contact public key is missing")
        ContactCrypto.deriveSharedKey(contactDecrypted, contactPublicKey)
        contactDao.createOrUpdate(contact)
        sendContactResponse(checkNotNull(contactDecrypted.selfPublicKey), contactDecrypted.id)
        MessageSyncRouter.eventBus.contactProfileUpdates.onNext(contact)
        return contact
    }

    /**
     * Only the profile fields are overwritten, and applyProfile keeps an existing stored public
     * key. The type and the key material stay as they are.
     */
    fun updateProfile(contact: Contact, profile: ProfilePayload): Contact {
        applyProfile(contact, profile)
        contactDao.createOrUpdate(contact)
        MessageSyncRouter.eventBus.contactChanges.onNext(contact)
        return contact
    }

    /**
     * Upserts the contact as type 3 whether or not a row existed, so an existing contact of any
     * type, a type 4 one included, becomes 3. The keys on an existing row are kept.
     */
    fun saveContact(userId: String, profile: ProfilePayload): Contact {
        val contact = findContact(userId) ?: Contact()
        contact.id = userId
        contact.type = 3
        applyProfile(contact, profile)
        contactDao.createOrUpdate(contact)
        MessageSyncRouter.eventBus.contactChanges.onNext(contact)
        return contact
    }

    /**
     * The row is gone by the time of publishing, so listeners get a fresh Contact carrying only
     * the id.
     */
    fun deleteContact(userId: String) {
        contactDao.deleteById(userId)
        MessageSyncRouter.eventBus.contactChanges.onNext(Contact().apply { id = userId })
    }

    /**
     * The local row changes only inside the mapper, which RxJava runs on a successful reply. If
     * the Single fails, the row stays as it is.
     */
    fun requestBlacklistAdd(userId: String): Single<Contact> = PacketRequester.request(
        UserIdRequest(userId),
        MessageType.BLACKLIST_ADD_REQ,
        MessageType.BLACKLIST_ADD_REPLY
    ).map(BlacklistAddMapper(userId))

    /**
     * This mirrors requestBlacklistAdd. The mapper sets type 0 rather than the earlier type, so a
     * contact that was type 1, 2 or 3 comes back as 0.
     */
    fun requestBlacklistDelete(userId: String): Single<Contact> = PacketRequester.request(
        UserIdRequest(userId),
        MessageType.BLACKLIST_DELETE_REQ,
        MessageType.BLACKLIST_DELETE_REPLY
    ).map(BlacklistDeleteMapper(userId))

    /**
     * Returns null both when queryForId finds no row and when it throws SQLException, so callers
     * cannot tell a database error from a missing contact.
     */
    fun findContact(userId: String): Contact? = try {
        contactDao.queryForId(userId)
    } catch (e: SQLException) {
        null
    }

    /**
     * Matches the "type" column against 4; the elvis operator turns a null result into an empty
     * list.
     */
    fun getBlacklist(): List<Contact> = contactDao.queryForEq("type", 4) ?: emptyList()

    /**
     * Records an incoming contact request as type 2. When local key material already exists from
     * this side's own request, both sides have asked, so it completes the handshake at once (type
     * 0, derive shared key, reply) instead of waiting for acceptance. A blacklisted contact (type
     * 4) is returned unchanged, so it stays blocked.
     */
    fun handleContactRequest(userId: String, contactKey: ByteArray, profile: ProfilePayload): Contact {
        // An unknown sender gets a new Contact. The type 4 check comes before any field is
        // touched, so nothing is saved or sent for a blacklisted contact.
        val contact = findContact(userId) ?: Contact()
        if (contact.type == 4) return contact
        contact.id = userId
        contact.type = 2
        contact.contactPublicKey = contactKey
        applyProfile(contact, profile)
        val selfPrivateKey = contact.selfPrivateKey
        val selfPublicKey = contact.selfPublicKey
        // An empty key array counts as missing, just like null.
        if (selfPrivateKey != null && selfPrivateKey.isNotEmpty() && selfPublicKey != null && selfPublicKey.isNotEmpty()) {
            contact.type = 0
            ContactCrypto.deriveSharedKey(contact, contactKey)
            sendContactResponse(checkNotNull(contact.selfPublicKey), contact.id)
        }
        // The row is written once, after any reply is sent, in both the type 2 and the type 0
        // outcome.
        contactDao.createOrUpdate(contact)
        return contact
    }

    /**
     * Stores the peer key, type 0 and the shared key. Without local keys it throws before
     * anything is stored. A blacklisted contact (type 4) is returned unchanged, so it stays blocked.
     */
    fun handleContactResponse(userId: String, contactKey: ByteArray): Contact {
        val contact = findContact(userId) ?: Contact()
        if (contact.type == 4) return contact
        contact.id = userId
        contact.type = 0
        contact.contactPublicKey = contactKey
        // Only selfPrivateKey is checked. No reply is sent on this path, so selfPublicKey is never
        // read.
        if (contact.selfPrivateKey == null) throw IllegalStateException("Contact keys missing during contact response")
        ContactCrypto.deriveSharedKey(contact, contactKey)
        contactDao.createOrUpdate(contact)
        return contact
    }

    /**
     * Copies the profile fields, then reconciles the long-term key: the encoded bytes of the key
     * decoded by KeyEncoder are stored only when contact.publicKey is null. A different key on a
     * known contact is logged and ignored, so this path never replaces a stored key. updatedAt is
     * copied only when the profile has one. Any exception from decodePublicKey reaches the caller
     * before that caller saves.
     */
    private fun applyProfile(contact: Contact, profile: ProfilePayload): Contact {
        contact.username = profile.username
        contact.displayName = profile.displayName
        contact.email = profile.email
        contact.phone = profile.phone
        contact.avatarSmall = profile.avatarSmall
        contact.avatarLarge = profile.avatarLarge
        val profilePublicKey = KeyEncoder.decodePublicKey(profile.publicKey).encoded
        val contactPublicKey = contact.publicKey
        if (contactPublicKey == null) {
            contact.publicKey = profilePublicKey
        } else if (!contactPublicKey.contentEquals(profilePublicKey)) {
            Timber.w("Contact public key changed for id: " + profile.id)
        }
        profile.updatedAt?.let { contact.updatedAt = it }
        return contact
    }

    /**
     * Both send helpers wrap the key in a ContactKeyRequest and differ only in the message type.
     * Whatever send returns is not used, and no reply is awaited.
     */
    private fun sendContactRequest(publicKey: ByteArray, contactId: String) {
        val request = Packet(
            protocol.ContactKeyRequest(publicKey),
            MessageType.CONTACT_REQUEST,
            contactId
        )
        PacketRequester.send(request)
    }

    /**
     * Called by acceptContact and by handleContactRequest when it finishes the handshake at once.
     */
    private fun sendContactResponse(publicKey: ByteArray, contactId: String) {
        val response = Packet(
            protocol.ContactKeyRequest(publicKey),
            MessageType.CONTACT_RESPONSE,
            contactId
        )
        PacketRequester.send(response)
    }

    /**
     * Runs on the blacklist-add reply and ignores the packet's content. A missing contact throws
     * IllegalArgumentException, which surfaces as an error in the Single. It uses update rather
     * than createOrUpdate, so it only changes an existing row.
     */
    private class BlacklistAddMapper(
        private val userId: String
    ) : Function<Packet, Contact> {
        override fun apply(packet: Packet): Contact {
            val contact = findContact(userId)
                ?: throw IllegalArgumentException("Contact with specified ID not found")
            contact.type = 4
            contactDao.update(contact)
            MessageSyncRouter.eventBus.contactChanges.onNext(contact)
            return contact
        }
    }

    /**
     * Works the same way as BlacklistAddMapper but sets type 0.
     */
    private class BlacklistDeleteMapper(
        private val userId: String
    ) : Function<Packet, Contact> {
        override fun apply(packet: Packet): Contact {
            val contact = findContact(userId)
                ?: throw IllegalArgumentException("Contact with specified ID not found")
            contact.type = 0
            contactDao.update(contact)
            MessageSyncRouter.eventBus.contactChanges.onNext(contact)
            return contact
        }
    }
}
