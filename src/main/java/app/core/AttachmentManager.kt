/*
 * Keeps attachment records in step with the local database, their files on disk and the network.
 * Incoming payloads become Attachment rows through fromPayload, and toPayload turns rows back into
 * payloads. Outgoing files get a server-side record from requestAttachmentCreate before
 * uploadAttachment sends the file. Downloads run through downloadMedia, which picks a file
 * download or a URL-details fetch. The transfer methods set the status field as they go, persist
 * it with the DAO when they finish, and return the same Attachment instance through an Rx Single
 * on the IO scheduler.
 */
package app.core

import app.crypto.KeyEncoder
import app.db.DatabaseProvider
import app.sync.UserSettings
import app.sync.MediaDownload
import app.websocket.ConnectivityMonitor
import network.ClientHttp
import app.websocket.PacketRequester
import com.j256.ormlite.dao.Dao
import io.reactivex.rxjava3.core.Single
import im.cryptogram.messenger.App
import im.cryptogram.messenger.data.db.Attachment
import im.cryptogram.messenger.data.db.Message
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.util.Date
import player.MediaData
import protocol.AttachmentPayload
import protocol.MessageType
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

object AttachmentManager {

    // Attachment status values: 0 new, 1 transfer in progress, 255 done, -1 failed
    private val attachmentDao: Dao<Attachment, Long>
        get() = DatabaseProvider.helper.getAttachmentDao()

    // ==================================================================================
    // PUBLIC API
    // ==================================================================================

    /**
     * Creates an unsaved attachment that points at the given URL.
     */
    fun createFromUrl(url: String): Attachment = Attachment().apply {
        attId = KeyEncoder.newId().toString()
        type = 4
        status = 0
        date = Date()
        uploadUrl = url
    }

    /**
     * Converts a payload into an unsaved attachment.
     */
    fun fromPayload(p: AttachmentPayload): Attachment = Attachment().apply {
        attId = p.id
        url = p.url
        text = p.filename
        type = Attachment.typeFromName(p.type)
        size = p.size
        secret = p.secret
    }

    fun toPayload(attachment: Attachment): AttachmentPayload = AttachmentPayload().apply {
        id = attachment.attId
        type = attachment.typeName
        secret = attachment.secret
        size = attachment.size
        url = attachment.url
        filename = attachment.text
        extra = attachment.extras
    }

    /**
     * Inserts the row when its id is new and updates it otherwise.
     */
    fun saveAttachment(attachment: Attachment) {
        attachmentDao.createOrUpdate(attachment)
    }

    /**
     * When several rows share an attId only the first returned is used; when none match, null is
     * returned.
     */
    fun findByAttId(attId: String): Attachment? {
        val list = attachmentDao.queryForEq("attId", attId)
        return list.firstOrNull()
    }

    /**
     * Removes the thumbnail and the stored file first, skipping null or blank paths, and then
     * returns the row count reported by the DAO delete.
     */
    fun deleteAttachment(attachment: Attachment): Int {
        attachment.thumbnail?.let { if (it.isNotBlank()) MediaStoreHelper.deleteFile(it) }
        attachment.filePath?.let { if (it.isNotBlank()) MediaStoreHelper.deleteFile(it) }
        return attachmentDao.delete(attachment)
    }

    /**
     * Builds the media list for one contact from that contact's messages that carry an attachment,
     * oldest first. Only attachments with status 255 and a non-empty file path are kept, and a
     * missing thumbnail becomes an empty string.
     */
    fun getAttachmentsForContact(contactId: String): List<MediaData> {
        val qb = DatabaseProvider.helper.getMessageDao().queryBuilder()
        qb.where().eq("contact_id", contactId).and().isNotNull("attachment_id")
        qb.orderBy("date", true)
        val result = qb.query() ?: emptyList()

        return result
            .filter { m: Message ->
                m.attachment!!.status == 255
                        && !m.attachment!!.filePath.isNullOrEmpty()
            }
            .map { it.attachment }
            .filterNotNull()
            .map { MediaData(it.attId, it.type, it.filePath!!, it.thumbnail ?: "", null) }
    }

    /**
     * Main entry point for downloading attachments. Media files are downloaded when the
     * download setting and connection allow it; other attachments get their URL details fetched.
     */
    fun downloadMedia(attachment: Attachment, contactId: String): Single<Attachment> {
        // For media with the setting not ALWAYS, the file is still downloaded when Wi-Fi is
        // present. Without Wi-Fi the attachment is returned unchanged and its status is left as it
        // was.
        return if (attachment.isMedia) {
            if (UserSettings.mediaDownload != MediaDownload.ALWAYS &&
                !ConnectivityMonitor.hasWifi(App.getContext()!!)
            ) {
                Single.just(attachment)
            } else {
                downloadAttachmentMedia(attachment, contactId)
            }
        } else {
            fetchAttachmentUrlDetails(attachment, contactId)
        }
    }

    fun uploadAttachment(attachment: Attachment): Single<Attachment> {
        return kotlinx.coroutines.rx3.rxSingle(Dispatchers.IO) {
            val file = File(attachment.filePath!!)
            // A missing file is saved with status -1 before the error is thrown, so the stored row
            // never stays at an earlier status.
            if (!file.exists()) {
                attachment.status = -1
                attachmentDao.update(attachment)
                throw Exceptions.propagate(FileNotFoundException(attachment.filePath!!))
            }

            // Status 1 is set only in memory here; the row is written once, after the upload
            // result is known.
            attachment.status = 1
            val response = ClientHttp.uploadAttachment(attachment)

            if (response is ClientHttp.HttpResult.Success) {
                attachment.status = 255
            } else {
                attachment.status = -1
            }

            attachmentDao.update(attachment)
            attachment
        }.subscribeOn(Schedulers.io())
    }

    fun requestAttachmentCreate(type: Int, filePath: String?): Single<Attachment> {
        val p = AttachmentPayload()
        p.type = Attachment.typeToName(type)

        // Sends the create request and waits for the matching reply, whose payload supplies the
        // id, URLs and secret for the new row.
        return PacketRequester.request(p, MessageType.ATTACHMENT_CREATE_REQ, MessageType.ATTACHMENT_CREATE_REPLY)
            .map { packet ->
                val payload = packet.payload as AttachmentPayload
                try {
                    insertAttachment(
                        payload.id, type, payload.url, filePath, "", payload.secret, payload.uploadUrl, false
                    )
                } catch (e: Throwable) {
                    Timber.e(e)
                    val a = Attachment()
                    a.filePath = filePath
                    a.uploadUrl = payload.uploadUrl
                    a
                }
            }
    }

    private fun fetchAttachmentUrlDetails(a: Attachment, contactId: String): Single<Attachment> {
        // Status 1 is set at call time, before subscription, but only the Attachment returned by
        // getUrlAttachmentData is persisted.
        a.status = 1
        return kotlinx.coroutines.rx3.rxSingle(Dispatchers.IO) {
            ClientHttp.getUrlAttachmentData(a)
        }.map { attachment ->
            attachmentDao.update(attachment)
            attachment
        }.subscribeOn(Schedulers.io())
    }

    fun downloadAttachmentMedia(attachment: Attachment, contactId: String): Single<Attachment> {
        return kotlinx.coroutines.rx3.rxSingle(Dispatchers.IO) {
            attachment.status = 1
            val directory = attachmentDirectory(contactId)
            // The file name is attId plus the extension of the attachment's text. For example,
            // with attId "abc" and text "photo.jpg", the path is the contact folder followed by
            // "abc.jpg".
            val path = directory + attachment.attId + "." + File(attachment.text).extension
            // If the name resolves outside the contact folder, nothing is downloaded and the
            // attachment ends with status -1.
            val downloadedFile = if (isInsideDirectory(directory, path)) {
                ClientHttp.downloadAttachment(attachment, path)
            } else {
                null
            }

            if (downloadedFile != null) {
                attachment.filePath = downloadedFile.absolutePath
                attachment.status = 255
            } else {
                attachment.status = -1
            }

            attachmentDao.update(attachment)
            attachment
        }.subscribeOn(Schedulers.io())
    }

    // ==================================================================================
    // UTILS
    // ==================================================================================

    private fun insertAttachment(
        attId: String, type: Int, url: String, filePath: String?, text: String,
        secret: String, uploadUrl: String, isReceived: Boolean
    ): Attachment {
        val a = Attachment().apply {
            this.attId = attId
            this.isIncoming = isReceived
            this.type = type
            date = Date()
            status = 0
            this.text = text
            this.url = url
            this.uploadUrl = uploadUrl
            this.secret = secret
            this.filePath = filePath
        }
        // Uses create rather than createOrUpdate, so any failure to insert reaches the caller;
        // requestAttachmentCreate catches it.
        attachmentDao.create(a)
        return a
    }

    private fun isInsideDirectory(directory: String, path: String): Boolean {
        val base = File(directory).canonicalPath
        val target = File(path).canonicalPath
        // Both paths are resolved to canonical form, and the separator is added so a sibling
        // folder that shares a prefix does not count. With base "/m/42", the path "/m/42/abc.jpg"
        // passes, but "/m/42x/abc.jpg" and "/m/42/../7/abc.jpg", which resolves to "/m/7/abc.jpg",
        // do not.
        return target.startsWith(base + File.separator)
    }

    fun attachmentDirectory(contactId: String): String {
        // Returns a path with a trailing '/' so callers can append a file name directly; the
        // folder is created on each call if needed.
        val folder = MediaFiles.getImagesDir(App.getContext()!!)?.absolutePath + '/' + contactId + '/'
        MediaStoreHelper.ensureDirectory(folder)
        return folder
    }
}
