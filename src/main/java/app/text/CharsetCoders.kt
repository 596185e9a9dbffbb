package app.text

import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlin.math.min
import io.ktor.utils.io.charsets.decode
import io.ktor.utils.io.charsets.encodeComplete
import io.ktor.utils.io.charsets.encodeImpl
import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.internal.prepareWriteHead

/**
 * Compared as Long, then clamped to max, so the estimate fits an Int; max 10 with 100 bytes
 * reserves 10.
 */
fun CharsetDecoder.decodeString(input: Input, max: Int = Int.MAX_VALUE): String =
	buildString(min(max.toLong(), input.estimateSize()).toInt()) {
		this@decodeString.decode(input, this, max)
	}

internal fun CharsetEncoder.encodeToPacket(input: CharSequence, start: Int = 0, end: Int = input.length): ByteReadPacket {
	val builder = BytePacketBuilder()
	try {
		encodeChunks(builder, input, start, end)
		return builder.build()
	} catch (t: Throwable) {
		// release is called on the partial builder before the error is rethrown.
		builder.release()
		throw t
	}
}

// Writes whatever the encoder still holds into destination; returns the number of bytes written.
private fun CharsetEncoder.flushEncoder(destination: Output): Int {
	// Starts at 1 and grows by one each pass until encodeComplete reports the flush is done.
	var estimatedSize = 1
	var written = 0
	var view = destination.prepareWriteHead(1, null)
	try {
		while (true) {
			val before = view.limit - view.writePosition

			estimatedSize = if (encodeComplete(view)) {
				0
			} else {
				estimatedSize + 1
			}

			val after = view.limit - view.writePosition
			written += before - after

			if (estimatedSize <= 0) break

			view = destination.prepareWriteHead(1, view)
		}
	} finally {
		// afterHeadWrite runs even when encoding throws.
		destination.afterHeadWrite()
	}

	return written
}

internal fun CharsetEncoder.encodeChunks(destination: Output, input: CharSequence, start: Int, end: Int): Int {
	// An empty or reversed range writes nothing and skips the flush.
	if (start >= end) return 0

	var written = 0
	var position = start
	var view = destination.prepareWriteHead(1, null)
	try {
		while (true) {
			val before = view.limit - view.writePosition

			val chunkAdded = encodeImpl(input, position, end, view)
			// A negative count would move position backwards.
			check(chunkAdded >= 0)
			position += chunkAdded

			val after = view.limit - view.writePosition
			written += before - after

			// Ask for a larger buffer when nothing fit into the current one
			val estimatedSize = if (position >= end) {
				0
			} else if (chunkAdded == 0) {
				8
			} else {
				1
			}

			if (estimatedSize <= 0) break

			view = destination.prepareWriteHead(estimatedSize, view)
		}
	} finally {
		destination.afterHeadWrite()
	}

	// The flush runs only after every char is encoded, and its bytes add to the total.
	return written + flushEncoder(destination)
}

// Packets report their exact size; other inputs are assumed to hold at least 16 bytes.
internal fun Input.estimateSize(): Long = when (this) {
	is ByteReadPacket -> remaining
	else -> remaining.coerceAtLeast(16)
}
