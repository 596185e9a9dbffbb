/*
 * Forwards every connectivity-change broadcast, which App registers for CONNECTIVITY_ACTION, to
 * ConnectivityMonitor so it re-reads the network state.
 */
package im.cryptogram.messenger.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.websocket.ConnectivityMonitor

class NetworkChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ConnectivityMonitor.refresh(context)
    }
}
