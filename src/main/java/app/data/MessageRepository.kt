package app.data

import app.core.AttachmentManager
import im.cryptogram.messenger.data.media.repository.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import player.MediaData

/**
 * The downloaded media of one contact's chat, oldest first; the pager opens on mediaId.
 */
class MessageRepository(
    private val contactId: String,
    private val mediaId: String?,
) : MediaRepository {

    override fun getMediaId(): String? = mediaId

    /**
     * Emits one list and completes; the lookup runs on the IO dispatcher, not on the collector's.
     */
    override fun loadMediaData(): Flow<List<MediaData>> = flow {
        emit(AttachmentManager.getAttachmentsForContact(contactId))
    }.flowOn(Dispatchers.IO)
}
