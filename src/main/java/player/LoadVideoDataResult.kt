/*
 * A result pairing a MediaData list with currentMediaItemIndex; two are equal only when the lists
 * match element by element and the indices agree.
 */
package player

class LoadVideoDataResult(
    val mediaData: List<MediaData>,
    val currentMediaItemIndex: Int,
): PlayerResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadVideoDataResult) return false

        if (mediaData != other.mediaData) return false
        if (currentMediaItemIndex != other.currentMediaItemIndex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mediaData.hashCode()
        // Mixes with multiplier 31: a list hash h and index 2 give 31*h + 2, with Int overflow
        // wrapping.
        result = 31 * result + currentMediaItemIndex
        return result
    }

    override fun toString(): String {
        return "LoadVideoDataResult(mediaData=$mediaData, currentMediaItemIndex=$currentMediaItemIndex)"
    }
}
