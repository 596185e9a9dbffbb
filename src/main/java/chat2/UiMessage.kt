package chat2

import java.util.Date

/**
 *
 * @property status Message status, can change
 * @property mediathumbnail Media thumbnail, can change
 * @property progress Media progress, can change
 */
class UiMessage(
    val messageId: Long,
    private val date: Date,
    val time: String,
    val mediaSize: Long,
    val text: String,
    val mediaId: String,
    var status: Int,
    val type: Int,
    var mediathumbnail: String,
    val mediaPath: String,
    val mediaUrl: String,
    val mediaTitle: String,
    val mediaType: Int,
    val deadline: Long,
    val retryCount: Int,
    var progress: Int
) : UiItem() {
    /**
     * Whether the media type is one of the playable types
     */
    val isPlayable: Boolean get() = mediaType == 1 || mediaType == 2
}
