/*
 * A command carrying one Int, drawable, on which its equality, hash and text all depend.
 */
package player

class AnimationEffect(
    val drawable: Int,
): PlayerCommand() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimationEffect) return false

        if (drawable != other.drawable) return false

        return true
    }

    override fun hashCode(): Int {
        // The Int itself serves as the hash, consistent with equals.
        return drawable
    }

    override fun toString(): String {
        return "AnimationEffect(drawable=$drawable)"
    }
}
