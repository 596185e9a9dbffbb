/*
 * Sends profile requests through PacketRequester. Each request pairs a request message type with
 * its reply type, and the reply packet is mapped by casting its payload to the expected protocol
 * class. Only updateProfile fills the in-memory cachedProfile, and only the delete path clears it;
 * the fetch methods leave it untouched. After the server replies, deleteProfile wipes keys,
 * contact crypto, database tables, settings and the cache, then disconnects the socket.
 */
package app.core

import app.crypto.ContactCrypto
import app.crypto.KeyEncoder
import app.db.DatabaseProvider
import app.sync.UserSettings
import app.websocket.PacketRequester
import app.websocket.WebSocketManager
import im.cryptogram.messenger.data.network.model.Packet
import io.reactivex.rxjava3.core.Single
import protocol.ProfilePayload
import protocol.MessageType
import protocol.PublicKeyAuthRequest
import protocol.ProfileFieldsRequest
import protocol.ProfileGetRequest
import protocol.ProfileUpdateRequest
import protocol.SetStatusMessage
import timber.log.Timber

object ProfileManager {

    /** Cached user profile */
    private var cachedProfile: ProfilePayload? = null

    /**
     * Get cached profile.
     */
    fun getCachedProfile(): ProfilePayload? {
        return cachedProfile
    }




    /**
     * Set cached profile.
     * @param contact Contact record
     */
    fun setCachedProfile(contact: ProfilePayload?) {
        cachedProfile = contact
    }

    /**
     * Fetch user profile.
     * @param userId User ID
     */
    fun fetchProfile(userId: String): Single<ProfilePayload> {
        Timber.tag("ProfileManager").d("Profile request: $userId")

        // The reply is matched by PROFILE_GET_REPLY and its payload is cast straight to ProfilePayload,
        // so a reply of another shape fails the Single with a ClassCastException.
        return PacketRequester.request(ProfileGetRequest(userId),
                MessageType.PROFILE_GET_REQ,
                MessageType.PROFILE_GET_REPLY)
                .map { packet -> ProfilePayloadMapper.mapPacket(packet) }
    }

    /**
     * Update the profile.
     * @param profile Profile details
     */
    fun updateProfile(profile: ProfileUpdateRequest): Single<ProfilePayload> {
        return PacketRequester.request(profile,
                MessageType.PROFILE_UPDATE_REQ,
                MessageType.PROFILE_UPDATE_REPLY)
                .map { packet -> ProfileUpdateMapper.mapPacket(packet) }
                .doOnSuccess(::setCachedProfile)
    }

    /**
     * Set user status.
     * @param active Set or unset.
     */
    fun setStatus(active: Boolean): Single<SetStatusMessage> {
        return PacketRequester.request(SetStatusMessage(active),
                MessageType.PROFILE_SET_STATUS_REQ,
                MessageType.PROFILE_SET_STATUS_REPLY)
                .map { packet -> ProfileStatusMapper.mapPacket(packet) }
    }

    /**
     * Fetch user's profile fields.
     * @param userId User ID
     */
    fun fetchProfileFields(userId: String): Single<ProfilePayload> {
        Timber.tag("ProfileManager").d("Profile request 'fields': $userId")

        // Reuses the full-profile message types, so the reply is matched the same way as in
        // fetchProfile, but asks for only these five fields. Any other fields of the returned
        // ProfilePayload are whatever the server fills in.
        return PacketRequester.request(ProfileFieldsRequest(userId, listOf("id", "last_seen", "updated_at", "display_name", "avatar_128")),
                MessageType.PROFILE_GET_REQ,
                MessageType.PROFILE_GET_REPLY,
                useTimeout = false)
                .map { packet -> ProfileFieldsMapper.mapPacket(packet) }
    }

    /**
     * Fetch user's last seen flag
     * @param userId User ID
     */
    fun fetchProfileLastSeen(userId: String): Single<ProfilePayload> {
        Timber.tag("ProfileManager").d("Profile request 'lats_seen': $userId")

        return PacketRequester.request(ProfileFieldsRequest(userId, listOf("last_seen")),
                MessageType.PROFILE_GET_REQ,
                MessageType.PROFILE_GET_REPLY,
                useTimeout = false)
                .map(ProfileIdMapper(userId)::mapPacket)
    }

    /**
     * Delete entire profile.
     */
    fun deleteProfile(): Single<Boolean> {
        // The key is read before the request is sent because the mapper clears the keys once the
        // reply arrives.
        val key = KeyEncoder.getKey()

        return PacketRequester.request(PublicKeyAuthRequest(key.encoded, false),
                MessageType.PROFILE_DELETE_REQ,
                MessageType.PROFILE_DELETE_REPLY)
                .map { packet -> DeleteAllRecordsMapper.mapPacket(packet) }
    }

    /** Mapper */
    private object DeleteAllRecordsMapper {

        fun mapPacket(packet: Packet): Boolean {
            // The wipe ends with the disconnect, so the socket closes only after all local state
            // is gone.
            KeyEncoder.clearKeys()
            ContactCrypto.deleteAll()
            DatabaseProvider.getDatabase().clearTables()
            UserSettings.clearAll()
            setCachedProfile(null)

            WebSocketManager.disconnect()
            Timber.d("ALL RECORDS DELETED SUCCESSFULLY")

            // Always true once every step has returned; an exception in any step fails the Single
            // instead.
            return true
        }
    }

    /** Mapper */
    private object ProfileFieldsMapper {

        fun mapPacket(packet: Packet): ProfilePayload {
            return packet.payload as ProfilePayload
        }
    }

    /** Mapper */
    private object ProfileStatusMapper {

        fun mapPacket(packet: Packet): SetStatusMessage {
            return packet.payload as SetStatusMessage
        }
    }

    /** Mapper */
    private object ProfileUpdateMapper {

        fun mapPacket(packet: Packet): ProfilePayload {
            return packet.payload as ProfilePayload
        }
    }

    /** Mapper */
    private object ProfilePayloadMapper {

        fun mapPacket(packet: Packet): ProfilePayload {
            return packet.payload as ProfilePayload
        }
    }

    /** Mapper */
    private class ProfileIdMapper(val userId: String) {

        fun mapPacket(packet: Packet): ProfilePayload {
            // The payload object from the packet is changed in place and returned, not copied.
            val contact = packet.payload as ProfilePayload
            contact.id = userId

            return contact
        }
    }
}
