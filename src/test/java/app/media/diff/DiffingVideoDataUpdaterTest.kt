/*
 * Checks that DiffingVideoDataUpdater edits an ExoPlayer's playlist into each new MediaData list.
 * It also checks that ExoAppPlayer.setUpWith applies a saved PlayerState only on a player's first
 * setup, and only when the state's item id is in the list. The updater runs on
 * Dispatchers.Unconfined inside runBlocking, so each update has taken effect when it returns. One
 * real ExoPlayer is built per test and released after it.
 */
package app.media.diff

import android.app.Application
import app.player.ExoAppPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import im.cryptogram.messenger.data.media.model.PlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.MediaData

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiffingVideoDataUpdaterTest {
    private val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
    private val updater = DiffingVideoDataUpdater(Dispatchers.Unconfined)

    /**
     * Only the id and the uri built from it vary between items. items() reads both back from each
     * media item.
     */
    private fun media(vararg ids: String) = ids.map { MediaData(it, 2, "file:///$it.mp4", "", null) }

    /**
     * Pairs each entry's media id with its uri, so one assertEquals compares a whole playlist,
     * order included.
     */
    private fun Player.items() = List(mediaItemCount) { getMediaItemAt(it).let { item ->
        item.mediaId to item.localConfiguration!!.uri.toString() } }

    @After
    fun release() = player.release()

    @Test
    fun playlistIsEditedIntoEachNewListWhateverItsDeltas() = runBlocking {
        val lists = listOf(
            media("a", "b", "c", "d"),
            media("a", "c", "x", "d", "y"), // delete, insert, append
            media("y", "a"),                // change at the front, delete the tail
            media(),
        )
        // Each list is edited from the one before it, so the last step empties a non-empty
        // playlist.
        for (list in lists) {
            updater.update(player, list)
            assertEquals(list.map { it.id to it.mediaUri }, player.items())
        }
    }

    @Test
    fun savedStateIsRestoredOnceAndOnlyForAnItemStillInThePlaylist() = runBlocking {
        val appPlayer = ExoAppPlayer(player, updater)
        // The state names "c", which is in the list, so the player starts on it at index 2 and
        // stays paused as the state says.
        appPlayer.setUpWith(media("a", "b", "c"), PlayerState("c", 2, 0L, isPlaying = false))
        assertEquals(2, player.currentMediaItemIndex)
        assertEquals(false, player.playWhenReady)

        // Later lists only edit the playlist: the player stays on "c", now at index 1.
        appPlayer.setUpWith(media("b", "c"), PlayerState("b", 0, 0L, isPlaying = true))
        assertEquals("c", appPlayer.state.currentMediaItemId)
        assertEquals(false, player.playWhenReady)

        // A fresh player given a state whose item is gone starts from the empty state.
        val other = ExoAppPlayer(ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build(), updater)
        other.setUpWith(media("a", "b"), PlayerState("gone", 5, 0L, isPlaying = false))
        // Index 0 and playing are what the empty state holds, which shows the stale state was
        // dropped.
        assertEquals(0, other.state.currentMediaItemIndex)
        assertEquals(true, other.state.isPlaying)
        // This second ExoPlayer is not the one @After releases, so the test releases it here.
        other.release()
    }
}
