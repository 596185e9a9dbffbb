/*
 * Drives a new user through StartActivity under Robolectric. The user opens the terms page and
 * backs out, then presses start and signs up until the contact list is launched. A restart is then
 * simulated by dropping the socket and the sign-in state, and a fresh StartActivity must sign the
 * same user in again. Each following screen is built from the intent the previous one started,
 * read through nextStarted. The steps must run in this order, because the second half relies on
 * the keys and user id that the first half saved.
 */
package im.cryptogram.messenger.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import app.core.AuthManager
import app.crypto.KeyEncoder
import app.sync.UserSettings
import app.websocket.WebSocketManager
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.contacts.ContactListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest : AppTest() {

    /**
     * The shadow's nextStartedActivity takes the intent off Robolectric's queue of started
     * activities. A second call returns the next intent, or null when none is left, so a poll must
     * keep the value it gets.
     */
    private fun nextStarted(activity: StartActivity): Intent? = shadowOf(activity).nextStartedActivity


    @Test
    fun newUserReadsTheTermsSignsUpThenReturnsThroughTheSplashBySigningInAgain() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()

        // The terms link opens the bundled page; back returns to the start screen.
        start.findViewById<View>(R.id.start_tos)!!.performClick()
        // The terms activity is built from the very intent the click started, so it sees the same
        // extras as it would in the app.
        val tos = Robolectric.buildActivity(TosActivity::class.java, nextStarted(start)).setup().get()
        val web = tos.findViewById<WebView>(R.id.tos_web_view)!!
        assertEquals("file:///android_asset/terms.html", shadowOf(web).lastLoadedUrl)
        tos.onBackPressed()
        // Back on the terms screen is expected to start StartActivity again, which is read from
        // the terms activity's own queue.
        assertEquals(StartActivity::class.java.name, shadowOf(tos).nextStartedActivity.component!!.className)

        start.findViewById<Button>(R.id.start_btn)!!.performClick()

        var opened: Intent? = null
        // The intent is captured inside the poll, since asking for it again afterwards would
        // return null.
        waitUntil { nextStarted(start)?.also { opened = it } != null }
        assertEquals(ContactListActivity::class.java.name, opened!!.component!!.className)
        val userId = UserSettings.getUserId()
        assertTrue(userId.isNotEmpty())
        assertTrue(KeyEncoder.hasKeys())

        // The app restarts: keys and settings are kept, the socket and sign-in are not.
        WebSocketManager.disconnect()
        AuthManager.reset()
        // A fresh instance stands for the restarted app; networkAvailable is called only after it
        // is set up.
        val returning = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        networkAvailable()
        waitUntil { nextStarted(returning)?.also { opened = it } != null }
        assertEquals(ContactListActivity::class.java.name, opened!!.component!!.className)
        assertTrue(AuthManager.isAuthenticated())
        // An unchanged user id shows that the returning start reused the stored identity and did
        // not sign up anew.
        assertEquals(userId, UserSettings.getUserId())
    }
}
