/*
 * Reads and writes settings and identity values in one SharedPreferences file, reopened on each
 * access through the context that init sets. Every write uses apply, so it is saved in the
 * background while reads see it at once. Enum settings are stored by constant name, and some
 * getters are aliases.
 */
package app.sync

import android.content.Context
import android.content.Context.MODE_PRIVATE
import im.cryptogram.messenger.R
import java.util.Base64

/**
 * The app's settings store, in the default preferences file that
 * a settings screen writes. [init] must run first; KeyEncoder and ContactCrypto keep their stores
 * through the same [context].
 */
object UserSettings {
    private const val USER_ID = "user_id"
    private const val PUSH_TOKEN = "push_token"
    private const val INITIALIZED_AT = "initialized_at"
    private const val SERVER_URL = "server_url"

    /**
     * Set only by init; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /**
     * Android caches SharedPreferences by name, so each access returns the same instance.
     */
    private val prefs
        get() = context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE)

    val instance: UserSettings
        get() = this

    fun init(context: Context) {
        this.context = context
    }

    /** The message server's address: a stored value, else R.string.server_url. */
    var serverUrl: String
        get() = prefs.getString(SERVER_URL, null) ?: context.getString(R.string.server_url)
        set(value) = prefs.edit().putString(SERVER_URL, value).apply()

    var userId: String
        /**
         * The JvmName avoids a JVM signature clash with the explicit getUserId() below.
         */
        @JvmName("userIdValue") get() = string(USER_ID, "")
        set(value) = prefs.edit().putString(USER_ID, value).apply()

    fun getUserId(): String = userId

    fun storedUserId(): String = userId

    fun saveUserId(id: String) {
        userId = id
    }

    /**
     * True once a non-empty id is saved; clearAll makes it false again.
     */
    fun isLoggedIn(): Boolean = userId.isNotEmpty()

    fun saveNickname(nickname: String?) = prefs.edit().putString("nickname", nickname).apply()

    /**
     * A null avatar stores null, which SharedPreferences treats as removing the key.
     */
    fun saveAvatar(avatar: ByteArray?) =
        prefs.edit().putString("avatar", avatar?.let(Base64.getEncoder()::encodeToString)).apply()

    /** Marks the store set up for this user, at this moment (see [timestamp]). */
    fun initialize() = prefs.edit().putLong(INITIALIZED_AT, System.currentTimeMillis()).apply()

    fun isInitialized(): Boolean = prefs.contains(INITIALIZED_AT)

    /** When [initialize] ran, in milliseconds: no message of this user is older. */
    fun timestamp(): Long = prefs.getLong(INITIALIZED_AT, 0L)

    fun storeDeviceToken(token: String) = prefs.edit().putString(PUSH_TOKEN, token).apply()

    fun getPushToken(): String = string(PUSH_TOKEN, "")

    fun getFcmToken(): String = getPushToken()

    fun isFcmEnabled(): Boolean = prefs.getBoolean("push_enabled", true)

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no constant; AUTO applies
     * when nothing is stored.
     */
    fun getDarkMode(): DarkMode = DarkMode.valueOf(string("dark_mode", DarkMode.AUTO.name))

    fun getVanishMode(): VanishMode = VanishMode.valueOf(string("vanish", VanishMode.NONE.name))

    val mediaDownload: MediaDownload
        get() = MediaDownload.valueOf(string("media_download", MediaDownload.ALWAYS.name))

    fun isLargeTextEnabled(): Boolean = prefs.getBoolean("large_text", false)

    fun setAccessibilityEnabled(enabled: Boolean) = flag("accessibility_enabled", enabled)

    fun isFirstRunDialogShown(): Boolean = prefs.getBoolean("first_run_dialog_shown", false)

    fun setFirstRunDialogShown(shown: Boolean) = flag("first_run_dialog_shown", shown)

    fun isNotificationPermissionDenied(): Boolean = prefs.getBoolean("notifications_denied", false)

    fun setNotificationPermissionDenied(denied: Boolean) = flag("notifications_denied", denied)

    /**
     * Inverted: the prompt may show until it has been declined.
     */
    fun canShowNotificationsPrompt(): Boolean = !prefs.getBoolean("notifications_declined", false)

    fun setNotificationsPromptDeclined(declined: Boolean) = flag("notifications_declined", declined)

    /**
     * Clears every key here, including the user id, push token and server URL; the "keys" and
     * "contacts" files of KeyEncoder and ContactCrypto stay.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }

    private fun flag(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * With a non-null default, getString yields the stored string or that default, since putString
     * with null removes the key.
     */
    private fun string(key: String, default: String): String = prefs.getString(key, default)!!
}
