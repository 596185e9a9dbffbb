package protocol

import app.bson.JsonField

/** A chat message: msgType is "text", "image", "video" or "location". */
class MessagePayload : Payload {
    /**
     * An empty string until set.
     */
    @JsonField("msg_type")
    var msgType = ""
    @JsonField("msg_body")
    var msgBody = ByteArray(0)
    @JsonField("msg_len")
    var msgLen = 0
    /**
     * Null when the message has no attachment.
     */
    @JsonField("attachment")
    var attachment: AttachmentPayload? = null
}
