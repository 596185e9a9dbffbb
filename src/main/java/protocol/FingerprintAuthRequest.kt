package protocol

import app.bson.JsonField

/** Sign-in of a known user with the fingerprint of its public key. */
class FingerprintAuthRequest(
    @JsonField("fingerprint") var fingerprint: ByteArray = ByteArray(0),
    @JsonField("fingerprint_enabled") var fingerprintEnabled: Boolean = false
) : Payload
