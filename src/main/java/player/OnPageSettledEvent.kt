/*
 * An event carrying one Int page; equal pages mean equal events, and the page value is returned as
 * the hash.
 */
package player

class OnPageSettledEvent(
    val page: Int,
): PlayerEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPageSettledEvent) return false

        if (page != other.page) return false

        return true
    }

    override fun hashCode(): Int {
        return page
    }

    override fun toString(): String {
        return "OnPageSettledEvent(page=$page)"
    }
}
