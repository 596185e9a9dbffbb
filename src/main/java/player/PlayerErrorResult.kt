/*
 * A result wrapping a Throwable; equality and hash defer to the wrapped Throwable, whose default
 * equality is identity, so distinct exception objects differ.
 */
package player

class PlayerErrorResult(
    val throwable: Throwable
) : PlayerResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerErrorResult) return false

        if (throwable != other.throwable) return false

        return true
    }

    override fun hashCode(): Int {
        return throwable.hashCode()
    }

    override fun toString(): String {
        return "PlayerErrorResult(throwable=$throwable)"
    }
}
