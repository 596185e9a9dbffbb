/*
 * Opens the SQLite database through OrmLite, creates the four entity tables and hands out one
 * cached DAO per entity. onCreate builds the tables without dropping anything. Upgrade and
 * downgrade share one path that drops and rebuilds every table, which loses the stored rows.
 * clearTables empties the rows but keeps the schema. The DAO fields start as null and are filled
 * on first request, so later calls return the same DAO.
 */
package im.cryptogram.messenger.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

class DatabaseHelper(context: Context) : OrmLiteSqliteOpenHelper(
    context,
    "cryptogram.db",
    null, 1
) {
    private var contactDao: Dao<Contact, String>? = null
    private var chatDao: Dao<Chat, Long>? = null
    private var messageDao: Dao<Message, Long>? = null
    private var attachmentDao: Dao<Attachment, Long>? = null

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        recreateTables(connectionSource, false)
    }

    /**
     * Downgrades reuse the upgrade logic below.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // Starting from version 1, the method returns without touching the tables.
        if (oldVersion == 1) {
            return
        }
        // A failed rebuild is tried once more; if that also throws SQLException, the error is
        // rethrown unchecked and propagates out of the call that opened the database.
        try {
            recreateTables(connectionSource, true)
        } catch (e: SQLException) {
            try {
                recreateTables(connectionSource, true)
            } catch (e2: SQLException) {
                throw RuntimeException(e2)
            }
        }
    }

    /**
     * When drop is set, each table is dropped with errors ignored, so a missing table doesn't stop
     * the rebuild. The create order puts Contact, Chat and Attachment before Message, whose
     * foreign columns point at all three. createTable fails on a table that already exists, so the
     * false path suits only a fresh database.
     */
    private fun recreateTables(source: ConnectionSource, drop: Boolean) {
        if (drop) {
            TableUtils.dropTable<Contact, Any>(source, Contact::class.java, true)
            TableUtils.dropTable<Message, Any>(source, Message::class.java, true)
            TableUtils.dropTable<Attachment, Any>(source, Attachment::class.java, true)
            TableUtils.dropTable<Chat, Any>(source, Chat::class.java, true)
        }
        TableUtils.createTable<Contact>(source, Contact::class.java)
        TableUtils.createTable<Chat>(source, Chat::class.java)
        TableUtils.createTable<Attachment>(source, Attachment::class.java)
        TableUtils.createTable<Message>(source, Message::class.java)
    }

    @Throws(SQLException::class)
    fun clearTables() {
        TableUtils.clearTable<Contact>(
            connectionSource,
            Contact::class.java
        )
        TableUtils.clearTable<Message>(
            connectionSource,
            Message::class.java
        )
        TableUtils.clearTable<Attachment>(
            connectionSource,
            Attachment::class.java
        )
        TableUtils.clearTable<Chat>(
            connectionSource,
            Chat::class.java
        )
    }

    /**
     * Each getter creates its DAO on the first call and caches it in the field, so the !! after
     * the assignment cannot fail.
     */
    fun getAttachmentDao(): Dao<Attachment, Long> {
        if (attachmentDao == null) {
            attachmentDao = getDao<Dao<Attachment, Long>, Attachment>(Attachment::class.java)
        }
        return attachmentDao!!
    }

    fun getChatDao(): Dao<Chat, Long> {
        if (chatDao == null) {
            chatDao = getDao<Dao<Chat, Long>, Chat>(Chat::class.java)
        }
        return chatDao!!
    }

    fun getContactDao(): Dao<Contact, String> {
        if (contactDao == null) {
            contactDao = getDao<Dao<Contact, String>, Contact>(Contact::class.java)
        }
        return contactDao!!
    }

    fun getMessageDao(): Dao<Message, Long> {
        if (messageDao == null) {
            messageDao = getDao<Dao<Message, Long>, Message>(Message::class.java)
        }
        return messageDao!!
    }
}
