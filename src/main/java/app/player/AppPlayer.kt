package app.player

import im.cryptogram.messenger.data.media.model.PlayerState
import kotlinx.coroutines.flow.Flow
import player.MediaData

/**
 * A player for the media pager's playlist; ExoAppPlayer plays it with ExoPlayer.
 */
interface AppPlayer {
    val state: PlayerState
    val errors: Flow<Throwable>
    val onPlayerNext: Flow<String>
    val onPlayerRendering: Flow<Unit>

    fun play()
    fun pause()
    fun stop()
    fun release()

    // The saved state, when there is one, is applied only on the first call.
    suspend fun setUpWith(items: List<MediaData>, state: PlayerState?)
    fun skipTo(index: Int)

    interface Factory {
        fun create(config: Config): AppPlayer

        class Config(val repeatOne: Boolean)
    }
}
