package im.cryptogram.messenger

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.sync.UserSettings
import im.cryptogram.messenger.ui.StartActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import server.ServerProcess
import java.time.Duration

/**
 * The whole app, as its manifest starts it, against the replacement server. The app's singletons
 * live as long as the JVM, as they live as long as the process on a device, so each test class
 * runs in a JVM of its own (surefire reuseForks=false) and holds one process's story.
 */
abstract class AppTest {
    /**
     * Within a class the tests share the app's singletons, but each test gets its own server,
     * closed after it.
     */
    protected val server = ServerProcess()

    @Before
    fun startProcess() {
        // What the platform does at process start and Robolectric leaves out: create the
        // manifest's providers (the process lifecycle's among them).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // and mount the shared storage a device has (the app keeps its media there).
        ShadowEnvironment.addExternalDir("storage")
        // Set before any activity runs, so the app's first connection goes to this test's server.
        UserSettings.serverUrl = server.url
    }

    @After
    fun stopServer() = server.close()

    /** Signs the app's user up through the start screen, as a new user does; the contact list's intent. */
    protected fun signUp(): Intent {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        start.findViewById<Button>(R.id.start_btn)!!.performClick()
        var next: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so it is kept the moment
        // it appears.
        waitUntil { shadowOf(start).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** The platform tells the connectivity callbacks the app registered that a network is up. */
    protected fun networkAvailable() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val callbacks = shadowOf(manager).networkCallbacks
        // The app registers these callbacks only while resumed; without the check this helper
        // would silently do nothing.
        check(callbacks.isNotEmpty()) { "no connectivity callback registered" }
        callbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
    }

    /** The dialog of the dialog fragment tagged [tag] that [activity] shows, once it is showing. */
    protected fun dialog(activity: FragmentActivity, tag: String): Dialog {
        // Looked up again on every call, because the fragment may not have been added yet when the
        // wait starts.
        val fragment = { activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? }
        waitUntil { fragment()?.dialog?.isShowing == true }
        return fragment()!!.dialog!!
    }

    /** Waits for the dialog fragment tagged [tag] that [activity] shows, and presses its positive button. */
    protected fun confirm(activity: FragmentActivity, tag: String): AlertDialog {
        val dialog = dialog(activity, tag) as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    /** Runs the main looper, its clock included, until [done] holds. */
    protected fun waitUntil(seconds: Long = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // The deadline is wall-clock time, not the looper's clock, which idleFor advances.
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor moves the looper's clock on by 50 ms so delayed posts fire. The sleep gives
            // real time to the server and socket threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
