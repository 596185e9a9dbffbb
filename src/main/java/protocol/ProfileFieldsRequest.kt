package protocol

import app.bson.JsonField

/** A request for the whole profile: no field list. */
typealias ProfileGetRequest = ProfileFieldsRequest

/** Asks for a user's profile, only the listed wire fields when fields is given. */
class ProfileFieldsRequest(
    @JsonField("user_id") var userId: String = "",
    fields: List<String>? = null
) : Payload {
    /** Written as an ArrayList, the list type the mapper writes; a List, so the array it reads back fits. */
    @JsonField("fields")
    var fields: List<String>? = fields?.let { ArrayList(it) }
}
