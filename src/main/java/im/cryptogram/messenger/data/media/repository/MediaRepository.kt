package im.cryptogram.messenger.data.media.repository

import kotlinx.coroutines.flow.Flow
import player.MediaData

/**
 * The media the pager shows, and the id of the item it opens on.
 */
interface MediaRepository {
    /**
     * May be null. loadMediaData is a Flow, so the pager can get more than one list.
     */
    fun getMediaId(): String?
    fun loadMediaData(): Flow<List<MediaData>>
}
