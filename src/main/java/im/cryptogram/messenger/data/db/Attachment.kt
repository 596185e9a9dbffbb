/*
 * OrmLite entity for a message attachment in the attachments table. Its numeric type drives the
 * name, the MIME type and the category checks. position and extras have no DatabaseField, so they
 * live only in memory and are lost on reload.
 */
package im.cryptogram.messenger.data.db

import app.db.BaseEntity
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "attachments")
class Attachment : BaseEntity() {
    companion object {
        /**
         * Names exist only for types 1 to 3. Types 0, 4 and any other value give an empty string,
         * which typeFromName maps back to 0, so a type 4 is lost when it goes through its name and
         * back.
         */
        fun typeToName(type: Int) = when (type) {
            1 -> "image"
            2 -> "video"
            3 -> "location"
            else -> ""
        }

        fun typeFromName(name: String) = when (name) {
            "image" -> 1
            "video" -> 2
            "location" -> 3
            else -> 0
        }
    }

    var position = 0

    @DatabaseField(generatedId = true)
    private var id: Long? = null

    @DatabaseField
    var isIncoming = false

    @DatabaseField
    var status = 0

    @DatabaseField
    var type = 0

    @DatabaseField
    var attId: String = ""

    val typeName: String get() = typeToName(type)

    @DatabaseField
    var filePath: String? = null

    @DatabaseField
    var url: String = ""

    @DatabaseField
    var size: Long = 0

    @DatabaseField
    var secret: String = ""

    @DatabaseField
    var thumbnail: String? = null

    @DatabaseField
    var text: String = ""

    @DatabaseField
    var uploadUrl: String? = null

    @DatabaseField(dataType = DataType.DATE)
    var date: Date = Date()

    var extras: Map<String, Any>? = null

    /**
     * Type 4 shares text/plain with location; any unknown type above 4 falls back to a generic
     * binary type.
     */
    val mimeType: String get() {
        return when (type) {
            0 -> ""
            1 -> "image/jpeg"
            2 -> "video/mp4"
            3 -> "text/plain" // location
            4 -> "text/plain"
            else -> "application/octet-stream"
        }
    }

    /**
     * Types 3 and 4 count as text and 1 and 2 as media; 0 and other values are neither.
     */
    val isTextType: Boolean get() {
        return type == 3 || type == 4
    }

    val isMedia: Boolean get() {
        return type == 1 || type == 2
    }
}
