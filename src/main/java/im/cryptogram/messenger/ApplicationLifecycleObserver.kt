/*
 * Reacts to process lifecycle changes. Connectivity monitoring is registered on resume and
 * unregistered on pause, and when the app goes to the background the websocket is asked to connect
 * in background mode. The context comes from App.getContext, which App sets before it registers
 * this observer.
 */
package im.cryptogram.messenger

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.websocket.ConnectivityMonitor
import app.websocket.WebSocketManager
import timber.log.Timber

class ApplicationLifecycleObserver : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Timber.tag("AppLifecycle").d("app paused")

        // Pause and resume come in pairs, so each register is matched by one unregister.
        ConnectivityMonitor.unregister(App.getContext()!!)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Timber.tag("AppLifecycle").d("app resumed")
        ConnectivityMonitor.register(App.getContext()!!)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.tag("AppLifecycle").d("App in foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.tag("AppLifecycle").d("App in background")
        WebSocketManager.connectInBackground(18)
    }
}
