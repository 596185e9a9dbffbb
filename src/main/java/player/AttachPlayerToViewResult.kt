/*
 * A result holding one Boolean, doAttach; two instances are equal exactly when their flags match.
 */
package player

class AttachPlayerToViewResult(
    val doAttach: Boolean
): PlayerResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachPlayerToViewResult) return false

        if (doAttach != other.doAttach) return false

        return true
    }

    override fun hashCode(): Int {
        // true hashes to 1 and false to 0, matching equals.
        return if (doAttach) 1 else 0
    }

    override fun toString(): String {
        return "AttachPlayerToViewResult(doAttach=$doAttach)"
    }
}
