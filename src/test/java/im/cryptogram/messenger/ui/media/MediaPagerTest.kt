/*
 * Opens the media pager for a chat whose peer sends one photo and one video that cannot be
 * decoded. The pager must open empty without a crash, open at the tapped video's page, report the
 * player's failure in a snackbar, toggle play and pause on tap, pause when swiped to the photo,
 * and save the photo's exact bytes to the gallery. The peer, chat and uploads come from ChatTest.
 * The pager is built from the intent the chat row starts, so it gets whatever extras the row puts
 * in.
 */
package im.cryptogram.messenger.ui.media

import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.sync.UserSettings
import app.media.MediaPagerAdapter
import chat.MessageAdapter
import chat2.UiMessage
import com.google.android.exoplayer2.ui.PlayerView
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.chat.ChatTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import protocol.MessagePayload
import protocol.MessageType
import java.io.ByteArrayOutputStream

/** The app's user looks through a chat's photos and videos in the media pager. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaPagerTest : ChatTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aTappedVideoOpensAtItsPageAndTriesToPlayPagesSwipeAndAPhotoIsSavedToTheGallery() {
        peerAsks("peer_three")
        val chat = openChat()
        // The pager of a chat with no media yet shows no page, and does not crash on its empty list.
        var crash: Throwable? = null
        // The handler on the current thread records an uncaught throwable, so the assertion below
        // can report it.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        val empty = Robolectric.buildActivity(MediaActivity::class.java, Intent(app, MediaActivity::class.java).putExtra("contactId", peer.id)).setup()
        val opened = System.currentTimeMillis()
        // No event marks the empty pager as settled, so the wait ends on a crash or after 3000 ms,
        // whichever comes first.
        waitUntil { crash != null || System.currentTimeMillis() - opened > 3000 }
        assertNull(crash)
        assertEquals(0, empty.get().findViewById<ViewPager2>(R.id.view_pager)!!.adapter!!.itemCount)
        // Destroyed, so that only the pager opened from the chat row stays live for the rest of
        // the test.
        empty.pause().stop().destroy()
        // A 64x48 red JPEG. The same bytes go out as each message's body and are later compared
        // with what the save writes to the gallery.
        val photo = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // A photo, then a video the JVM cannot decode (its bytes are no video format).
        val sent = listOf(peer.upload("image", "sea.jpg", photo), peer.upload("video", "waves.mp4", ByteArray(4000)))
        // Each message carries the photo bytes as its body, whatever the attachment's type; the
        // attachment is the uploaded file.
        sent.forEach { attachment ->
            peer.send(MessagePayload().also { it.msgType = attachment.type; it.msgBody = photo; it.msgLen = photo.size; it.attachment = attachment },
                MessageType.MESSAGE, UserSettings.getUserId())
        }
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)!!
        val items = (list.adapter as MessageAdapter).items
        // Both media rows must reach mediaStatus 255 before the video's row is tapped.
        waitUntil { sent.all { a -> items.any { it is UiMessage && it.mediaId == a.id && it.mediaStatus == 255 } } }

        // Tapping the video's row opens the pager at its page, where the player fails and says so.
        val position = items.indexOfLast { it is UiMessage && it.mediaId == sent[1].id }
        list.scrollToPosition(position)
        // The view holder exists only once scrolling has brought the row into layout, hence the
        // wait before the click.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val media = Robolectric.buildActivity(MediaActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val pager = media.findViewById<ViewPager2>(R.id.view_pager)!!
        val count = media.findViewById<TextView>(R.id.count_text)!!
        val pages = pager.adapter as MediaPagerAdapter
        // The pager fills its list asynchronously. The video's index is kept because the code
        // below handles the video at either index 0 or 1.
        waitUntil { pages.currentList.size == 2 && pages.currentList[pager.currentItem].id == sent[1].id }
        val video = pager.currentItem
        // The counter is one-based: with the video at index 1 it reads 2 / 2.
        waitUntil { count.text == "${video + 1} / 2" }
        var error: TextView? = null
        // The snackbar's text view is found by Material's id, and the lambda keeps it in error
        // once it is present.
        waitUntil { media.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.also { error = it } != null }
        assertTrue(error!!.text.isNotEmpty())
        var player: PlayerView? = null
        // The player view is the first child of player_container, and the wait lasts until a
        // player is attached to it.
        waitUntil { (media.findViewById<ViewGroup>(R.id.player_container)?.getChildAt(0) as? PlayerView)?.also { player = it }?.player != null }
        val exo = player!!.player!!
        // playWhenReady is the request to play, so it can hold even though playback failed.
        waitUntil { exo.currentMediaItemIndex == video && exo.playWhenReady }

        // A tap pauses the video and shows the pause sign; another plays it again.
        val page = media.findViewById<ViewGroup>(R.id.player_container)!!.parent as View
        val sign = page.findViewById<ImageView>(R.id.play_pause)!!
        page.performClick()
        // Drawables are told apart by the resource they were created from, which Robolectric's
        // drawable shadow records.
        waitUntil { !exo.playWhenReady && sign.drawable != null && shadowOf(sign.drawable).createdFromResId == R.drawable.pause }
        page.performClick()
        waitUntil { exo.playWhenReady && shadowOf(sign.drawable).createdFromResId == R.drawable.play }

        // A swipe back to the photo pauses the player; save copies the photo into the gallery.
        pager.beginFakeDrag()
        // A drag of 60% of the width moves to the other page: leftwards when the video is first,
        // rightwards when it is second. For example, a video at 1 gives +0.6 width and lands on
        // page 0.
        pager.fakeDragBy(pager.width * if (video == 0) -0.6f else 0.6f)
        pager.endFakeDrag()
        // 1 - video is the photo's index and 2 - video its one-based count: a video at 1 gives
        // item 0 and 1 / 2.
        waitUntil { pager.currentItem == 1 - video && count.text == "${2 - video} / 2" && !exo.playWhenReady }
        val gallery = ByteArrayOutputStream()
        // The gallery's first row: Robolectric's media store numbers its rows from 1.
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)
        shadowOf(media).clickMenuItem(R.id.action_save)
        assertEquals(app.getString(R.string.media_saved_to_gallery), ShadowToast.getTextOfLatestToast())
        // The bytes must match exactly, so the photo is copied as received and not re-encoded.
        assertArrayEquals(photo, gallery.toByteArray())
    }
}
