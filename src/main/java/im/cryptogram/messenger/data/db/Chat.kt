/*
 * OrmLite entity for a chat with one contact, whose messages are loaded as a foreign collection.
 */
package im.cryptogram.messenger.data.db

import app.db.BaseEntity
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "chats")
class Chat : BaseEntity() {
    @DatabaseField(columnName = "id", generatedId = true)
    private var id: Long? = null

    /**
     * Every chat needs a contact. The column is indexed for lookups by contact, and
     * foreignAutoRefresh loads the full Contact when a chat is read.
     */
    @DatabaseField(
        canBeNull = false, columnName = "contact_id",
        foreign = true, foreignAutoRefresh = true,
        index = true,
    )
    var contact: Contact? = null

    /**
     * OrmLite fills this collection, newest message first, by ordering on the messages' date
     * column; the private setter stops callers from replacing it.
     */
    @ForeignCollectionField(
        columnName = "messages",
        orderColumnName = "date",
        orderAscending = false,
    )
    var messages: Collection<Message>? = null
        private set

    @DatabaseField(columnName = "updated_at")
    var updatedAt: Date = Date()
}
