/*
 * Operations that a presenter for the profile screen must offer.
 */
package app.profile

import ui.base.Presenter

interface ProfilePresenterContract : Presenter<ProfileScreen>{
    fun clearHistory()

    fun updateAvatar(avatar: ByteArray)

    fun blockUser()

    fun loadProfile()
}
