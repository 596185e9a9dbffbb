package app.profile

import ui.base.Presenter

interface ProfileView : Presenter<ProfileScreen>{
    fun clearHistory()

    /**
     * The bytes become the new avatar, and only on one's own profile.
     */
    fun sendPacket(packet: ByteArray)

    fun blockUser()

    fun loadProfile()
}
