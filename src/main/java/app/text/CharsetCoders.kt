package app.text

import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlin.math.min
import app.text.a_2
import xc.i_2
import xc.j_2
import xc.m_2
import xc.q_2
import yc.g_2

/**
 * Compared as Long, then clamped to max, so the estimate fits an Int; max 10 with 100 bytes
 * reserves 10.
 */
fun CharsetDecoder.decodeString(input: m_2, max: Int = Int.MAX_VALUE): String =
	buildString(min(max.toLong(), input.estimateSize()).toInt()) {
		a_2.a(this@decodeString, input, this, max)
	}

internal fun CharsetEncoder.encodeToPacket(input: CharSequence, start: Int = 0, end: Int = input.length): j_2 {
	val builder = i_2()
	try {
		encodeChunks(builder, input, start, end)
		return builder.f1()
	} catch (t: Throwable) {
		// B0 is called on the partial builder before the error is rethrown.
		builder.B0()
		throw t
	}
}

// Writes whatever the encoder still holds into destination; returns the number of bytes written.
private fun CharsetEncoder.flushEncoder(destination: q_2): Int {
	// Starts at 1 and grows by one each pass until a_2.e reports the flush is done.
	var estimatedSize = 1
	var written = 0
	var view = g_2.d(destination, 1, null)
	try {
		while (true) {
			val before = view.f() - view.j()

			estimatedSize = if (a_2.e(this, view)) {
				0
			} else {
				estimatedSize + 1
			}

			val after = view.f() - view.j()
			written += before - after

			if (estimatedSize <= 0) break

			view = g_2.d(destination, 1, view)
		}
	} finally {
		// destination.d() runs even when encoding throws.
		destination.d()
	}

	return written
}

internal fun CharsetEncoder.encodeChunks(destination: q_2, input: CharSequence, start: Int, end: Int): Int {
	// An empty or reversed range writes nothing and skips the flush.
	if (start >= end) return 0

	var written = 0
	var position = start
	var view = g_2.d(destination, 1, null)
	try {
		while (true) {
			val before = view.f() - view.j()

			val chunkAdded = a_2.f(this, input, position, end, view)
			// A negative count would move position backwards.
			check(chunkAdded >= 0)
			position += chunkAdded

			val after = view.f() - view.j()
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

			view = g_2.d(destination, estimatedSize, view)
		}
	} finally {
		destination.d()
	}

	// The flush runs only after every char is encoded, and its bytes add to the total.
	return written + flushEncoder(destination)
}

// Packets report their exact size; other inputs are assumed to hold at least 16 bytes.
internal fun m_2.estimateSize(): Long = when (this) {
	is j_2 -> O0()
	else -> O0().coerceAtLeast(16)
}
