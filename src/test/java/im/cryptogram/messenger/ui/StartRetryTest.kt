/*
 * Points the app at a local port where nothing listens and presses start. The start screen must
 * stay up with the network-error title and start no other activity. After the retry delay the real
 * server URL is restored and the network is reported, and the screen must then move on.
 */
package im.cryptogram.messenger.ui

import android.widget.Button
import app.sync.UserSettings
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartRetryTest : AppTest() {
    @Test
    fun aFailedConnectionLeavesTheStartScreenWithTheNetworkErrorTitleThenRetries() {
        // Saved so the real address can be put back before the retry fires.
        val serverUrl = UserSettings.serverUrl
        UserSettings.serverUrl = "ws://127.0.0.1:1/"
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        start.findViewById<Button>(R.id.start_btn)!!.performClick()

        waitUntil(40) { start.title == start.getString(R.string.err_network) }
        // A null intent means the failed sign-in started no activity.
        assertEquals(null, shadowOf(start).nextStartedActivity)

        // The retry, 10 s later, waits for the sign-in again; the network comes back after it.
        Thread.sleep(11_000)
        // Restored only after the sleep, so the first attempt still hits the dead port.
        UserSettings.serverUrl = serverUrl
        networkAvailable()
        waitUntil { shadowOf(start).nextStartedActivity != null }
    }

}
