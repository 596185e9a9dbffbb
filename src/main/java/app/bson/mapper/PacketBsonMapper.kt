/*
 * Converts a Packet to and from a BSON Document. The reflective base handles the Packet's
 * annotated fields, and the payload is handled here on its own. On reading, the packet's type
 * picks a MessageMapper through MessageType, which decodes an embedded document, binary bytes or a
 * list of either. On writing, the payload is stored as encoded bytes with its length and a
 * signature.
 */
package app.bson.mapper

import org.bson.types.Binary
import org.bson.Document
import im.cryptogram.messenger.data.network.model.Packet
import app.crypto.KeyEncoder
import protocol.MessageList
import protocol.MessageType
import protocol.Payload
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException

class PacketBsonMapper : ReflectiveBsonMapper<Packet>(Packet::class.java) {

    /**
     * Converts recursively, so a list becomes a MessageList of those items that convert. Any value
     * type not handled below yields null.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun convertPayload(value: Any?, mapper: MessageMapper): Payload? {
        var payload: Payload? = null

        if (value is Document) {
            payload = mapper.deserialize(value)
        } else if (value is Binary) {
            val data = value.getData()
            payload = mapper.fromBytes(data)
        } else if (value is ArrayList<*>) {
            val list = MessageList()
            for (item in value) {
                val msg = convertPayload(item, mapper)
                if (msg != null) {
                    list.add(msg)
                }
            }
            payload = list
        }

        return payload
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun fromBson(document: Document): Packet {
        val packet = super.deserialize(document)

        val type = MessageType.fromType(packet.type)
        val mapper = type?.mapper
        val value = document["payload"]

        // Raw binary payload bytes are kept on the packet even when no mapper is found for its
        // type.
        if (value is Binary) {
            packet.data = value.getData()
        }

        if (value != null && mapper != null) {
            packet.payload = convertPayload(value, mapper)
        }

        return packet
    }

    @Throws(
        IOException::class, IllegalAccessException::class, InstantiationException::class, InvalidKeyException::class,
        KeyStoreException::class, NoSuchAlgorithmException::class, SignatureException::class,
        UnrecoverableEntryException::class, CertificateException::class
    )
    fun toBson(model: Packet): Document {
        val document = super.serialize(model)

        val payload = model.payload
        if (payload != null) {
            // The mapper is looked up by the payload's runtime class, not by the packet's type
            // field.
            val type = MessageType.fromClass(payload.javaClass)
            val messageMapper = type?.mapper

            val data = messageMapper?.toBytes(payload)
            // An empty or missing encoding, as for EmptyMessage or an unregistered class, leaves
            // payload, length and sig out of the document.
            if (data != null && data.isNotEmpty()) {
                document.put("payload", data)
                document.put("length", data.size)
                document.put("sig", KeyEncoder.signData(data))
            }
        }

        return document
    }
}
