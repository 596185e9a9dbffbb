/*
 * Runs the profile screen's logic. attachView starts loadProfile, which fetches a profile by id,
 * stores it as the current profile and then renders it on the main thread. clearHistory and
 * blockUser do their repository work on the io scheduler, then show a hint and close the screen,
 * and only log failures. A null profile counts as the user's own profile: loading then uses the
 * session's own id, while clearHistory and blockUser need a non-null profile.
 */
package app.profile

import app.core.ContactRepository
import app.core.MessageManager
import app.core.ProfileManager
import app.session.Session
import app.ui.formatLastSeen
import im.cryptogram.messenger.App
import im.cryptogram.messenger.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import protocol.ProfilePayload
import protocol.ProfileUpdateRequest
import timber.log.Timber
import ui.base.BasePresenter

class ProfilePresenter(private var profile: ProfilePayload?) : BasePresenter<ProfileScreen>(), ProfilePresenterContract {

	override fun clearHistory() {
		// The profile!!.id lookup is inside the callable, so a null profile ends in the error
		// handler and is only logged.
		disposables.add(Single
			.fromCallable { MessageManager.deleteChat(profile!!.id) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				getView()?.showMessage(App.getContext()!!.getString(R.string.hint_history_cleared))
				getView()?.finish()
			}
			) { Timber.e(it, "Failed to clear history from Profile screen") })
	}

	override fun updateAvatar(avatar: ByteArray) {
		// Only the own profile's avatar can be changed
		if (isOwnProfile()) {
			ProfileManager.updateProfile(
				ProfileUpdateRequest().also {
					it.avatar = avatar
				}).subscribe()
		}
	}

	override fun blockUser() {
		// defer builds the blacklist request only when it is subscribed on the io thread, so a
		// null profile here is also only logged.
		disposables.add(Single
			.defer { ContactRepository.requestBlacklistAdd(profile!!.id) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				getView()?.showMessage(App.getContext()!!.getString(R.string.hint_added_to_blacklist))
				getView()?.finish()
			}
			) { Timber.e(it, "Failed to blacklist user from Profile screen") })
	}

	override fun loadProfile() {
		// With a null profile, or one whose id equals Session.selfId(), the fetch uses the
		// session's own id.
		val id = if (isOwnProfile()) Session.selfId() else profile!!.id
		disposables.add(ProfileManager
			.fetchProfile(id)
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSuccess { setProfile(it) }
			.subscribe({ profile -> renderProfile(profile) },
				{ error -> getView()?.showMessage(error.message ?: "Unknown Error") }
			))
	}

	override fun attachView(view: ProfileScreen) {
		super.attachView(view)
		// The own profile gets setLoading(true) and others false; both branches then load the
		// profile.
		if (isOwnProfile()) {
			view.setLoading(true)
			loadProfile()
		} else {
			view.setLoading(false)
			loadProfile()
		}
	}

	fun isOwnProfile(): Boolean {
		// For example, a null profile gives true without any id comparison.
		return profile == null || profile?.id == Session.selfId()
	}

	fun setProfile(profile: ProfilePayload?) {
		this.profile = profile
	}

	/**
	 * A null lastSeen is shown as an empty string.
	 */
	private fun renderProfile(profile: ProfilePayload) =
		getView()?.showProfile(
			profile.name,
			profile.username,
			profile.email,
			profile.phone,
			profile.avatar,
			profile.lastSeen?.let { lastSeen->
				lastSeen.formatLastSeen()
			}?:"")
}
