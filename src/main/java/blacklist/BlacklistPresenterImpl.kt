/*
 * Loads the blocked contacts off the main thread, maps each one to a UiContactBlocked and shows
 * them. Unblocking calls the repository and reloads on success.
 */
package blacklist

import app.core.ContactRepository
import chat2.UiContactBlocked
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import ui.base.BasePresenter

class BlacklistPresenterImpl : BasePresenter<BlacklistView>(), BlacklistPresenter {

    override fun loadContacts() {
        // getView() is nullable, so a result that arrives with no view attached is dropped. Errors
        // are only logged.
        disposables.add(Single.fromCallable { ContactRepository.getBlacklist() }
            .map { contacts ->
                contacts.map {
                    UiContactBlocked(it.id, it.shownName, it.avatarSmall, it.avatarLarge, it.updatedAt)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getView()?.showContacts(it) }, { Timber.e(it) }))
    }

    override fun unlockContact(contactId: String) {
        // On success the whole list is fetched again, rather than the row being removed locally.
        disposables.add(ContactRepository.requestBlacklistDelete(contactId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadContacts() }, { Timber.e(it) }))
    }
}
