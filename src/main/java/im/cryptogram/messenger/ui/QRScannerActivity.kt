/*
 * Scans QR codes with the camera, checks the scanned profile against a hash carried in the code,
 * and offers to add that profile as a contact. A scan result is decoded and split into fields, the
 * profile is fetched by address and checked by HashVerifier, and on success a ContactRequestDialog
 * is shown. Confirming the dialog finds or creates the contact, opens a chat when its type is 0,
 * and closes the screen. The camera starts in onResume and stops in onPause and onDestroy, and
 * each failure path resumes the preview so scanning can go on.
 */
package im.cryptogram.messenger.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ui.base.BasePermissionActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import app.core.ContactRepository
import app.core.ProfileManager
import app.core.QrCodeGenerator
import app.crypto.KeyEncoder
import app.ui.dialog.ContactRequestDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import im.cryptogram.messenger.R
import im.cryptogram.messenger.data.db.Contact
import protocol.ProfilePayload
import im.cryptogram.messenger.ui.chat.ChatActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import me.dm7.barcodescanner.zxing.ZXingScannerView
import timber.log.Timber

class QRScannerActivity : BasePermissionActivity(), ZXingScannerView.ResultHandler {
    private var scannerView: ZXingScannerView? = null
    private val scanMode = 1

    private fun hasCameraPermission(): Boolean {
        return hasPermission(Manifest.permission.CAMERA)
    }

    private fun askCameraPermission() {
        requestCameraPermission()
    }

    /**
     * The scanner hands over one result at a time and reports no further codes until
     * resumeCameraPreview is called, which happens on an invalid code or a cancelled dialog.
     */
    override fun handleResult(rawResult: Result) {
        try {
            val decodedCode = QrCodeGenerator.decode(rawResult.text)
            // The decoded text is split on colons: field 0 is the format, field 2 the address and
            // field 3 the hash. A text with fewer than four fields throws an index error, which
            // the catch below reports as an invalid code.
            val qrParts = decodedCode.split(":")
            val format = qrParts[0]
            val address = qrParts[2]
            val hash = qrParts[3].trim()
            if (format == "SNWD") {
                disposables.add(
                    ProfileManager.fetchProfile(address)
                        .doOnSuccess(HashVerifier(hash))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<ProfilePayload> { this.showRequestDialog(it) }, Consumer<Throwable> {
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
            profile.name, profile.avatar
        )
        // The callback's argument is ignored. The contact is looked up by profile id and created
        // only when none exists, so scanning the same code twice reuses the stored contact. The
        // work runs on io, and doFinally finishes the activity after success or failure.
        dialogFragment.setResultCallback { _ ->
            disposables.add(Single.fromCallable {
                ContactRepository.findContact(profile.id)
                    ?: ContactRepository.createContact(profile.id, profile)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally {
                this.finish()
            }.subscribe(ContactSuccessHandler(this), ContactErrorHandler()))
        }
        // Cancelling resumes scanning instead of closing the screen.
        dialogFragment.setCancelCallback { scannerView?.resumeCameraPreview(this) }
        dialogFragment.show(supportFragmentManager, "requestDialog")
    }

    private fun onInvalidQrCode() {
        scannerView?.resumeCameraPreview(this)
        Toast.makeText(this, R.string.err_qr_not_valid, Toast.LENGTH_SHORT).show()
    }

    private fun openChat(contactId: String) {
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("contactId", contactId)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = ZXingScannerView(this)
        scannerView!!.setFormats(listOf(BarcodeFormat.QR_CODE))
        setContentView(scannerView)
        if (!hasCameraPermission()) {
            askCameraPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerView?.stopCamera()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Only a denied camera request is handled. When Android reports that a rationale
            // should be shown, a dialog explains the need, and its OK button repeats the request.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showConfirmDialog(
                        getString(R.string.perm_camera_rationale)
                    ) { this.askCameraPermission() }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is released while the scanner is not in front; onResume opens it again.
        scannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        if (hasPermission(Manifest.permission.CAMERA)) {
            // The view is recreated if it is missing. This activity is registered as the result
            // handler before the camera starts.
            if (scannerView == null) {
                scannerView = ZXingScannerView(this)
                setContentView(scannerView)
            }
            scannerView?.setResultHandler(this)
            scannerView?.startCamera()
        } else {
            askCameraPermission()
        }
    }

    private fun showConfirmDialog(message: String, okListener: () -> Unit) {
        val alert = AlertDialog.Builder(this)
        alert.setMessage(message).setPositiveButton("OK") { dialogInterface, _ -> okListener.invoke() }
        alert.setNegativeButton("Cancel", null)
        alert.create().show()
    }

    /**
     * Opens a chat only for contacts whose type is 0; doFinally closes the activity either way.
     */
    private class ContactSuccessHandler(activity_: QRScannerActivity) :
        Consumer<Contact> {
        private var activity: QRScannerActivity = activity_

        @Throws(Throwable::class)
        override fun accept(contact: Contact) {
            if ((contact.type == 0)) {
                activity.openChat(contact.id)
            }
        }
    }

    /**
     * Hashes the fetched profile's public key with KeyEncoder.hash, Base64-encodes it and compares
     * it with the hash from the code. A mismatch throws, which turns it into a stream error. Both
     * sides are trimmed because Base64.DEFAULT output ends with a newline.
     */
    private class HashVerifier (hash: String) :
        Consumer<ProfilePayload> {

        private var hash : String = hash
        @Throws(Throwable::class)
        override fun accept(profile: ProfilePayload) {
            val publicHashB64 = Base64.encodeToString(KeyEncoder.hash(profile.publicKey), Base64.DEFAULT)
            if ((publicHashB64.trim() != this.hash.trim())) {
                throw IllegalArgumentException("Wrong QR-code hash!")
            }
        }
    }

    /**
     * Only logs the error; doFinally in the dialog callback still closes the activity.
     */
    private class ContactErrorHandler : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "Failed to send contact request with QR-code")
        }
    }
}
