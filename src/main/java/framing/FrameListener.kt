package framing

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/** Receives callbacks for incoming stream data, headers and resets. */
interface FrameListener {
    /** Handles [length] bytes of data for the stream, read from [source]. */
    fun data(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean

    /** Handles request headers.  */
    fun requestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

    /** Handles response headers.  */
    fun responseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    /** Handles a reset of the stream with [errorCode].  */
    fun rstStream(streamId: Int, errorCode: ErrorCode)

    /**
     * NONE holds no state, so one shared instance serves every caller.
     */
    companion object {
        /** Accepts everything and skips incoming data. */
        @JvmField
        val NONE: FrameListener = NoOpFrameListener()

        // Every callback accepts; data consumes exactly length bytes so the source is left at the
        // next frame.
        private class NoOpFrameListener : FrameListener {
            override fun data(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean {
                source.skip(length.toLong())
                return true
            }

            override fun requestHeaders(streamId: Int, requestHeaders: List<Header>) = true

            override fun responseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean) = true

            override fun rstStream(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
