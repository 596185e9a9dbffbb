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
class AccessibilityUtilsTest {
    @Test
    fun userIdAndPushTokenAreEachOneSettingUnderAllTheirNamesAndTheServerAddressIsOverridable() {
        AccessibilityUtils.init(RuntimeEnvironment.getApplication())

        AccessibilityUtils.saveUserId("u1")
        assertEquals("u1", AccessibilityUtils.userId)
        AccessibilityUtils.userId = "u2"
        assertEquals("u2", AccessibilityUtils.getUserId())
        assertEquals("u2", AccessibilityUtils.storedUserId())

        AccessibilityUtils.storeDeviceToken("token")
        assertEquals("token", AccessibilityUtils.getFcmToken())
        assertEquals("token", AccessibilityUtils.getPushToken())

        assertEquals("ws://127.0.0.1:8080/", AccessibilityUtils.serverUrl)
        AccessibilityUtils.serverUrl = "ws://127.0.0.1:4321/"
        assertEquals("ws://127.0.0.1:4321/", AccessibilityUtils.serverUrl)
    }
}
