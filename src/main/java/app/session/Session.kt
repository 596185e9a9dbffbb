package app.session

import app.sync.UserSettings

/** The signed-in user. */
object Session {
    /** The user's own id, empty before the first sign-in. */
    fun selfId(): String = UserSettings.getUserId()
}
