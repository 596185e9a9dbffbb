package protocol

import app.bson.JsonField

/**
 * Fields default to empty strings and zero until set or read.
 */
class AttachmentPayload : Payload {
    @JsonField("id")
    var id = ""
    /** Attachment type name, e.g. "image" or "video". */
    @JsonField("type")
    var type = ""
    @JsonField("secret")
    var secret = ""
    /**
     * A Long, because sizes may pass the Int range, e.g. 5_000_000_000 bytes.
     */
    @JsonField("size")
    var size = 0L
    @JsonField("url")
    var url = ""
    @JsonField("filename")
    var filename = ""
    @JsonField("upload_url")
    var uploadUrl = ""
    /** Sent as a sub-document, e.g. {lat, lon} for a location. */
    @JsonField("extra")
    var extra: Map<String, Any>? = null
}
