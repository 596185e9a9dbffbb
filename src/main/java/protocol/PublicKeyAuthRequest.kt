package protocol

import app.bson.JsonField

/** Sign-in (or account deletion) with the full encoded public key. */
class PublicKeyAuthRequest(
    @JsonField("public_key") var publicKey: ByteArray = ByteArray(0),
    @JsonField("fingerprint_enabled") var fingerprintEnabled: Boolean = false
) : Payload
