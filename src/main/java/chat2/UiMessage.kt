package chat2

import java.util.Date

/**
 * direction is 0 incoming, 1 outgoing, 2 event; type is the attachment type (0 none, 1 image,
 * 2 video, 3 location, 4 link); mediaStatus is 255 once the media is local, 1 in transfer, -1 failed.
 *
 * @property status Message status, can change
 * @property progress Media progress, can change
 */
class UiMessage(
    val id: Long,
    val date: Date,
    val time: String,
    val size: Long,
    val text: String,
    val mediaId: String,
    var status: Int,
    val type: Int,
    val thumbnail: String,
    val data: String,
    val url: String,
    val metadata: String,
    val mediaStatus: Int,
    val day: Long,
    val direction: Int,
    var progress: Int
) : UiItem() {
    var caption: String = ""

    /**
     * Whether the media type is one of the playable types
     */
    val hasMedia: Boolean get() = type == 1 || type == 2
}
