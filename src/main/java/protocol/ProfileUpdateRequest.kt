package protocol

import app.bson.JsonField

/** Changes the fields that are set. */
class ProfileUpdateRequest : Payload {
    @JsonField("username")
    var username: String? = null
    @JsonField("avatar")
    var avatar: ByteArray? = null
}
