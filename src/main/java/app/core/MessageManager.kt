/*
 * Stores, sends and receives chat messages, keeping the local message table (through ORMLite DAOs)
 * in step with packets sent by PacketRequester and with events published on
 * MessageSyncRouter.EventBus. Outgoing messages are written with status 0, sent, then raised to
 * status 1 and published again. Incoming messages are built by createMessageObservable, and acks
 * move status upward through updateStatus, which never lowers it. Media sends (saveImage,
 * sendVideo) run as RxJava chains on the io scheduler: create the attachment, place the file in
 * the contact's attachment directory, make a thumbnail, store and publish the message, block on
 * the upload, and call sendMessage only when the attachment status is 255. Deletion paths remove
 * attachments through AttachmentManager before they remove message rows.
 */
package app.core

import android.location.Location
import android.net.Uri
import androidx.core.net.toFile
import app.db.DatabaseProvider
import app.image.SoundPlayer
import app.sync.DateConverter
import app.sync.MessageSyncRouter
import app.sync.VanishMode
import app.websocket.PacketRequester
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.DeleteBuilder
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.stmt.Where
import io.reactivex.rxjava3.core.Single
import im.cryptogram.messenger.App
import im.cryptogram.messenger.data.db.Attachment
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.db.Message
import im.cryptogram.messenger.data.network.model.Packet
import io.reactivex.rxjava3.schedulers.Schedulers
import protocol.EmptyMessage
import protocol.MessagePayload
import protocol.MessageType
import timber.log.Timber
import java.io.File
import java.nio.charset.Charset
import java.sql.SQLException
import java.util.Date

object MessageManager {
    /**
     * Builds an unsaved outgoing row with status 0 and type 1, dated now. Its contact is a new
     * Contact that carries only the id.
     */
    private fun newOutgoingMessage(packetId: String, contactId: String, text: String): Message {
        val m = Message()
        m.packetId = packetId
        val c = Contact()
        c.id = contactId
        m.contact = c
        m.date = Date()
        m.status = 0
        m.type = 1
        m.text = text
        return m
    }

    private fun buildLocationMessage(lat: Double, lon: Double, contactId: String): Message {
        // FORMAT_DEGREES gives decimal degrees as text, so the attachment text becomes "lat, lon"
        // with a comma and a space.
        val sLat: String = Location.convert(lat, Location.FORMAT_DEGREES)
        val sLng: String = Location.convert(lon, Location.FORMAT_DEGREES)

        val attachment = Attachment()
        attachment.attId = Packet.generateUuid()
        attachment.type = 3
        attachment.status = 255
        attachment.text = String.format("%s, %s", sLat, sLng)
        attachment.extras = mapOf<String, Any>("lat" to lat, "lon" to lon)

        // The attachment row is created before the message so that the message refers to a stored
        // attachment. Status 255 is the value that the media paths test before calling
        // sendMessage.
        attachmentDao.create(attachment)

        val message = Message()
        val contact = Contact()
        contact.id = contactId
        message.contact = contact
        message.date = Date()
        message.status = 0
        message.type = 1
        // The "Location: " prefix and the single colon let a receiver recover the coordinates by
        // splitting on ':' when no lat/lon extras arrive (see createMessageObservable).
        message.text = String.format("Location: %s", attachment.text)
        message.attachment = attachment

        messageDao.create(message)

        MessageSyncRouter.EventBus.messagePublisher.publish(message)
        return message
    }

    private fun buildTextMessage(contactId: String, text: String): Message {
        val payload = MessagePayload()
        payload.msgType = "text"
        payload.msgBody = text.toByteArray(Charset.forName("UTF-8"))
        payload.msgLen = payload.msgBody.size

        // The packet's generated id becomes the message's packetId, so later acks and updateStatus
        // can find this row by that id.
        val packet = Packet(payload, MessageType.MESSAGE, contactId)
        val message = saveMessage(packet.id, contactId, text)

        MessageSyncRouter.EventBus.messagePublisher.publish(message)
        // The message is published at status 0, then marked 1 once sent, as in sendMessage.
        PacketRequester.send(packet)
        // updateStatus reads the row again by packetId and returns null if it is gone, in which
        // case the second publish is skipped.
        updateStatus(packet.id, 1)?.let { MessageSyncRouter.EventBus.messagePublisher.publish(it) }
        SoundPlayer.playMessageSent()

        return message
    }

    /**
     * Replaces every path separator with '_' so the name stays one path segment. For example,
     * "id_a/b.jpg" becomes "id_a_b.jpg".
     */
    private fun singleFileName(name: String): String =
        name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_')

    /**
     * Read again from DatabaseProvider.helper on each access; this object keeps no DAO of its own.
     */
    private val messageDao: Dao<Message, Long>
        get() = DatabaseProvider.helper.getMessageDao()

    private val attachmentDao: Dao<Attachment, Long>
        get() = DatabaseProvider.helper.getAttachmentDao()

    private fun saveMessage(packetId: String, contactId: String, text: String): Message {
        val msg = newOutgoingMessage(packetId, contactId, text)
        messageDao.create(msg)
        return msg
    }

    /**
     * Status only moves upward. At status 1, a call with 3 stores 3, but a later call with 1
     * changes nothing and still returns the message. The timestamp is in seconds: 1700000000
     * becomes 1700000000000 ms. Zero or a negative value keeps the existing date.
     */
    fun updateStatus(packetId: String, status: Int, timestamp: Long = 0): Message? {
        val message = messageDao.queryForEq("packetId", packetId)?.firstOrNull()
        when {
            message == null -> {
                Timber.tag("MessageManager")
                    .w("Failed to update message status ($status) - message is null")
            }

            status > message.status -> {
                message.status = status
                if (timestamp > 0) {
                    message.date = Date(timestamp * 1000)
                }
                messageDao.update(message)
            }
        }
        return message
    }

    /**
     * Returns 0 when DateConverter gives no cutoff for the mode. Otherwise it returns
     * deleteOlderThan's result, which can be -1 on failure.
     */
    fun cleanupByVanishMode(vanishMode: VanishMode): Int {
        val cutoffDate = DateConverter.cutoffDate(vanishMode)
        val count = when (cutoffDate) {
            null -> 0
            else -> {
                val deleted = deleteOlderThan(cutoffDate)
                Timber.tag("MessageManager").d("Cleaned up $deleted records")
                deleted
            }
        }
        return count
    }

    fun deleteChat(contactId: String) {
        // 0. Remove the attachments of the chat's messages
        val queryBuilder: QueryBuilder<Message, Long>? = messageDao.queryBuilder()
        queryBuilder?.where()
            ?.eq("contact_id", contactId)
            ?.and()
            ?.isNotNull("attachment_id")
        (queryBuilder?.query() ?: emptyList()).forEach { message ->
            message.attachment?.run {
                AttachmentManager.deleteAttachment(this)
            }
            message.attachment = null
        }

        // 1. Remove all messages
        val deleteBuilder: DeleteBuilder<Message, Long>? = messageDao.deleteBuilder()
        // Deletes every message row of the contact, whatever its status or direction.
        deleteBuilder?.where()
            ?.eq("contact_id", contactId)
        deleteBuilder?.delete()

        // 3. Delete attachment directory
        val messagesDir = File(AttachmentManager.attachmentDirectory(contactId))
        if (messagesDir.exists()) {
            MediaStoreHelper.deleteQuietly(messagesDir)
        }

        // 4. Notify about delete
        val deletedContact = ContactRepository.findContact(contactId)
            ?: Contact().apply { this.id = contactId }
        MessageSyncRouter.EventBus.contactPublisher.publish(deletedContact)
    }

    /**
     * Returns newest first. limit and offset page through the results: limit 20 with offset 40
     * gives the third page of 20. A non-null date keeps only messages strictly after it.
     */
    fun getMessages(contactId: String, date: Date?, limit: Int, offset: Int): List<Message> {
        val queryBuilder: QueryBuilder<Message, Long> = messageDao.queryBuilder()
        queryBuilder.orderBy("date", false)
            .limit(limit.toLong()).offset(offset.toLong())
        val where: Where<Message, Long> = queryBuilder.where()
        where.eq("contact_id", contactId)
        date?.run {
            where.and().gt("date", date)
        }
        return where.query() ?: emptyList()
    }

    /**
     * An SQLException is turned into null, so callers cannot tell a failed query from a missing
     * id.
     */
    fun findMessage(id: Long): Message? {
        return try {
            messageDao.queryForId(id)
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * Counts rows of this contact with type 0, the type createMessageObservable gives received
     * messages, and status below 3, the value sendReadAck stores. With a date, only messages
     * strictly after it are counted.
     */
    fun countUnread(contactId: String, date: Date?): Long {
        // 1. Prepare
        val countQueryBuilder = messageDao.queryBuilder()
        val whereClause = countQueryBuilder.where()

        // 2. Prepare query
        whereClause.eq("contact_id", contactId)
            .and().lt("status", 3)
            .and().eq("type", 0)

        date?.run {
            whereClause.and().gt("date", date)
        }

        return whereClause.countOf()
    }

    /**
     * The message must have an attachment: the non-text branch dereferences it with !!, and also
     * needs a thumbnail path, whose file bytes become the body. A null in either place throws a
     * NullPointerException.
     */
    fun sendMessage(msg: Message) {
        val payload = MessagePayload()
        when {
            msg.attachment?.isTextType == true -> {
                payload.msgType = "text"
                payload.msgBody = msg.attachment!!.text.toByteArray(Charset.forName("UTF-8"))
            }

            else -> {
                payload.msgType = msg.attachment!!.typeName
                payload.msgBody = msg.attachment!!.thumbnail?.let {
                    File(it).readBytes()
                }!!
            }
        }

        // msgLen is the body length in bytes. The log divides by 1024 in integer arithmetic, so
        // 1500 bytes is shown as 1 KB.
        payload.msgLen = payload.msgBody.size
        if (msg.attachment != null) {
            payload.attachment = AttachmentManager.toPayload(msg.attachment!!)
        }
        Timber.d("Payload has " + payload.msgLen / 1024 + " KB")
        val packet = Packet(payload, MessageType.MESSAGE, msg.contact!!.id)
        PacketRequester.send(packet)
        SoundPlayer.playMessageSent()

        // The packetId is set only after sending, so a message sent twice keeps the id of the last
        // packet.
        msg.packetId = packet.id
        msg.status = 1
        messageDao.update(msg)

        MessageSyncRouter.EventBus.messagePublisher.publish(msg)
    }

    fun createMessageObservable(
        packetId: String, timestamp: Long, contact: Contact, payload: MessagePayload
    ): Single<Message> {
        // observeOn moves the map onto the io scheduler, so the file writes and attachment saves
        // below do not run on the subscriber's thread.
        return Single.just(Message())
            .observeOn(Schedulers.io())
            .map { msg: Message ->

                msg.contact = contact
                // For contacts of type 3 or 4, the message gets status 4 and only its contact set.
                // None of the fields below are filled, and no attachment is saved.
                if (contact.type == 3 || contact.type == 4) {
                    msg.status = 4
                }

                if (msg.status != 4) {
                    msg.packetId = packetId
                    // The packet timestamp is in seconds and is converted to milliseconds.
                    msg.date = Date(timestamp * 1000)
                    msg.status = 2
                    msg.type = 0
                    val msgBody = payload.msgBody
                    // Only "text" decodes the body; other types get a placeholder text. An unknown
                    // type leaves text unset.
                    when (payload.msgType) {
                        "text" -> msg.text = String(msgBody, Charset.forName("UTF-8"))
                        "image" -> msg.text = "<image>"
                        "video" -> msg.text = "<video>"
                        "location" -> msg.text = "<location>"
                    }

                    // The message itself is not written here; only attachments are saved, and the
                    // caller receives the filled Message.
                    payload.attachment?.let {
                        // Set attachment, if any

                        val attachment = AttachmentManager.fromPayload(it)
                        attachment.isIncoming = true
                        attachment.date = msg.date

                        if (attachment.isTextType) {
                            attachment.status = 255
                        }

                        when {

                            attachment.isMedia -> {
                                // Save attachment thumbnail
                                if (msgBody.isNotEmpty()) {
                                    // For media, the body holds thumbnail bytes. They are written
                                    // to a file named from attId and the attachment text, made
                                    // safe by singleFileName.
                                    MediaFiles.run {
                                        val thumbFile = thumbnailPath(
                                            File(singleFileName("${attachment.attId}_${attachment.text}"))
                                        )

                                        // Update attachment thumbnail path
                                        attachment.thumbnail = saveFile(
                                            thumbFile, msgBody
                                        ).absolutePath
                                    }
                                }
                            }

                            attachment.type == 3 -> {
                                when {
                                    // When both lat and lon extras are present, the text becomes
                                    // "lat,lon" with no space, built from the extras' toString
                                    // values.
                                    it.extra.isNullOrEmpty().not() &&
                                            it.extra!!.containsKey("lat") &&
                                            it.extra!!.containsKey("lon") -> {
                                        val sLat = it.extra!!["lat"].toString()
                                        val sLng = it.extra!!["lon"].toString()
                                        attachment.text = String.format("%s,%s", sLat, sLng)
                                    }

                                    else -> {
                                        // See if we can extract something useful from message
                                        val parts = msgBody
                                            .toString(Charset.forName("UTF-8"))
                                            .split(*charArrayOf(':'))
                                        // Fallback for a body such as "Location: 1.5, 2.5":
                                        // splitting on ':' gives two parts, and the second,
                                        // trimmed, becomes "1.5, 2.5". Any other number of parts
                                        // leaves the text as it was.
                                        if (parts.size == 2) {
                                            attachment.text = parts[1].trim()
                                        }
                                    }
                                }
                                // Set again here because the payload's msgType may not be
                                // "location" even when the attachment type is 3.
                                msg.text = "<location>"
                            }

                            else -> {}
                        }

                        // Save attachment
                        AttachmentManager.saveAttachment(attachment)
                        msg.attachment = attachment
                    } ?: run {
                        // See if there is an attached URL
                        if (payload.msgType == "text") {
                            // A text message without an attachment gets one created from the first
                            // URL DateConverter finds. Blank or null results add nothing.
                            val url = DateConverter.extractUrl(msg.text)
                            if (!url.isNullOrBlank()) {
                                val attachment =
                                    AttachmentManager.createFromUrl(url)
                                attachment.isIncoming = true
                                // Save attachment
                                AttachmentManager.saveAttachment(attachment)

                                msg.attachment = attachment
                            }
                        }
                    }
                }
                msg
            }
    }

    fun deleteMessage(id: Long) {
        // The attachment is removed first, while the row can still be read to find it; the row is
        // then deleted by id even if findMessage returned null.
        val message = findMessage(id)

        message?.attachment?.run {
            AttachmentManager.deleteAttachment(this)
        }

        messageDao.deleteById(id)
    }

    /**
     * Works in two passes with the same strict cutoff: attachments of older messages are removed,
     * then all message rows dated before it are deleted. Returns the number of deleted rows, or -1
     * after any Throwable, which is logged and not rethrown.
     */
    fun deleteOlderThan(date: Date): Int {
        try {
            // Delete attachments of old messages
            val messagesQueryBuilder = messageDao.queryBuilder()
            messagesQueryBuilder.where()
                .lt("date", date)
                .and()
                .isNotNull("attachment_id")

            (messagesQueryBuilder.query() ?: emptyList()).forEach { message ->
                message.attachment?.run {
                    AttachmentManager.deleteAttachment(this)
                }

                message.attachment = null // Unlink attachment
            }

            val deleteBuilder = messageDao.deleteBuilder()

            val where = deleteBuilder.where()
            where.lt("date", date)

            return deleteBuilder.delete()
        } catch (e: Throwable) {
            Timber.tag("MessageManager").e(e, "Error during old messages cleanup")
        }

        return -1
    }

    fun sendReadAck(packetId: String, senderId: String): Message? {

        // 1. Send read ack
        val packet = Packet(EmptyMessage(), MessageType.MESSAGE_READ_ACK, senderId)
        // replyTo carries the id of the message being acknowledged, so the sender can match the
        // ack to its own row.
        packet.replyTo = packetId

        PacketRequester.send(packet)

        // Update message model
        val message = updateStatus(packetId, 3)
        message?.run {
            MessageSyncRouter.EventBus.messageReadPublisher.publish(message)
        }
        return message
    }

    /**
     * Sends the packet only; no local row is changed.
     */
    fun sendReceivedAck(packetId: String, senderId: String) {
        val packet = Packet(EmptyMessage(), MessageType.MESSAGE_RECIEVED_ACK, senderId)
        packet.replyTo = packetId
        PacketRequester.send(packet)
    }

    fun saveImage(contactId: String, imgPath: String): Single<Message> {

        val origFile = File(imgPath)
        // The compressed copy goes to a "tmp_" file in the contact's attachment directory, so the
        // source image is left in place.
        val tmpPath = AttachmentManager.attachmentDirectory(contactId) +
                "tmp_${origFile.name}"

        // Compress and save bitmap
        return Single.just(origFile)
            .observeOn(Schedulers.io())
            .flatMap { file ->
                val bitmap = MediaFiles.saveSourceImage(
                    App.getContext()!!, Uri.fromFile(file), tmpPath
                )

                Single.just(bitmap)
            }
            .flatMap(
                {
                    // This flatMap overload pairs the bitmap from the previous step with the
                    // attachment created for the temporary file.
                    AttachmentManager.requestAttachmentCreate(
                        1, tmpPath
                    )
                },
                { bitmap, attachment ->
                    val origFile = File(tmpPath)
                    // 2. Put attachment properties
                    attachment.text = origFile.name
                    // Here origFile is the temporary file, so the text is its "tmp_" name and the
                    // size is that of the compressed copy.
                    attachment.size = origFile.length()

                    // Save image in a new directory
                    attachment.filePath = tmpPath
                    val imgPathInAttDir = AttachmentManager.attachmentDirectory(contactId) +
                            attachment.attId + "." + origFile.extension
                    val imgFileInAttDir = File(imgPathInAttDir)
                    if (origFile.exists()) {
                        // The file is renamed to attId plus its extension. If the rename fails,
                        // filePath still points to the temporary file, and the thumbnail is made
                        // from that.
                        if (origFile.renameTo(imgFileInAttDir)) {
                            attachment.filePath = imgPathInAttDir
                        }
                    }

                    // 3. Create thumbnail
                    attachment.thumbnail = MediaFiles.compressImage(
                        attachment.filePath!!, bitmap
                    )
                    attachmentDao.update(attachment)

                    // 4. Create message
                    val message = Message()
                    // Contact
                    val contact = Contact()
                    contact.id = contactId
                    message.contact = contact
                    // Other props
                    message.date = Date()
                    message.status = 0
                    message.type = 1
                    message.attachment = attachment

                    // Raise event
                    messageDao.create(message)
                    MessageSyncRouter.EventBus.messagePublisher.publish(message)
                    message
                }).map { msg: Message ->

                    // 5. Request attachment upload + send
                    val attachment = msg.attachment
                    // blockingGet holds this io thread until the upload finishes, so the status
                    // check in the next step sees the result of the upload.
                    AttachmentManager.uploadAttachment(attachment!!).blockingGet()
                    msg
                }.flatMap { msg ->
                    if (msg.attachment != null && msg.attachment?.status == 255) {
                        sendMessage(msg)
                    }
                    Single.just(msg)
                }
    }

    fun sendLocationAsync(contactId: String, lat: Double, lon: Double): Single<Message> {
        // buildLocationMessage stores and publishes the message at status 0. sendMessage then
        // sends it, stores status 1 and publishes it again.
        return Single.fromCallable {
            buildLocationMessage(lat, lon, contactId)
        }
            .map {
                sendMessage(it)
                it
            }
    }

    fun sendTextAsync(contactId: String, text: String): Single<Message> {
        // subscribeOn puts both the row writes and the send of buildTextMessage on the io
        // scheduler.
        return Single.fromCallable {
            buildTextMessage(contactId, text)
        }
            .subscribeOn(Schedulers.io())
    }

    fun sendTyping(contactId: String) {
        val packet = Packet(EmptyMessage(), MessageType.MESSAGE_TYPING, contactId)
        PacketRequester.send(packet, false)
    }

    fun sendVideo(contactId: String, videoUri: Uri): Single<Message> {
        // The source stays where it is: the video is copied (overwriting any earlier copy) into
        // the contact's attachment directory as attId plus its extension. If the copy fails,
        // filePath keeps the source path.
        return AttachmentManager.requestAttachmentCreate(2, videoUri.toFile().absolutePath)
                .observeOn(Schedulers.io())
                .map { attachment ->
                    // 2. Put attachment properties
                    val origFile = File(attachment.filePath!!)
                    attachment.text = origFile.name
                    attachment.size = origFile.length()

                    // Save video in the attachment directory
                    val localVidFile = File(
                        "${AttachmentManager.attachmentDirectory(contactId)}${attachment.attId}." +
                                origFile.extension
                    )
                    if (origFile.exists()) {
                        val vidFile = origFile.copyTo(localVidFile, true)
                        if (vidFile.exists()) {
                            attachment.filePath = vidFile.absolutePath
                        }
                    }
                    // The thumbnail is made from whichever path filePath now holds, before the
                    // attachment row is updated.
                    attachment.thumbnail = MediaFiles.createVideoThumbnail(
                        attachment.filePath!!
                    )
                    attachmentDao.update(attachment)

                    // 4. Create message
                    val message = Message()
                    // Contact
                    val contact = Contact()
                    contact.id = contactId
                    message.contact = contact
                    // Other props
                    message.date = Date()
                    message.status = 0
                    message.type = 1
                    message.attachment = attachment

                    // Raise event
                    messageDao.create(message)
                    MessageSyncRouter.EventBus.messagePublisher.publish(message)
                    message
                }.map { msg ->
                    // 5. Request attachment upload + send
                    val attachment = msg.attachment
                    AttachmentManager.uploadAttachment(attachment!!).blockingGet()

                    msg
                }.flatMap { msg: Message ->
                    if (msg.attachment != null && msg.attachment?.status == 255) {
                        sendMessage(msg)
                    }
                    Single.just(msg)
                }
    }
}
