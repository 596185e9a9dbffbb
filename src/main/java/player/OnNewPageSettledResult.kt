/*
 * A result carrying one Int page; two instances are equal when their pages match, and the page
 * itself serves as the hash.
 */
package player

class OnNewPageSettledResult(
    val page: Int,
) : PlayerResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnNewPageSettledResult) return false

        if (page != other.page) return false

        return true
    }

    override fun hashCode(): Int {
        return page
    }

    override fun toString(): String {
        return "OnNewPageSettledResult(page=$page)"
    }
}
