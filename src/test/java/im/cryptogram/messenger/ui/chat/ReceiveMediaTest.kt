package im.cryptogram.messenger.ui.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentManager
import app.sync.UserSettings
import chat.MessageAdapter
import chat2.UiMessage
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.location.LocationActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import protocol.AttachmentPayload
import protocol.MessagePayload
import protocol.MessageType
import java.io.ByteArrayOutputStream
import java.io.File

/** A contact sends the app's user photos, a video and a place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiveMediaTest : ChatTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var chat: ChatActivity

    private fun jpeg(color: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /** The peer sends a message of [type] with [attachment] and a thumbnail as its body. */
    private fun send(type: String, attachment: AttachmentPayload, body: ByteArray = jpeg(Color.GRAY)) =
        peer.send(MessagePayload().also { it.msgType = type; it.msgBody = body; it.msgLen = body.size; it.attachment = attachment },
            MessageType.MESSAGE, UserSettings.getUserId())

    private val list get() = chat.findViewById<RecyclerView>(R.id.chat_message_list)!!

    /** The chat's latest row for [attachment], once there is one. */
    private fun item(attachment: AttachmentPayload): UiMessage {
        var found: UiMessage? = null
        waitUntil { (list.adapter as MessageAdapter).items.lastOrNull { it is UiMessage && it.mediaId == attachment.id }?.also { found = it as UiMessage } != null }
        return found!!
    }

    /** The row's view, laid out. */
    private fun row(attachment: AttachmentPayload): View {
        val position = (list.adapter as MessageAdapter).items.indexOf(item(attachment))
        list.scrollToPosition(position)
        var view: View? = null
        waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.also { view = it } != null }
        return view!!
    }

    /** The row shows a finished download: fetched, and its progress bar gone. */
    private fun done(attachment: AttachmentPayload) =
        item(attachment).mediaStatus == 255 && row(attachment).findViewById<View>(R.id.msg_progress)!!.visibility == View.GONE

    private fun stored(attachment: AttachmentPayload) = AttachmentManager.findByAttId(attachment.id)!!

    @Test
    fun mediaDownloadsAtOnceOrOnTapAsTheSettingSaysAndAPlaceOpensOnTheMap() {
        peerAsks("peer_two")
        chat = openChat()

        // The setting says "always": a photo is fetched into the chat's folder at once and shown.
        val photo = jpeg(Color.BLUE)
        val beach = peer.upload("image", "beach.jpg", photo)
        send("image", beach)
        waitUntil { done(beach) }
        val file = File(stored(beach).filePath!!)
        assertEquals(File(AttachmentManager.attachmentDirectory(peer.id)), file.parentFile)
        assertArrayEquals(photo, file.readBytes())
        val thumbnail = row(beach).findViewById<ImageView>(R.id.msg_image)!!
        waitUntil { thumbnail.drawable != null }

        // "Wi-Fi only", off Wi-Fi: a video shows its thumbnail and size, and is fetched when tapped.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putString("media_download", "WIFI_ONLY").commit()
        val clip = ByteArray(5000) { it.toByte() }
        val walk = peer.upload("video", "walk.mp4", clip)
        send("video", walk)
        assertEquals(0, item(walk).mediaStatus)
        assertArrayEquals(jpeg(Color.GRAY), File(stored(walk).thumbnail!!).readBytes())
        assertEquals("4.9 KB", row(walk).findViewById<TextView>(R.id.msg_duration)!!.text)
        val preview = row(walk).findViewById<ImageView>(R.id.msg_image)!!
        waitUntil { preview.drawable != null }
        // A broken-off earlier download left part of it where it is fetched to.
        File(AttachmentManager.attachmentDirectory(peer.id) + walk.id + ".mp4").writeBytes(clip.copyOf(100))
        row(walk).performClick()
        waitUntil { done(walk) }
        assertArrayEquals(clip, File(stored(walk).filePath!!).readBytes())

        // A photo whose size is not the byte count the server holds fails to download.
        val odd = peer.upload("image", "odd.jpg", photo).also { it.size = photo.size + 1L }
        send("image", odd)
        row(odd).performClick()
        waitUntil { stored(odd).status == -1 }
        assertNull(stored(odd).filePath)

        // A place: shown on a map row, opened in the location screen at that point.
        val place = AttachmentPayload().also { it.id = "place-1"; it.type = "location"; it.extra = mapOf("lat" to 52.52, "lon" to 13.405) }
        send("text", place, "52.52, 13.405".toByteArray())
        row(place).findViewById<MapView>(R.id.msg_map_view)!!.getMapAsync {
            assertEquals(LatLng(52.52, 13.405), it.cameraPosition.target)
        }
        row(place).performClick()
        val opened = shadowOf(chat).nextStartedActivity
        val map = Robolectric.buildActivity(LocationActivity::class.java, opened).setup().get()
        assertEquals(View.GONE, map.findViewById<View>(R.id.picker_panel)!!.visibility)
        (map.supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync {
            assertEquals(LatLng(52.52, 13.405), it.cameraPosition.target)
        }

        // A second place, read once shown: its row's map (rows are reused) holds its own pin only.
        val park = AttachmentPayload().also { it.id = "place-2"; it.type = "location"; it.extra = mapOf("lat" to 48.85, "lon" to 2.35) }
        send("text", park, "48.85, 2.35".toByteArray())
        waitUntil { item(park).status == 3 }
        row(park).findViewById<MapView>(R.id.msg_map_view)!!.getMapAsync {
            assertEquals(listOf(LatLng(48.85, 2.35)), ReflectionHelpers.getField<List<Marker>>(it, "markers").map { m -> m.position })
        }
    }
}
