/*
 * A contact with empty id, name and images, dated at the epoch.
 */
package chat2

import java.util.Date

class UiContactEmpty: UiContact(
    id = "",
    name = "",
    image = byteArrayOf(),
    imageSmall = byteArrayOf(),
    lastUpdated = Date(0)
)
