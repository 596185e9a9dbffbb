/*
 * Tracks whether the device has internet and keeps WebSocketManager's connection in step with it,
 * connecting only while KeyEncoder.hasKey() is true and disconnecting on loss. The connected flag
 * is written by refresh, setConnected and the network callback, and every path that changes it
 * also pushes the new value onto MessageSyncRouter's network-state stream. register must run
 * before the system delivers callbacks, and unregister must pass the same networkCallback instance
 * that register installed.
 */
package app.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.crypto.KeyEncoder
import app.sync.MessageSyncRouter
import timber.log.Timber

object ConnectivityMonitor {

    private var connected = true

    /**
     * Probes the system for internet, then acts only on a mismatch: no internet with an open
     * socket disconnects, and internet with a closed socket connects if a key exists. The probed
     * value is published whether or not anything changed.
     */
    fun refresh(context: Context) {
        val actuallyConnected = hasInternet(context)
        if (!actuallyConnected && WebSocketManager.isConnected()) {
            WebSocketManager.disconnect()
        } else if (actuallyConnected && !WebSocketManager.isConnected() && KeyEncoder.hasKey()) {
            WebSocketManager.connect()
        }
        // Assigned after acting, so isConnected reflects this probe rather than the last callback.
        connected = actuallyConnected
        MessageSyncRouter.EventBus.getNetworkState().onNext(actuallyConnected)
    }

    fun isConnected(): Boolean {
        return connected
    }

    /**
     * Returns false when the service or the active network is missing, and true only when the
     * active network reports the INTERNET capability.
     */
    fun hasInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork: Network? = connectivityManager?.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
        return false
    }

    /**
     * True only when the active network's transports include Wi-Fi; false when there is no active
     * network.
     */
    fun hasWifi(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = connectivityManager?.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    fun register(context: Context) {
        // Matches networks that offer internet on any one of the listed transports.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()
        val cm: ConnectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        cm.registerNetworkCallback(networkRequest, networkCallback)
    }

    fun setConnected(value: Boolean) {
        connected = value
    }

    /**
     * Created when the object is first used, so it exists before register or unregister pass it to
     * the system.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Timber.tag("Network").d("Network available")
            setConnected(true)
            if (KeyEncoder.hasKey()) {
                // connect is also called while WebSocketManager reports its timer running, even if
                // the socket already reports connected.
                if (!WebSocketManager.isConnected() || WebSocketManager.isTimerRunning()) {
                    WebSocketManager.connect()
                }
            }
            MessageSyncRouter.EventBus.getNetworkState().onNext(isConnected())
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Timber.tag("Network").d("Network unavailable")
            setConnected(false)
            // Unlike refresh, this disconnects without first checking whether the socket is open.
            WebSocketManager.disconnect()
            MessageSyncRouter.EventBus.getNetworkState().onNext(isConnected())
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED
            )
        }
    }

    fun unregister(context: Context) {
        context.getSystemService(ConnectivityManager::class.java)!!
            .unregisterNetworkCallback(networkCallback)
    }
}
