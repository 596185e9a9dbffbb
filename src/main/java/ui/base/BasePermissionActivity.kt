/*
 * Base activity that locks the screen to portrait, asks for camera, location and notification
 * permissions, tracks whether it is resumed and owns a CompositeDisposable that is disposed in
 * onDestroy. Camera uses the older requestPermissions call, answered in
 * onRequestPermissionsResult. Location and notifications go through ActivityResult launchers whose
 * callbacks are registered when the object is constructed. A denied camera or notification request
 * ends in the same err_permission toast. Each onStart runs setup(), which reports the activity to
 * PermissionHelper.
 */
package ui.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.sync.UserSettings
import app.ui.dialog.BinaryChoiceDialog
import permissions.PermissionHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import im.cryptogram.messenger.R

abstract class BasePermissionActivity : AppCompatActivity() {
    /**
     * Registered as a field initializer because ActivityResult launchers must be registered before
     * the activity reaches STARTED.
     */
    private val singlePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            showPermissionError(isGranted)
        }
    private val multiplePermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            onLocationPermissionResult(permissions)
        }
    private var resumed: Boolean = false
    protected val disposables = CompositeDisposable()
    /**
     * Does nothing if CAMERA is already granted; the outcome arrives in onRequestPermissionsResult
     * under REQUEST_PERMISSION_CAMERA.
     */
    protected fun requestCameraPermission() {
        if (!hasPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_PERMISSION_CAMERA
            )
        }
    }

    protected fun requestLocationPermissions() {
        // Skipped when either fine or coarse location is already held; both are asked for
        // together, and the result goes to onLocationPermissionResult.
        if (!hasLocationPermission()) {
            multiplePermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    protected fun requestNotificationPermission() {
        // Runtime notification permission exists only from API 33, so older versions do nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                UserSettings.getPushToken().length
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && UserSettings.canShowNotificationsPrompt()) {
                val dialog = BinaryChoiceDialog.newInstance()
                dialog.setResultCallback { isPositive: Boolean ->
                    if (isPositive) {
                        singlePermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        // A negative answer is recorded in UserSettings, and no system request is
                        // made.
                        UserSettings.setNotificationsPromptDeclined(true)
                    }
                }
                dialog.show(supportFragmentManager, "notificationsPromptDialog")
            }
        }
    }

    val hasCamera: Boolean
        get() = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /**
     * Either grant is enough, so coarse-only access counts as having location.
     */
    protected fun hasLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    protected fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    // Activity.isResumed() is final, so the JVM name differs.
    @get:JvmName("isScreenResumed")
    protected val isResumed: Boolean
        get() = resumed

    private fun showPermissionError(isGranted: Boolean) {
        if (!isGranted) {
            Toast.makeText(this, R.string.err_permission, Toast.LENGTH_LONG).show()
        }
    }

    private fun onLocationPermissionResult(permissions: Map<String, Boolean>) {
        // The outcome is only inspected, nothing is done with it here
        when {
            permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true -> Unit
            permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true -> Unit
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_CAMERA -> {
                // An empty result means the request was interrupted, and it is treated like a
                // denial; only the first entry is checked because one permission was asked for.
                if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //Show Error
                    Toast.makeText(this, R.string.err_permission, Toast.LENGTH_LONG).show()
                }
            }

            REQUEST_PERMISSION_LOCATION -> if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.err_permission, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set after super and cleared before super in onPause, so isResumed is true only while the
        // activity is fully resumed.
        resumed = true
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Runs on every onStart, not only the first; overrides should call super to keep
     * PermissionHelper informed.
     */
    protected open fun setup() {
        PermissionHelper.onActivityStart(this)
    }

    override fun onStart() {
        super.onStart()
        setup()
    }

    /**
     * With a view, hides the keyboard from that view's window. With null, acts only if the
     * keyboard is taking text, using the focused view or, when nothing has focus, a new detached
     * View. Any exception is swallowed, so a failure leaves the keyboard as it was.
     */
    fun dismissKeyboard(view: View?) {
        try {
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            } else if (imm.isAcceptingText) {
                val v = currentFocus
                imm.hideSoftInputFromWindow((v ?: View(this)).windowToken, 0)
            }
        } catch (e: Exception) {  }
    }

    override fun onDestroy() {
        // Disposed before super; a disposed CompositeDisposable disposes anything added later
        // right away.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_PERMISSION_LOCATION = 8001
        protected const val REQUEST_PERMISSION_CAMERA = 8002
    }
}
