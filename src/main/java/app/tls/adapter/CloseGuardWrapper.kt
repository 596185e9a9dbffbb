/*
 * Calls Android's dalvik.system.CloseGuard through reflection, so this code still loads where that
 * class is absent. create looks the three methods up once. open obtains and opens a guard,
 * returning it or null. warnIfOpen takes that guard back and reports whether the warning call went
 * through.
 */
package app.tls.adapter

import java.lang.reflect.Method

class CloseGuardWrapper(
    private val getMethod: Method?, private val openMethod: Method?, private val warnIfOpenMethod: Method?,
) {

    fun open(closer: String): Any? {
        var o: Any? = null
        if (getMethod != null) {
            try {
                // o = CloseGuard.get();
                o = getMethod.invoke(null)

                // CloseGuard.open(String closer)
                openMethod!!.invoke(o, closer)
            } catch (ignored: Exception) {
                // Any reflective failure, including a null openMethod, yields null, so the caller
                // gets no guard.
                o = null
            }
        }
        return o
    }

    fun warnIfOpen(`object`: Any?): Boolean {
        var legacyOpenMethodWorked = false
        // A null object, as open returns on failure, skips the call and gives false.
        if (`object` != null) {
            try {
                // CloseGuard.warnIfOpen()
                warnIfOpenMethod!!.invoke(`object`)
                legacyOpenMethodWorked = true
            } catch (ignored: Exception) {
            }
        }
        return legacyOpenMethodWorked
    }

    companion object CloseGuardFactory {
        fun create(): CloseGuardWrapper {
            var getMethod: Method?
            var openMethod: Method?
            var warnIfOpenMethod: Method?

            try {
                val closeGuardClass: Class<*> = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ex: Exception) {
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuardWrapper(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
