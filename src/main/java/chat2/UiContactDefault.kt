package chat2

import java.util.Date

/**
 * A contact together with its last message, the message time and prefix
 */
class UiContactDefault(
    id: String,
    name: String,
    image: ByteArray,
    imageSmall: ByteArray,
    lastUpdated: Date,
    val time: String,
    val message: String,
    val messagePrefix: String,
    val unreadCount: Long,
    val muted: Boolean = false,
    val hidden: Boolean = false,
    val messageStatusOutgoing: Boolean = false,
    val messageStatusIncoming: Boolean = false
) : UiContact(id, name, image, imageSmall, lastUpdated)
