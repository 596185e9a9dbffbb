package chat2

import java.util.Date

/**
 * Class for a UI contact request
 *
 * @property id the user's conversation id
 * @property name the user's name
 * @property image the user's image
 * @property imageSmall the user's thumbnail image
 * @property lastUpdated Date the user was last updated
 * @property message message of the request
 * @property isIncoming whether the request came from the other user
 */
class UiContactRequest(id: String, name: String, image: ByteArray, imageSmall: ByteArray, lastUpdated: Date, val message: String, val isIncoming: Boolean)
    : UiContact(id, name, image, imageSmall, lastUpdated)
