package protocol

import app.bson.JsonField

/** The sender's public key for this contact, in a contact request or response. */
class ContactKeyRequest(@JsonField("public_key") var publicKey: ByteArray = ByteArray(0)) : Payload
