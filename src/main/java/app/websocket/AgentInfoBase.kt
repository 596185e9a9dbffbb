/*
 * Holds a User-Agent string built once per instance from the device manufacturer, model and
 * Android release.
 */
package app.websocket

import android.os.Build

abstract class AgentInfoBase {
    private val userAgent = "Cryptogram Android v1.1 (" +
            Build.MANUFACTURER + " " + Build.MODEL +
            "; Android " + Build.VERSION.RELEASE + ")"

    fun getUserAgent(): String {
        return userAgent
    }
}
