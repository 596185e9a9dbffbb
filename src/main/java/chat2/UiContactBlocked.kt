package chat2

import java.util.Date

/**
 * Object to represent a blocked contact
 *
 * @property id Conversation id of the contact
 * @property name Display name of the contact
 * @property image Image of the contact
 * @property imageSmall Image thumbnail of the contact
 * @property lastUpdated Date of last update of contact
 */
class UiContactBlocked(id: String, name: String, image: ByteArray,
                        imageSmall: ByteArray, lastUpdated: Date) : UiContact(id, name, image, imageSmall,
    lastUpdated)
