package im.cryptogram.messenger.ui.profile

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.core.ContactRepository
import app.core.MessageManager
import app.crypto.KeyEncoder
import app.sync.UserSettings
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.QRScannerActivity
import im.cryptogram.messenger.ui.blacklist.BlacklistActivity
import java.util.concurrent.TimeUnit
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import protocol.ProfilePayload
import protocol.EmptyMessage
import protocol.MessageType
import protocol.ProfileGetRequest
import server.Peer

@RunWith(RobolectricTestRunner::class)
class ContactProfileTest : AppTest() {

    /** A camera frame (NV21) showing [text] as a QR code of [side] pixels inside the scanner's framing rectangle. */
    private fun frame(view: ZXingScannerView, camera: Camera, text: String, side: Int): ByteArray {
        val size = camera.parameters.previewSize
        val rect = view.getFramingRectInPreview(size.width, size.height)
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 is a width × height luminance plane followed by a half-size chroma plane, so 640 ×
        // 480 gives 460800 bytes. -1 is 0xFF, which is white.
        val data = ByteArray(size.width * size.height * 3 / 2) { -1 }
        for (y in 0 until code.height) for (x in 0 until code.width) {
            // Black modules go into the luminance plane only, which is the plane zxing reads. They
            // are offset to the framing rectangle's top-left corner.
            if (code[x, y]) data[(rect.top + y) * size.width + rect.left + x] = 0
        }
        return data
    }

    /**
     * Shows [text] to the scanner until it reads it. zxing's finder misses about one drawn code in
     * a hundred at a given size, as a camera misses a code until it moves: the scanner then waits
     * for the next frame (its one-shot preview callback again), which draws the code smaller.
     */
    private fun scan(view: ZXingScannerView, camera: Camera, text: String) {
        val size = camera.parameters.previewSize
        val rect = view.getFramingRectInPreview(size.width, size.height)
        // The first frame fills the framing rectangle's shorter side. Each miss draws the code 7
        // pixels smaller.
        var side = minOf(rect.width(), rect.height())
        do {
            // The callback is cleared before each frame. If one is set afterwards, the scanner
            // asked for another frame and did not read this one.
            camera.setOneShotPreviewCallback(null)
            view.onPreviewFrame(frame(view, camera, text, side), camera)
            side -= 7
        } while (side > 0 && ReflectionHelpers.getField<Camera.PreviewCallback?>(shadowOf(camera), "previewCallback") != null)
    }

    /** Whether the server refuses [peer]'s packets to [userId] as blacklisted. */
    private fun refused(peer: Peer, userId: String): Boolean {
        // Only replies to the two packets below count.
        peer.received.clear()
        peer.send(EmptyMessage(), MessageType.MESSAGE_TYPING, userId)
        // The request for the peer's own profile marks the end. An ERROR read before its reply is
        // taken as the refusal of the typing packet.
        peer.send(ProfileGetRequest(peer.id), MessageType.PROFILE_GET_REQ)
        // poll returns null after 30 seconds, which ends the sequence with no refusal found.
        return generateSequence { peer.received.poll(30, TimeUnit.SECONDS) }
            .takeWhile { it.type != MessageType.PROFILE_GET_REPLY.title }
            .any { it.type == MessageType.ERROR.title }
    }

    /**
     * Only the id is set; the screen loads the rest of the profile.
     */
    private fun openProfile(id: String) = Robolectric.buildActivity(ProfileActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)
            .putExtra("profile", ProfilePayload().also { it.id = id })).setup().get()

    @Test
    fun scanAPeersCodeAddThemThenClearHistoryBlockAndUnblockThem() {
        signUp()
        val app = RuntimeEnvironment.getApplication()
        val selfId = UserSettings.getUserId()
        Peer(server.url).use { peer ->
            peer.signUp("scanned")

            // The scanner sees a code whose key is not the peer's: refused, and scanning goes on.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
            val camera = Camera.open() // the device's back camera, with one preview size
            // The preview size list is emptied and given one size, so the scanner's preview is 640
            // × 480.
            shadowOf(camera.parameters).apply { initSupportedPreviewSizes(); addSupportedPreviewSize(640, 480) }
            val controller = Robolectric.buildActivity(QRScannerActivity::class.java).setup()
            val scanner = controller.get()
            val view = scanner.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ZXingScannerView
            // The framing rectangle is null until the scanner has laid out its view.
            waitUntil { camera.parameters.previewSize.let { view.getFramingRectInPreview(it.width, it.height) } != null }

            // Another app comes in front: the scanner lets its camera go, and opens it again on return.
            fun opened() = BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper")
                .apply { isAccessible = true }.get(view) as CameraWrapper?
            waitUntil { opened() != null }
            val first = opened()!!.mCamera
            controller.pause()
            // Pausing releases the camera so that another app can take it.
            assertTrue(shadowOf(first).isReleased)
            controller.resume()
            waitUntil { opened() != null }
            fun code(key: ByteArray): String {
                // trim drops the line break that Base64.DEFAULT ends with, since the hash sits
                // inside the code's text.
                val hash = Base64.encodeToString(KeyEncoder.encodeKey(key), Base64.DEFAULT).trim()
                // The whole text is Base64-encoded again over its ISO-8859-1 bytes, which is the
                // form the scanner is given here.
                return Base64.encodeToString("SNWD:1:${peer.id}:$hash".toByteArray(Charsets.ISO_8859_1), Base64.DEFAULT)
            }
            // A key that is not the peer's, so the code is refused.
            scan(view, camera, code(KeyEncoder.getKey().encoded))
            waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.err_qr_not_valid) }

            // The peer's own code: the request dialog offers to add them, by username while they
            // have no display name.
            scan(view, camera, code(peer.publicKey))
            val shown = dialog(scanner, "requestDialog")
            assertEquals("scanned", shown.findViewById<TextView>(R.id.dialog_request_username).text.toString())
            shown.findViewById<Button>(R.id.dialog_positive_btn).performClick()
            assertEquals(selfId, peer.next(MessageType.CONTACT_REQUEST).senderId)
            // The scanner closes once the request is sent.
            waitUntil { scanner.isFinishing }
            assertEquals(1, ContactRepository.findContact(peer.id)!!.type)

            // Their profile: their data, the actions and no QR code; clear history after confirming.
            MessageManager.sendTextAsync(peer.id, "hello").blockingGet()
            val profile = openProfile(peer.id)
            waitUntil { profile.findViewById<TextView>(R.id.profile_username).text == "scanned" }
            assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.profile_actions_container).visibility)
            assertEquals(View.GONE, profile.findViewById<View>(R.id.profile_qr_label).visibility)
            assertEquals(null, profile.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_edit))
            profile.findViewById<View>(R.id.profile_clear_history).performClick()
            confirm(profile, "confirmClearDialog")
            waitUntil { profile.isFinishing }
            assertTrue(MessageManager.getMessages(peer.id, null, 50, 0).isEmpty())

            // Block after confirming: the server refuses the peer's packets.
            assertFalse(refused(peer, selfId))
            val again = openProfile(peer.id)
            again.findViewById<View>(R.id.profile_block_user).performClick()
            val title = confirm(again, "confirmBlockDialog").findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text
            assertEquals("Block this contact? They will not be able to write to you.", title.toString())
            waitUntil { again.isFinishing }
            assertTrue(refused(peer, selfId))
            // A request or a response from them that still reaches the app keeps them blocked.
            ContactRepository.handleContactRequest(peer.id, peer.publicKey, ProfilePayload().also { it.id = peer.id; it.publicKey = peer.publicKey })
            ContactRepository.handleContactResponse(peer.id, peer.publicKey)
            assertEquals(4, ContactRepository.findContact(peer.id)!!.type)

            // The blacklist lists them; unblocking after confirming lifts the block on the server.
            val own = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
            own.findViewById<View>(R.id.profile_blacklist).performClick()
            val blacklist = Robolectric.buildActivity(BlacklistActivity::class.java, shadowOf(own).nextStartedActivity).setup().get()
            val list = blacklist.findViewById<RecyclerView>(R.id.blacklist_list)
            waitUntil { list.adapter!!.itemCount == 1 }
            // The list is measured and laid out by hand to 480 × 800 so that row 0 has a bound
            // holder.
            list.measure(0, 0); list.layout(0, 0, 480, 800)
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("scanned", row.findViewById<TextView>(R.id.contact_name).text.toString())
            row.performClick()
            confirm(blacklist, "confirmUnlockDialog")
            waitUntil { list.adapter!!.itemCount == 0 }
            assertFalse(refused(peer, selfId))
        }
    }
}
