/*
 * Char helpers for case-aware matching, UTF-16 surrogate detection and conversion to a
 * one-character string.
 */
package text

fun Char.charsMatch(otherChar: Char, ignoreCase: Boolean): Boolean {
    return if (this == otherChar) {
        true
    } else if (ignoreCase) {
        val thisUpper = Character.toUpperCase(this)
        val otherUpper = Character.toUpperCase(otherChar)
        // Also compares lowercase forms, since some characters have uppercase forms that differ
        // while their lowercase forms agree.
        thisUpper == otherUpper || Character.toLowerCase(thisUpper) == Character.toLowerCase(otherUpper)
    } else {
        false
    }
}

internal fun Char.isSurrogate() =
    this in '\uD800'..'\uDFFF'

fun Char.toRepresentation() =
    Character.toString(this)
