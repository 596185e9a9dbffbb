/*
 * Actions a presenter can call on the profile screen.
 */
package app.profile

import ui.base.ActivityView

interface ProfileScreen: ActivityView{

    fun showMessage(message: String)

    fun setLoading(loading: Boolean)

    fun showProfile(name: String, username: String, email: String, phone: String, avatar: ByteArray, lastSeen: String)
}
