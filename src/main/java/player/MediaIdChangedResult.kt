package player

/**
 * The player moved on to the item with this media id.
 */
data class MediaIdChangedResult(
    val mediaId: String,
) : PlayerResult()
