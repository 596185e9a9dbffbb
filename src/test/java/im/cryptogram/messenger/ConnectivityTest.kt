package im.cryptogram.messenger

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Button
import app.core.AuthManager
import app.websocket.WebSocketManager
import im.cryptogram.messenger.ui.StartActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConnectivityTest : AppTest() {

    @Test
    fun socketFollowsTheNetworkAndItsBroadcastAndOutlivesTheAppInTheBackgroundForAWhile() {
        val app = RuntimeEnvironment.getApplication()
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The active network gets the internet capability before the app starts.
        manager.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val start = Robolectric.buildActivity(StartActivity::class.java).setup()
        start.get().findViewById<Button>(R.id.start_btn)!!.performClick()
        // The socket is open and signed in before the network is taken away.
        waitUntil { AuthManager.isAuthenticated() }

        // The monitor registered when the app resumed: it drops the socket with the network and,
        // as a key exists, opens it again with the next one.
        manager.networkCallbacks.forEach { it.onLost(network) }
        // No wait is needed here: the socket is already closed when onLost returns.
        assertFalse(WebSocketManager.isConnected())
        networkAvailable()
        waitUntil { AuthManager.isAuthenticated() }

        // Paused, the app stops listening to the monitor's callback; the network broadcast still
        // reaches the monitor, which checks the active network.
        start.pause()
        // Callbacks are unregistered some time after pause, so the test waits before sending the
        // broadcast.
        waitUntil { manager.networkCallbacks.isEmpty() }
        manager.setDefaultNetworkActive(false)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { !WebSocketManager.isConnected() }
        manager.setDefaultNetworkActive(true)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { AuthManager.isAuthenticated() }

        // In the background the socket lives 18 s more.
        val clock = TestScheduler()
        // The handler is installed before stop, so the background delay is scheduled on the test
        // clock rather than in real time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        start.stop()
        // Still connected after 17 s and closed by the 18th second, which pins the delay at 18 s.
        clock.advanceTimeBy(17, TimeUnit.SECONDS)
        assertTrue(WebSocketManager.isConnected())
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertFalse(WebSocketManager.isConnected())

        start.start().resume()
        // Back in the foreground the callback is registered again, and a newly available network
        // reconnects the socket.
        networkAvailable()
        waitUntil { AuthManager.isAuthenticated() }
    }
}
