/*
 * Malformed-input error that reports an input length of zero and takes its message from the
 * caller.
 */
package app.text

import java.nio.charset.MalformedInputException

internal open class DecodeException(override val message: String) : MalformedInputException(0)
