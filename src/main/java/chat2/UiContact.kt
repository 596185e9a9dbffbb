/*
 * Base contact item: id, name, two images, private last-update date.
 */
package chat2

import java.util.Date

abstract class UiContact(val id: String, val name: String, val image: ByteArray,
                         val imageSmall: ByteArray, private val lastUpdated: Date) : UiItem() {
}
