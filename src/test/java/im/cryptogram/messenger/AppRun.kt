/*
 * Drives the app from its launcher activity through one screen change and prints what both screens
 * show. It builds the activity named by the launch intent and clicks the start button if the
 * layout has one. It then advances the main looper in 100 ms steps for up to 30 s until another
 * activity is started. That activity is built from its intent, given two more seconds of looper
 * time and printed, and the run ends there.
 */
package im.cryptogram.messenger

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.sync.UserSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app from its launcher activity against a running replacement server
 * (-Dserver.url, default ws://127.0.0.1:8080/), presses Start and prints each screen it reaches.
 * Not part of the test suite: the README's run command names it.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    @Test
    fun run() {
        // Creates the provider that sets up the process lifecycle, which Robolectric does not
        // create from the manifest by itself.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Set before any activity starts, so the app's first connection uses this address.
        UserSettings.serverUrl = System.getProperty("server.url", "ws://127.0.0.1:8080/")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(Activity::class.java), launch).setup().get()
        show(activity)
        // The ?. skips the click when the layout has no R.id.start_btn, and the screen is still
        // printed.
        activity.findViewById<Button>(R.id.start_btn)?.performClick()
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Until a started intent appears, continue goes back to idling; the deadline still
            // ends the loop.
            val next = shadowOf(activity).nextStartedActivity ?: continue
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup().get()
            // Gives the new screen two seconds of looper time to load before its views are
            // printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            show(activity)
            return
        }
        println("(no next screen within 30 s)")
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        print(activity.window.decorView, "  ")
    }

    private fun print(view: View, indent: String) {
        // A view that is not visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // Only TextViews, buttons among them, have text. Blank text prints nothing, but the
        // children are still walked.
        val text = (view as? TextView)?.text?.toString().orEmpty()
        if (text.isNotBlank()) println("$indent${view.javaClass.simpleName}: $text")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), indent) }
    }
}
