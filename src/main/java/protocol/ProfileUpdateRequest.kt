/*
 * Every field starts null, so a new request holds only what the caller assigns, each under the
 * wire key on its annotation.
 */
package protocol

import app.bson.JsonField

/** Changes the fields that are set. */
class ProfileUpdateRequest : Payload {
    @JsonField("username")
    var username: String? = null
    @JsonField("avatar")
    var avatar: ByteArray? = null
    @JsonField("display_name")
    var displayName: String? = null
    @JsonField("email")
    var email: String? = null
    @JsonField("phone")
    var phone: String? = null
}
