/*
 * Checks the charset encoder and decoder extensions on ktor byte packets, with text that spans
 * several buffers.
 */
package app.text

import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.readBytes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CharsetCodersTest {
    // Multi-byte chars and surrogate pairs, longer than one 4 KiB buffer.
    private val text = "añ€😀".repeat(2000)

    @Test
    fun encodesAcrossBuffersAndDecodesBack() {
        val expected = text.toByteArray(Charsets.UTF_8)
        val builder = BytePacketBuilder()
        // encodeChunks returns the count of bytes written, which must match Java's own UTF-8
        // encoding in count and content.
        assertEquals(expected.size, Charsets.UTF_8.newEncoder().encodeChunks(builder, text, 0, text.length))
        assertArrayEquals(expected, builder.build().readBytes())

        // The text must survive encodeToPacket and decodeString whole, surrogate pairs included at
        // buffer edges.
        val packet = Charsets.UTF_8.newEncoder().encodeToPacket(text)
        assertEquals(text, Charsets.UTF_8.newDecoder().decodeString(packet))
    }
}
