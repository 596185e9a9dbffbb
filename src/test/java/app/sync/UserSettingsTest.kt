/*
 * Checks that UserSettings keeps one user id and one push token behind several accessor names. It
 * also checks that serverUrl has a default and accepts a new value. The test calls init before any
 * accessor.
 */
package app.sync

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSettingsTest {
    @Test
    fun userIdAndPushTokenAreEachOneSettingUnderAllTheirNamesAndTheServerAddressIsOverridable() {
        UserSettings.init(RuntimeEnvironment.getApplication())

        UserSettings.saveUserId("u1")
        assertEquals("u1", UserSettings.userId)
        // Writing through the property and reading through getUserId and storedUserId shows all
        // three share one value.
        UserSettings.userId = "u2"
        assertEquals("u2", UserSettings.getUserId())
        assertEquals("u2", UserSettings.storedUserId())

        UserSettings.storeDeviceToken("token")
        assertEquals("token", UserSettings.getFcmToken())
        assertEquals("token", UserSettings.getPushToken())

        // The default is a local WebSocket address on port 8080.
        assertEquals("ws://127.0.0.1:8080/", UserSettings.serverUrl)
        UserSettings.serverUrl = "ws://127.0.0.1:4321/"
        assertEquals("ws://127.0.0.1:4321/", UserSettings.serverUrl)
    }
}
