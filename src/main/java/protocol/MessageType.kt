/*
 * Pairs each packet type with its wire title and payload class, and builds one MessageMapper per
 * entry from that class when the enum is initialized. Incoming packets are resolved by title
 * through fromType, outgoing ones by payload class through fromClass.
 */
package protocol

import app.bson.mapper.MessageMapper

/**
 * Each packet type: its title on the wire (Packet.type) and the payload class it carries.
 */
enum class MessageType(val title: String, private val model: Class<out Payload>) {
    AUTH_REQ("auth", PublicKeyAuthRequest::class.java),
    AUTH_FINGERPRINT_REQ("auth_fp", FingerprintAuthRequest::class.java),
    /**
     * ProfilePayload appears in five entries; fromClass returns AUTH_REPLY for it because that
     * entry is declared first.
     */
    AUTH_REPLY("auth_ok", ProfilePayload::class.java),
    AUTH_REGISTER_REPLY("auth_new", ProfilePayload::class.java),
    PROFILE_GET_REQ("profile_get", ProfileFieldsRequest::class.java),
    PROFILE_GET_REPLY("profile", ProfilePayload::class.java),
    PROFILE_UPDATE_REQ("profile_update", ProfileUpdateRequest::class.java),
    PROFILE_UPDATE_REPLY("profile_updated", ProfilePayload::class.java),
    PROFILE_SET_STATUS_REQ("status_set", SetStatusMessage::class.java),
    PROFILE_SET_STATUS_REPLY("status", SetStatusMessage::class.java),
    /**
     * Deletion reuses PublicKeyAuthRequest, so fromClass on that class gives AUTH_REQ, not this
     * entry.
     */
    PROFILE_DELETE_REQ("profile_delete", PublicKeyAuthRequest::class.java),
    /**
     * EmptyMessage is shared by several entries too; fromClass maps it to PROFILE_DELETE_REPLY,
     * the first of them.
     */
    PROFILE_DELETE_REPLY("profile_deleted", EmptyMessage::class.java),
    DEVICE_ADD_REQ("device_add", DeviceAddRequest::class.java),
    DEVICE_ADD_REPLY("device_added", EmptyMessage::class.java),
    BLACKLIST_ADD_REQ("blacklist_add", UserIdRequest::class.java),
    BLACKLIST_ADD_REPLY("blacklist_added", EmptyMessage::class.java),
    BLACKLIST_DELETE_REQ("blacklist_delete", UserIdRequest::class.java),
    BLACKLIST_DELETE_REPLY("blacklist_deleted", EmptyMessage::class.java),
    SEARCH_REQ("search", SearchRequest::class.java),
    SEARCH_REPLY("search_result", ProfilePayload::class.java),
    ATTACHMENT_CREATE_REQ("attachment_create", AttachmentPayload::class.java),
    ATTACHMENT_CREATE_REPLY("attachment", AttachmentPayload::class.java),
    CONTACT_REQUEST("contact_request", ContactKeyRequest::class.java),
    CONTACT_RESPONSE("contact_response", ContactKeyRequest::class.java),
    MESSAGE("msg", MessagePayload::class.java),
    MESSAGE_RECIEVED_ACK("ack_received", EmptyMessage::class.java),
    MESSAGE_READ_ACK("ack_read", EmptyMessage::class.java),
    MESSAGE_TYPING("typing", EmptyMessage::class.java),
    ERROR("error", ErrorMessage::class.java);

    /**
     * Built once per entry, so the mapper is shared by every packet of that type.
     */
    val mapper = MessageMapper(model)

    companion object {
        // Exact, case-sensitive match on the title; an unknown title gives null.
        fun fromType(title: String): MessageType? = entries.firstOrNull { it.title == title }

        /** The first type carrying this class; types sharing a class share the same encoding. */
        fun fromClass(model: Class<*>): MessageType? = entries.firstOrNull { it.model == model }
    }
}
