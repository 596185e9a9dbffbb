package chat2

import java.util.Date

/**
 * Class containing the attributes of the contact that you are able to search for
 *
 * @property displayName the name of the user
 */
class UiContactSearch(id: String, name: String, image: ByteArray, imageSmall: ByteArray, val displayName: String) : UiContact(id, name, image, imageSmall, Date())
