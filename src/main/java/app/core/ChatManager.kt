/*
 * Links messages to one Chat per contact and keeps each chat's updatedAt at the date of its latest
 * saved message. Every write goes through getOrCreateChat, then posts the chat on
 * MessageSyncRouter.chatEvents so listeners can refresh. getChats lists chats, newest first. The
 * DAOs are read from DatabaseProvider on each access rather than cached.
 */
package app.core

import app.db.DatabaseProvider
import app.sync.MessageSyncRouter
import com.j256.ormlite.dao.Dao
import im.cryptogram.messenger.data.db.Chat
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.db.Message

/**
 * Creates, updates and queries Chat and Message entities.
 */
object ChatManager {

    private val chatDao: Dao<Chat, Long>
        get() = DatabaseProvider.helper.getChatDao()

    private val contactDao: Dao<Contact, String>
        get() = DatabaseProvider.helper.getContactDao()

    private val messageDao: Dao<Message, Long>
        get() = DatabaseProvider.helper.getMessageDao()

    /* ==================================================================================
     * PUBLIC API
     * ================================================================================== */

    fun saveMessage(contact: Contact, message: Message) {
        val chat = getOrCreateChat(contact)
        // A message that already has a chat is not written again, but the chat's updatedAt and the
        // event still use its date.
        if (message.chat == null) {
            message.chat = chat
            messageDao.createOrUpdate(message)
        }
        chat.updatedAt = message.date
        chatDao.update(chat)
        MessageSyncRouter.chatEvents.post(chat)
    }

    fun addMessage(contact: Contact, status: Int) {
        val chat = getOrCreateChat(contact)
        // Builds a type 2 message with the given status. No date is set here, so the chat's
        // updatedAt takes whatever date Message assigns by default.
        val m = Message().apply {
            this.type = 2
            this.status = status
            this.contact = contact
            this.chat = chat
        }

        messageDao.create(m)
        chat.updatedAt = m.date
        chatDao.update(chat)
        MessageSyncRouter.chatEvents.post(chat)
    }

    fun getChats(): List<Chat> {
        val contactQueryBuilder = contactDao.queryBuilder()
        contactQueryBuilder.selectColumns("id")
        // Contacts of type 4 have no chat listed
        contactQueryBuilder.where().ne("type", 4)

        val chatQueryBuilder = chatDao.queryBuilder()
        // Runs as a single SQL query: the contact query is used as a subquery that supplies the
        // allowed contact ids.
        chatQueryBuilder.where().`in`("contact_id", contactQueryBuilder)
        chatQueryBuilder.orderBy("updated_at", false)

        val preparedQuery = chatQueryBuilder.prepare()
        return chatDao.query(preparedQuery) ?: emptyList()
    }

    fun getOrCreateChat(contact: Contact): Chat {
        val results = chatDao.queryForEq("contact_id", contact.id)
        var chat = results.firstOrNull()

        if (chat == null) {
            chat = Chat()
            chat.contact = contact
            // Attaches an empty messages collection before the insert, so a newly created chat has
            // a usable collection instead of null.
            chatDao.assignEmptyForeignCollection(chat, "messages")
            chatDao.create(chat)
        }
        return chat
    }
}
