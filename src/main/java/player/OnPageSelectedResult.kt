/*
 * A result carrying one Int page, compared by that value alone; hashCode returns page unchanged,
 * so equal results share a hash.
 */
package player

class OnPageSelectedResult(
    val page: Int,
): PlayerResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPageSelectedResult) return false

        if (page != other.page) return false

        return true
    }

    override fun hashCode(): Int {
        return page
    }

    override fun toString(): String {
        return "OnPageSelectedResult(page=$page)"
    }
}
