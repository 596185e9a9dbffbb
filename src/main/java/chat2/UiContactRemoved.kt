/*
 * A removed contact that only passes its five values to UiContact.
 */
package chat2

import java.util.Date

class UiContactRemoved(id: String, name: String, image: ByteArray, imageSmall: ByteArray, lastUpdated: Date): UiContact(id, name, image, imageSmall, lastUpdated)
