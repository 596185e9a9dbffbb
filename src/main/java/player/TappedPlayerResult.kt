/*
 * A result carrying one Int drawable, the same shape as AnimationEffect; equal drawables mean
 * equal results, and the Int is the hash.
 */
package player

class TappedPlayerResult(
    val drawable: Int
) : PlayerResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TappedPlayerResult) return false

        if (drawable != other.drawable) return false

        return true
    }

    override fun hashCode(): Int {
        return drawable
    }

    override fun toString(): String {
        return "TappedPlayerResult(drawable=$drawable)"
    }
}
