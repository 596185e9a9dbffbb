/*
 * A Robolectric test that drives the settings screen as a user would. open builds SettingsActivity
 * and returns the preference fragment in settings_container, row finds a row by its title, choose
 * picks an entry in a list row's dialog, and switched reads a row's toggle. After two switches and
 * three lists are changed, a second screen must show the new values and UserSettings must return
 * them.
 */
package im.cryptogram.messenger.ui.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import androidx.preference.PreferenceFragmentCompat
import app.sync.UserSettings
import app.sync.DarkMode
import app.sync.MediaDownload
import app.sync.VanishMode
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.profile.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat

    /** The screen's row titled [title]. */
    private fun row(screen: PreferenceFragmentCompat, title: Int): View {
        // Measuring and laying out on a 480×1600 area makes the list create its row views; a row
        // outside that area is never found, and first then throws.
        val list = screen.listView.apply { measure(0, 0); layout(0, 0, 480, 1600) }
        return list.children.first { it.findViewById<TextView>(android.R.id.title)?.text == screen.getString(title) }
    }

    private fun choose(screen: PreferenceFragmentCompat, title: Int, index: Int) {
        row(screen, title).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, 0)
        // Idling the main looper runs the work the item click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun switched(screen: PreferenceFragmentCompat, title: Int) =
        (row(screen, title).findViewById<ViewGroup>(android.R.id.widget_frame).getChildAt(0) as Checkable).isChecked

    @Test
    fun eachSettingIsChangedOnTheScreenKeptAndReadByTheApp() {
        val screen = open()
        // Each click flips a switch; the expected false and true at the end mean push starts on
        // and large text starts off.
        row(screen, R.string.settings_push).performClick()
        row(screen, R.string.settings_large_text).performClick()
        // Entry indexes count from zero: 2 gives the vanish row's "After a week"
        // (VanishMode.WEEK), and 1 gives "On Wi-Fi only" for media and "On" (MODE_NIGHT_YES) for
        // dark mode.
        choose(screen, R.string.settings_vanish, 2)
        choose(screen, R.string.settings_media_download, 1)
        choose(screen, R.string.settings_dark_mode, 1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // A new screen shows the chosen values, and the app reads them.
        val again = open()
        assertEquals(listOf(false, true), listOf(R.string.settings_push, R.string.settings_large_text).map { switched(again, it) })
        assertEquals(listOf("After a week", "On Wi-Fi only", "On"),
            listOf(R.string.settings_vanish, R.string.settings_media_download, R.string.settings_dark_mode)
                .map { row(again, it).findViewById<TextView>(android.R.id.summary).text.toString() })
        // UserSettings is read directly, so these values come from what the screen stored rather
        // than from its views.
        assertEquals(listOf(false, true, VanishMode.WEEK, MediaDownload.WIFI_ONLY, DarkMode.ENABLED),
            UserSettings.run { listOf(isFcmEnabled(), isLargeTextEnabled(), getVanishMode(), mediaDownload, getDarkMode()) })
    }
}
