package protocol

import app.bson.JsonField
import java.util.Date

/** A user's profile, as the server sends it. */
class ProfilePayload : Payload {
    /**
     * Fields default to empty strings and empty arrays, and dates to null, until set or read.
     */
    @JsonField("id")
    var id = ""
    @JsonField("username")
    var username = ""
    @JsonField("display_name")
    var displayName = ""
    @JsonField("email")
    var email = ""
    @JsonField("phone")
    var phone = ""
    @JsonField("status")
    var status = ""
    @JsonField("avatar_128")
    var avatarSmall = ByteArray(0)
    @JsonField("avatar_large")
    var avatarLarge = ByteArray(0)
    @JsonField("public_key")
    var publicKey = ByteArray(0)
    @JsonField("last_seen")
    var lastSeen: Date? = null
    @JsonField("updated_at")
    var updatedAt: Date? = null

    // Other names callers use for the same fields; they have no backing field, so they are not
    // on the wire. name falls back to the username while the display name is blank.
    var name: String
        get() = displayName.ifBlank { username }
        set(value) { displayName = value }
    /**
     * These three are read-only aliases: nickname is the username, bio the display name, avatar
     * the small avatar.
     */
    val nickname get() = username
    val bio get() = displayName
    val avatar get() = avatarSmall
}
