package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * Keeps the screen in front (set on each start, cleared when the app is left) and asks it for the
 * permissions a screen needs and does not hold yet.
 */
object PermissionHelper {
    /**
     * Marks these requests in onRequestPermissionsResult.
     */
    private const val REQUEST_PERMISSIONS = 8003
    /**
     * Held weakly, so a finished activity can still be collected while it is referenced here.
     */
    private var activity: WeakReference<Activity>? = null

    fun set(activity: Activity?) {
        // Passing null clears the reference.
        this.activity = activity?.let { WeakReference(it) }
    }

    fun onActivityStart(activity: Activity) {
        set(activity)
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>) {
        set(activity)
        // Only permissions not yet granted are asked for.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // When every permission is granted, no dialog is shown.
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_PERMISSIONS)
        }
    }
}
