/*
 * Maps Payload objects of one model class to BSON and to raw bytes. convertValue handles
 * attachment, list, map and nested-document values first, then falls back to the reflective base
 * conversions. fromBytes decodes bytes into a Document and then deserializes it. toBytes
 * serializes and encodes, except for EmptyMessage.
 */
package app.bson.mapper

import app.bson.BsonCodec
import org.bson.Document
import protocol.AttachmentPayload
import protocol.EmptyMessage
import protocol.MessageType
import protocol.Payload

class MessageMapper(modelClass: Class<out Payload>) : ReflectiveBsonMapper<Payload>(modelClass) {

    private fun encodeDocument(document: Document): ByteArray {
        return BsonCodec.encode(document)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun convertValue(name: String?, t: Class<*>, value: Any?): Any? {
        if (value == null) return null

        if (value is AttachmentPayload) {
            // Null when no mapper is registered for AttachmentPayload, so the field is left out.
            val mapper = MessageType.fromClass(AttachmentPayload::class.java)?.mapper
            return mapper?.serialize(value)
        } else if (value is ArrayList<*>) {
            return ListMapper.toBsonArray(value)
        } else if (value is HashMap<*, *>) {
            return DocumentMapper.toDocument(value)
        } else if (value is Document) {
            // A nested Document is converted here only for the names attachment and extra. Any
            // other name falls through to the base conversion by field type.
            when (name) {
                "attachment" -> {
                    val mapper = MessageType.fromClass(AttachmentPayload::class.java)?.mapper
                    return mapper?.deserialize(value)
                }
                "extra" -> return DocumentMapper.toMap(value)
            }
        }

        return super.convertValue(name, t, value)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun fromBytes(bytes: ByteArray): Payload {
        return this.deserialize(parseDocument(bytes))
    }

    fun parseDocument(bytes: ByteArray): Document {
        return BsonCodec.decode(bytes)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun toBytes(model: Payload): ByteArray {
        // EmptyMessage encodes to zero bytes, which PacketBsonMapper.toBson treats as having no
        // payload.
        return if (model is EmptyMessage) {
            ByteArray(0)
        } else encodeDocument(this.serialize(model))
    }
}
