/*
 * Holds one media entry's id, type, URIs and optional aspectRatio, compared field by field with a
 * matching hash.
 */
package player

class MediaData(
    var id: String,
    val type: Int,
    val mediaUri: String,
    val previewImageUri: String,
    val aspectRatio: Float?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaData) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (mediaUri != other.mediaUri) return false
        if (previewImageUri != other.previewImageUri) return false
        if (aspectRatio != other.aspectRatio) return false

        return true
    }

    override fun hashCode(): Int {
        // id is a var, so the hash tracks its current value; keep id unchanged while the instance
        // sits in a hash-based collection.
        var result = id.hashCode()
        result = 31 * result + type
        result = 31 * result + mediaUri.hashCode()
        result = 31 * result + previewImageUri.hashCode()
        // A null aspectRatio adds 0, leaving 31 times the previous value.
        result = 31 * result + (aspectRatio?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MediaData(id=$id, type=$type, mediaUri=$mediaUri, previewImageUri=$previewImageUri, aspectRatio=$aspectRatio)"
    }
}
