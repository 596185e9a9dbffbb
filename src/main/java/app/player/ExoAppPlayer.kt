/*
 * Wraps an ExoPlayer Player behind the AppPlayer interface. setUpWith hands the item list to the
 * updater, and only on its first call restores a saved PlayerState; state reads the same fields
 * back from the player. The three flows each register a Player.Listener while they are collected
 * and remove it when collection closes. Both play and skipTo call prepare, so playback can start
 * after stop.
 */
package app.player

import app.media.diff.VideoDataUpdater
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import im.cryptogram.messenger.data.media.model.PlayerState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import player.MediaData

class ExoAppPlayer internal constructor(
    val player: Player,
    private val updater: VideoDataUpdater
) : AppPlayer {

    // Restores the saved state, falling back to the empty state when its item is not in the playlist.
    private fun applyState(state: PlayerState?) {
        val playlistItems = player.playlistItems()
        // A null state, or one whose item id is not in the playlist, falls back to
        // PlayerState.EMPTY.
        val safeState = state?.takeIf { savedState ->
            playlistItems.find { item -> item.mediaId == savedState.currentMediaItemId } != null
        } ?: PlayerState.EMPTY
        // With three items and a saved id that matches the second, this calls seekTo(1,
        // savedPosition); an index of -1 skips the seek, but playWhenReady is still set below.
        playlistItems
            .indexOfFirst { item -> item.mediaId == safeState.currentMediaItemId }
            .takeIf { index -> index != -1 }
            ?.let { index -> player.seekTo(index, safeState.seekPositionMillis) }
        player.playWhenReady = safeState.isPlaying
    }

    private fun Player.toPlayerState(): PlayerState = PlayerState(
        currentMediaItem?.mediaId,
        currentMediaItemIndex,
        currentPosition,
        playWhenReady
    )

    override val state: PlayerState get() = player.toPlayerState()

    /**
     * Each read builds a new cold flow, so each collector gets its own listener.
     */
    override val errors: Flow<Throwable>
        get() = callbackFlow {
            val listener = object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    trySend(error)
                }
            }
            player.addListener(listener)
            awaitClose { player.removeListener(listener) }
        }

    override val onPlayerNext: Flow<String>
        get() = callbackFlow {
            val listener = object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    // A transition to no item is sent as an empty id.
                    trySend(mediaItem?.mediaId ?: "")
                }
            }
            player.addListener(listener)
            awaitClose { player.removeListener(listener) }
        }

    override fun play() {
        player.prepare()
        player.play()
    }

    override fun pause() = player.pause()

    override fun stop() = player.stop()

    override fun release() = player.release()

    /**
     * Emits each time the player renders a first frame.
     */
    override val onPlayerRendering: Flow<Unit>
        get() = callbackFlow {
            val listener = object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    trySend(Unit)
                }
            }
            player.addListener(listener)
            awaitClose { player.removeListener(listener) }
        }

    /**
     * Set after the first setUpWith, so later calls only change the items and keep the current
     * position and play state.
     */
    private var initialized = false

    override suspend fun setUpWith(
        items: List<MediaData>,
        state: PlayerState?
    ) {
        // The items are updated before the saved state is applied, so the ids it matches against
        // are already in the playlist.
        updater.update(player, items)
        if (!initialized) {
            applyState(state)
            initialized = true
        }
    }

    override fun skipTo(index: Int) {
        // A call for the item that is already playing does nothing; a paused current item is
        // restarted from its default position.
        if (player.currentMediaItemIndex == index && player.isPlaying) return
        player.seekToDefaultPosition(index)
        player.playWhenReady = true
        player.prepare()
    }

}
