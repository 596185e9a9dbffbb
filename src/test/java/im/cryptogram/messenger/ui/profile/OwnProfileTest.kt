/*
 * Walks the user's own profile from naming to account deletion. The username is set in the contact
 * list's first-run dialog, and the profile must show the QR code and settings rows. A new avatar
 * is then picked twice through the source dialog, with each upload checked from a second account
 * through served(). The edit screen saves the changed fields, and deleting the account must clear
 * keys, user id and messages and close the connection. opened builds the started ImageActivity
 * from its intent, and pickAvatar answers the picker's request with a reply the test makes.
 */
package im.cryptogram.messenger.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.core.MessageManager
import app.crypto.KeyEncoder
import app.sync.UserSettings
import app.websocket.WebSocketManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.ImageActivity
import im.cryptogram.messenger.ui.StartActivity
import im.cryptogram.messenger.ui.contacts.ContactListActivity
import im.cryptogram.messenger.ui.profile.edit.ProfileEditActivity
import im.cryptogram.messenger.ui.profile.settings.SettingsActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import protocol.ProfilePayload
import protocol.MessageType
import protocol.ProfileGetRequest
import server.Peer

@RunWith(RobolectricTestRunner::class)
class OwnProfileTest : AppTest() {

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The image ImageActivity shows when [activity] opens it. */
    private fun opened(activity: Activity): Bitmap {
        // nextStartedActivity removes the intent it returns, so this must come right after the
        // click that starts ImageActivity.
        val intent = shadowOf(activity).nextStartedActivity
        val image = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        return (image.findViewById<ImageView>(R.id.image_view).drawable as BitmapDrawable).bitmap
    }

    /** Picks a new avatar from source [index] of the source dialog; [answer] is the picker's reply. */
    private fun pickAvatar(profile: ProfileActivity, index: Int, answer: (Intent) -> Intent?) {
        // index selects an entry of the source dialog: this test uses 1 for the gallery and 0 for
        // the camera.
        shadowOf(profile).clickMenuItem(R.id.action_set_avatar)
        val sources = ShadowDialog.getLatestDialog() as AlertDialog
        sources.listView.performItemClick(null, index, 0)
        // The request is read first, so the reply can be built from it and delivered against the
        // same intent.
        val request = shadowOf(profile).nextStartedActivityForResult
        // The answer lambda sees the request, so a camera reply can write to the file the request
        // names and return null data.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, answer(request.intent))
    }

    /**
     * Writes an 8x8 JPEG of one colour, creating the parent directory first because a camera
     * output path may not exist yet.
     */
    private fun jpeg(file: File, color: Int) = file.also {
        it.parentFile!!.mkdirs()
        it.outputStream().use { out ->
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
    }

    @Test
    fun ownProfileShowsTheCodeChangesAvatarAndFieldsThenTheAccountIsDeleted() {
        // The username is chosen in the contact list's first-run dialog.
        val contacts = Robolectric.buildActivity(ContactListActivity::class.java, signUp()).setup().get()
        // The username set here is the one the edit screen later shows as its starting value.
        val named = dialog(contacts, "firstRunDialog")
        named.findViewById<EditText>(R.id.dialog_edit)!!.setText("alice_v")
        named.findViewById<View>(R.id.dialog_positive_btn)!!.performClick()
        waitUntil { !named.isShowing }
        val selfId = UserSettings.getUserId()
        val app = RuntimeEnvironment.getApplication()
        Peer(server.url).use { peer ->
            peer.signUp("watcher")
            // served reads the profile as the server returns it to another account, so each check
            // sees what was uploaded, not local state.
            fun served(): ProfilePayload {
                peer.send(ProfileGetRequest(selfId), MessageType.PROFILE_GET_REQ)
                return peer.next(MessageType.PROFILE_GET_REPLY).payload as ProfilePayload
            }

            // Own profile: the QR code and settings rows, no contact actions; the code opens full screen.
            val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
            // The rows below are checked only once the status has been filled in.
            waitUntil { text(profile, R.id.profile_status) == "online" }
            assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.profile_notif_container).visibility)
            assertEquals(View.GONE, profile.findViewById<View>(R.id.profile_actions_container).visibility)
            assertTrue(profile.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_edit) != null)
            profile.findViewById<View>(R.id.profile_notifications).performClick()
            assertEquals(SettingsActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
            // The bitmap is taken before the click so it can be compared with the one the
            // full-screen activity shows.
            val qr = (profile.findViewById<ImageView>(R.id.profile_qr_img).drawable as BitmapDrawable).bitmap
            profile.findViewById<View>(R.id.profile_qr_img).performClick()
            assertTrue(qr.sameAs(opened(profile)))
            // The code is drawn the right way round: as zxing draws the text it reads from it (read as a
            // whole code, since zxing's finder misses about one random code in a hundred).
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            // PURE_BARCODE tells zxing that the image holds only the code, so the read does not
            // depend on its finder.
            val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
            // The read text is encoded again at 400x400 with level L. The check below then needs
            // the app's bitmap to be at least 400 pixels each way, drawn at that level, with every
            // dark module exactly Color.BLACK.
            val code = QRCodeWriter().encode(read, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.L))
            // Comparing module by module fails on a mirrored or rotated code, which could still
            // decode.
            assertTrue((0 until code.width).all { x -> (0 until code.height).all { y -> code[x, y] == (qr.getPixel(x, y) == Color.BLACK) } })

            // A new avatar from the gallery, then from the camera: each is uploaded.
            pickAvatar(profile, 1) { Intent().setData(Uri.fromFile(jpeg(File(app.cacheDir, "red.jpg"), Color.RED))) }
            // Each try of served() sends a new request, so this polls the server until the small
            // avatar is non-empty.
            waitUntil { served().avatarSmall.isNotEmpty() }
            val fromGallery = served().avatarSmall
            // The camera reply writes the blue JPEG to the EXTRA_OUTPUT path of the request and
            // returns null data, so the photo must be read from that file.
            pickAvatar(profile, 0) { request ->
                jpeg(File((request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))!!.path!!), Color.BLUE)
                null
            }
            // The camera avatar counts as uploaded once the server's small avatar differs from the
            // gallery one.
            waitUntil { !served().avatarSmall.contentEquals(fromGallery) }

            // Edit: the changed fields are saved and the profile reloads with them.
            shadowOf(profile).clickMenuItem(R.id.action_edit)
            val editing = shadowOf(profile).nextStartedActivityForResult
            // The result further down is fed back to the profile through this same intent.
            assertEquals(777, editing.requestCode)
            val edit = Robolectric.buildActivity(ProfileEditActivity::class.java, editing.intent).setup().get()
            assertEquals("alice_v", edit.findViewById<EditText>(R.id.profile_edit_username).text.toString())
            mapOf(R.id.profile_edit_username to "owner", R.id.profile_edit_display_name to "Owner Name",
                R.id.profile_edit_email to "owner@example.org", R.id.profile_edit_phone to "+100200")
                .forEach { (id, value) -> edit.findViewById<EditText>(id).setText(value) }
            shadowOf(edit).clickMenuItem(R.id.action_profile_save)
            waitUntil { edit.isFinishing }
            // The two activities are built separately, so the edit screen's result code is handed
            // to the profile by hand, with no data.
            shadowOf(profile).receiveResult(editing.intent, shadowOf(edit).resultCode, null)
            waitUntil { text(profile, R.id.profile_username) == "owner" }
            assertEquals(listOf("Owner Name", "owner@example.org", "+100200", "online"),
                listOf(R.id.profile_display_name, R.id.profile_email, R.id.profile_phone, R.id.profile_status).map { text(profile, it) })
            // The server's copy shows that the save was sent and not only shown locally.
            assertEquals("owner@example.org", served().email)

            // The avatar opens full screen.
            profile.findViewById<View>(R.id.profile_avatar_img).performClick()
            // Width 8 matches the 8x8 JPEGs, so the full-screen view gets the avatar at its picked
            // size.
            assertEquals(8, opened(profile).width)

            // Delete account after confirming: keys, database and settings wiped, disconnected.
            MessageManager.sendTextAsync(peer.id, "kept until deletion").blockingGet()
            // A message was sent first, so the empty-history check below tests that deletion wiped
            // it.
            val deleting = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
            deleting.findViewById<View>(R.id.profile_edit_btn_delete).performClick()
            confirm(deleting, "confirmDeleteDialog")
            waitUntil { deleting.isFinishing }
            assertEquals(StartActivity::class.java.name, shadowOf(deleting).nextStartedActivity.component!!.className)
            assertFalse(KeyEncoder.hasKeys())
            assertEquals("", UserSettings.getUserId())
            assertTrue(MessageManager.getMessages(peer.id, null, 50, 0).isEmpty())
            assertFalse(WebSocketManager.isConnected())
            // After deletion, a profile request for the old id must be answered with an error,
            // which peer.next waits for.
            peer.send(ProfileGetRequest(selfId), MessageType.PROFILE_GET_REQ)
            peer.next(MessageType.ERROR)
        }
    }
}
