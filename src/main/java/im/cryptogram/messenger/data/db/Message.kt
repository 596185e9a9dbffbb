/*
 * OrmLite entity for one chat message, linked to its chat, its contact and an optional attachment,
 * each loaded automatically when the message is read. Its date column is the one Chat orders its
 * messages by.
 */
package im.cryptogram.messenger.data.db

import app.db.BaseEntity
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import im.cryptogram.messenger.App
import im.cryptogram.messenger.R
import java.util.Date

@DatabaseTable(tableName = "messages")
class Message : BaseEntity() {
    /**
     * OrmLite assigns this on insert. It stays null until the message is saved, and the private
     * setter stops other code from changing it.
     */
    @DatabaseField(generatedId = true)
    var id: Long? = null
        private set

    @DatabaseField(
        foreign = true, foreignAutoRefresh = true,
    )
    var chat: Chat? = null

    @DatabaseField(
        foreign = true, foreignAutoRefresh = true,
        index = true,
    )
    var contact: Contact? = null

    @DatabaseField
    var status = 0

    @DatabaseField
    var type = 0

    /**
     * Indexed for lookups by packetId.
     */
    @DatabaseField(index = true)
    var packetId: String = ""

    @DatabaseField
    var text: String = ""

    // Type 2 messages show a contact request/response label chosen by status
    val displayText: String
        get() = if (type != 2) text.ifBlank { "..." } else when (status) {
            // For example, type 2 with status 102 shows the outgoing contact request label, while
            // other types show their text, or "..." when the text is blank. These lookups use
            // App.getContext with !!, so they throw if App has not yet set its context.
            101 -> App.getContext()!!.resources.getString(R.string.contact_request_in)
            102 -> App.getContext()!!.resources.getString(R.string.contact_request_out)
            103 -> App.getContext()!!.resources.getString(R.string.contact_response_in)
            104 -> App.getContext()!!.resources.getString(R.string.contact_response_out)
            else -> "..."
        }

    @DatabaseField(
        canBeNull = true,
        foreign = true, foreignAutoRefresh = true,
    )
    var attachment: Attachment? = null

    @DatabaseField(columnName = "date", dataType = DataType.DATE)
    var date: Date = Date()
}
