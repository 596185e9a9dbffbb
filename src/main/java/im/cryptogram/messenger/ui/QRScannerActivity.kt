package im.cryptogram.messenger.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ui.base.BasePermissionActivity
import c9.n_2
import app.core.ContactRepository
import app.core.ProfileManager
import app.core.QrCodeGenerator
import app.crypto.KeyEncoder
import app.ui.dialog.ContactRequestDialog
import id.e_2
import im.cryptogram.messenger.R
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.network.model.ProfilePayload
import im.cryptogram.messenger.ui.chat.ChatActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class QRScannerActivity : BasePermissionActivity(), jf.a_2.b_2 {
    private var scannerView: jf.a_2? = null
    private val scanMode = 1

    private fun hasCameraPermission(): Boolean {
        return hasPermission("android.permission.CAMERA")
    }

    private fun closeScanner() {
        requestCameraPermission()
    }

    override fun n(rawResult: n_2) {
        try {
            val decodedCode = QrCodeGenerator.decode(rawResult.f())
            // The decoded text must have at least four colon-separated fields; fewer throw an
            // index exception that lands in the catch below and shows the invalid-code toast.
            val qrParts = decodedCode.split(":")
            val format = qrParts[1]
            val address = qrParts[2]
            // The hash is trimmed because it is compared against a trimmed Base64 string in
            // HashVerifier.
            val hash = qrParts[3].trim()
            // Only the "SNWD" format is accepted; any other value is reported as an invalid code.
            if (format == "SNWD") {
                disposables.b(
                    ProfileManager.requestProfile(address)
                        .f(HashVerifier(hash))
                        .n(ed.b_2.e())
                        .q(e_2<ProfilePayload> { this.showRequestDialog(it) }, e_2<Throwable> {
                            // Scanning resumes so the user can try another code after a failed
                            // profile request.
                            this.onInvalidQrCode()
                            Timber.e(
                                it,
                                "Failed to request profile info using QR-code"
                            )
                        })
                )
            } else {
                onInvalidQrCode()
            }
        } catch (ex: Exception) {
            onInvalidQrCode()
            Timber.e(ex, "Failed to decode QR-code")
        }
    }

    private fun showRequestDialog(profile: ProfilePayload) {
        val dialogFragment = ContactRequestDialog.newInstance(
            profile.id,
            profile.name, profile.description
        )
        dialogFragment.setResultCallback { _ ->
            disposables.b(fd.m_2.k {
                // An existing contact is reused; a new one is created only when no contact with
                // this id is stored.
                ContactRepository.findContact(profile.id)
                    ?: ContactRepository.createContact(profile.id, profile)
            }.s(Schedulers.io()).n(ed.b_2.e()).e {
                // The activity finishes whether the contact lookup succeeds or fails.
                this.finish()
            }.q(ContactSuccessHandler(this), ContactErrorHandler()))
        }
        // Cancelling the dialog hands results back to the scanner so scanning continues.
        dialogFragment.setCancelCallback { scannerView?.l(this) }
        dialogFragment.v(supportFragmentManager, "requestDialog")
    }

    private fun onInvalidQrCode() {
        scannerView?.l(this)
        Toast.makeText(this, R.string.err_qr_not_valid, Toast.LENGTH_SHORT).show()
    }

    private fun openChat(contactId: String) {
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("contactId", contactId)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = jf.a_2(this)
        scannerView!!.setFormats(listOf(c9.a_2.QR_CODE))
        setContentView(scannerView)
        if (!hasCameraPermission()) {
            closeScanner()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerView?.f()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 8002 is compared as the camera permission request code.
        if (requestCode == 8002) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The rationale dialog appears only when the system still allows asking again;
                // otherwise a denial is left as is.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showConfirmDialog(
                        getString(R.string.perm_camera_rationale)
                    ) { this.closeScanner() }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasPermission("android.permission.CAMERA")) {
            // The view is recreated if it was dropped, so onResume always has a scanner to attach
            // to.
            if (scannerView == null) {
                scannerView = jf.a_2(this)
                setContentView(scannerView)
            }
            scannerView?.setResultHandler(this)
            scannerView?.d()
        } else {
            closeScanner()
        }
    }

    private fun showConfirmDialog(message: String, okListener: () -> Unit) {
        val alert = AlertDialog.Builder(this)
        alert.f(message).j("OK") { dialogInterface, _ -> okListener.invoke() }
        alert.h("Cancel", null)
        alert.create().show()
    }

    private class ContactSuccessHandler(activity_: QRScannerActivity) :
        e_2<Contact> {
        private var activity: QRScannerActivity = activity_

        @Throws(Throwable::class)
        override fun accept(contact: Contact) {
            // Only contacts whose type is 0 open a chat after being added.
            if ((contact.type == 0)) {
                activity.openChat(contact.id)
            }
        }
    }

    private class HashVerifier (hash: String) :
        e_2<ProfilePayload> {

        private var hash : String = hash
        @Throws(Throwable::class)
        override fun accept(profile: ProfilePayload) {
            // Base64.DEFAULT appends a line break, so both sides are trimmed before comparison.
            val publicHashB64 = Base64.encodeToString(KeyEncoder.hash(profile.publicKey), Base64.DEFAULT)
            if ((publicHashB64.trim() != this.hash.trim())) {
                throw IllegalArgumentException("Wrong QR-code hash!")
            }
        }
    }

    private class ContactErrorHandler : e_2<Throwable> {
        @Throws(Throwable::class)
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "Failed to send contact request with QR-code")
        }
    }
}
