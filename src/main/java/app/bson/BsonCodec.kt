/*
 * Turns a BSON Document into its binary bytes and back, through one DocumentCodec.
 */
package app.bson

import org.bson.BsonBinaryReader
import org.bson.BsonBinaryWriter
import org.bson.Document
import org.bson.codecs.DecoderContext
import org.bson.codecs.DocumentCodec
import org.bson.codecs.EncoderContext
import org.bson.io.BasicOutputBuffer
import java.nio.ByteBuffer

/** Converts a document to and from its BSON bytes. */
object BsonCodec {
    /**
     * One codec serves every call, while encode and decode each build their own buffer, writer or
     * reader.
     */
    private val codec = DocumentCodec()

    fun encode(document: Document): ByteArray {
        val buffer = BasicOutputBuffer()
        codec.encode(BsonBinaryWriter(buffer), document, EncoderContext.builder().build())
        return buffer.toByteArray()
    }

    /**
     * The array is read from its start and must hold one complete document.
     */
    fun decode(bytes: ByteArray): Document =
        codec.decode(BsonBinaryReader(ByteBuffer.wrap(bytes)), DecoderContext.builder().build())
}
