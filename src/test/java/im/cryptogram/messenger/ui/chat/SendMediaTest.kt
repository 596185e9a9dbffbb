/*
 * Drives every way ChatActivity sends media to a peer. Photos and videos come through the system
 * content chooser, shots and a clip come back from the in-app PickerActivity, and places come from
 * LocationActivity. Results are fed back with receiveResult, using the intent the chat started, so
 * the chat's result handling runs as it would after a real activity. received is the shared check:
 * the peer's message, the app's copy in the contact's attachment folder, the bytes the server
 * hands back, and the row's finished status. The last case subscribes to saved messages to catch
 * an upload that fails.
 */
package im.cryptogram.messenger.ui.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import app.core.AttachmentManager
import app.core.MessageManager
import app.sync.MessageSyncRouter
import chat2.UiMessage
import chat.MessageAdapter
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import im.cryptogram.messenger.R
import im.cryptogram.messenger.data.db.Message
import im.cryptogram.messenger.ui.location.LocationActivity
import im.cryptogram.messenger.ui.picker.PickerActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import protocol.MessagePayload
import protocol.MessageType
import java.io.File

/** The app's user sends a contact photos, a video, camera shots and a place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowVideoDecoder::class])
class SendMediaTest : ChatTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var chat: ChatActivity

    /**
     * Writes into the cache directory, outside the chat's folder, so a copy into that folder can
     * be told apart from the source.
     */
    private fun file(name: String, bytes: ByteArray) = File(app.cacheDir, name).apply { writeBytes(bytes) }

    /**
     * Real JPEG bytes need the native graphics mode set on the class.
     */
    private fun photo() = File(app.cacheDir, "holiday.jpg").apply {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** The user picks [file] in the system's chooser the photo button opens. */
    private fun pick(file: File) {
        chat.findViewById<View>(R.id.chat_btn_photo)!!.performClick()
        // The recorded request is consumed here; its intent is handed back to receiveResult so the
        // result is matched to this request.
        val chooser = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        // The chooser's answer is a file Uri in the result data, as a picker app would return.
        shadowOf(chat).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * The peer gets a message of [type] whose attachment holds the bytes of the app's copy in the
     * chat's folder; the chat's row shows the upload done.
     */
    private fun received(type: String) {
        // Takes the next MESSAGE from the peer's queue, so the calls to received must follow the
        // order in which items were sent.
        val attachment = (peer.next(MessageType.MESSAGE).payload as MessagePayload).attachment!!
        assertEquals(type, attachment.type)
        val copy = File(AttachmentManager.findByAttId(attachment.id)!!.filePath!!)
        assertEquals(File(AttachmentManager.attachmentDirectory(peer.id)), copy.parentFile)
        // Compared with the app's stored copy, not the source file, because a photo is compressed
        // before upload.
        assertArrayEquals(copy.readBytes(), peer.download(attachment))
        val items = (chat.findViewById<RecyclerView>(R.id.chat_message_list)!!.adapter as MessageAdapter).items
        waitUntil { items.any { it is UiMessage && it.mediaId == attachment.id && it.mediaStatus == 255 } }
    }

    @Test
    fun photoVideoCameraShotsAndAPlaceReachThePeerAndAFailedUploadLeavesTheMessageUnsent() {
        // The camera feature and both permissions are granted before the chat opens.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        peerAsks()
        chat = openChat()

        // From the picker: a photo (compressed into the chat's folder) and a video (copied there).
        pick(photo())
        received("image")
        pick(file("clip.mp4", ByteArray(3000) { it.toByte() }))
        received("video")

        // The camera takes two shots into the chat's folder; each is sent, as is a clip in its list.
        chat.findViewById<View>(R.id.chat_btn_camera)!!.performClick()
        val request = shadowOf(chat).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(PickerActivity::class.java, request.intent).setup().get()
        // Two clicks take two shots.
        repeat(2) { camera.findViewById<View>(R.id.image_view_click)!!.performClick() }
        // Runs the work posted to the main thread before the selection is confirmed.
        shadowOf(Looper.getMainLooper()).idle()
        camera.findViewById<View>(R.id.constraint_check)!!.performClick()
        val shots = shadowOf(camera).resultIntent.getStringArrayListExtra("PICKED_MEDIA_LIST")!!
        // Every shot lies directly in the contact's attachment folder; the "/" is added because
        // attachmentDirectory ends with one.
        assertEquals(listOf(AttachmentManager.attachmentDirectory(peer.id)), shots.map { File(it).parent + "/" }.distinct())
        // Passes the camera screen's own result code and data back to the chat.
        shadowOf(chat).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        received("image")
        received("image")
        // This clip skips the camera screen; its path is returned in the same list extra the
        // camera uses.
        val clip = file("shot.mp4", ByteArray(2000)).path
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("PICKED_MEDIA_LIST", arrayListOf(clip)))
        received("video")

        // A place: the map opens at the last known location, the user pans it and sends the point.
        LocationServices.getFusedLocationProviderClient(chat).setMockLocation(Location("gps").apply { latitude = 48.85; longitude = 2.35 })
        chat.findViewById<View>(R.id.chat_btn_location)!!.performClick()
        val locationRequest = shadowOf(chat).nextStartedActivityForResult
        val map = Robolectric.buildActivity(LocationActivity::class.java, locationRequest.intent).setup().get()
        (map.supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync {
            assertEquals(LatLng(48.85, 2.35), it.cameraPosition.target)
            // The point sent is wherever the camera rests, so panning changes the place to 52.52,
            // 13.405.
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(52.52, 13.405), 11f))
        }
        map.findViewById<View>(R.id.btn_send)!!.performClick()
        shadowOf(chat).receiveResult(locationRequest.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        val place = (peer.next(MessageType.MESSAGE).payload as MessagePayload).attachment!!
        assertEquals("location", place.type)
        assertEquals(mapOf("lat" to 52.52, "lon" to 13.405), place.extra)

        // A second place, at the last known location: its row's map (rows are reused) holds its own pin only.
        chat.findViewById<View>(R.id.chat_btn_location)!!.performClick()
        val again = shadowOf(chat).nextStartedActivityForResult
        val here = Robolectric.buildActivity(LocationActivity::class.java, again.intent).setup().get()
        // Sends without panning, so the point is the mock location 48.85, 2.35.
        here.findViewById<View>(R.id.btn_send)!!.performClick()
        shadowOf(chat).receiveResult(again.intent, shadowOf(here).resultCode, shadowOf(here).resultIntent)
        assertEquals(mapOf("lat" to 48.85, "lon" to 2.35), (peer.next(MessageType.MESSAGE).payload as MessagePayload).attachment!!.extra)
        fun last() = (chat.list().adapter as MessageAdapter).items.indexOfLast { it is UiMessage && it.type == 3 }
        // Waits for both type-3 messages to reach status 1 or higher and for the last one's view
        // holder to exist, so the map read below belongs to a bound row.
        waitUntil { chat.messages().count { it.type == 3 && it.status >= 1 } == 2 && chat.list().findViewHolderForAdapterPosition(last()) != null }
        chat.list().findViewHolderForAdapterPosition(last())!!.itemView.findViewById<MapView>(R.id.msg_map_view)!!.getMapAsync {
            assertEquals(listOf(LatLng(48.85, 2.35)), ReflectionHelpers.getField<List<Marker>>(it, "markers").map { m -> m.position })
        }

        // A picked clip that is gone by the time it is sent: its upload fails, the message stays unsent.
        var stored: Message? = null
        // Subscribes before the pick, so the save is not missed; take(1) keeps only the first
        // saved message whose attachment has status 0.
        MessageSyncRouter.EventBus.messageSaved.filter { it.attachment?.status == 0 }.take(1).subscribe { stored = it }
        // The file is never written, so it is missing when the upload reads it.
        pick(File(app.cacheDir, "gone.mp4"))
        waitUntil { stored?.let { AttachmentManager.findByAttId(it.attachment!!.attId)!!.status } == -1 }
        // The message keeps status 0 after its attachment's upload has failed.
        assertEquals(0, MessageManager.findMessage(stored!!.id!!)!!.status)
    }
}
