package protocol

import app.bson.JsonField

/** Codes: 2004 unknown fingerprint, 1004 blacklisted. */
class ErrorMessage : Payload {
    /**
     * 0 until a code is set or read.
     */
    @JsonField("code")
    var code = 0
}
