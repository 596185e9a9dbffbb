/*
 * Keeps a nullable reference to the attached view and a CompositeDisposable for a presenter's
 * subscriptions.
 */
package ui.base

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BasePresenter<V : ActivityView> : Presenter<V> {
    private var view: V? = null
    protected var disposables = CompositeDisposable()
        private set

    protected fun getView(): V? {
        return view
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun start() {
        super.start()
    }

    override fun stop() {
        super.stop()
    }

    override fun detachView() {
        // Clears rather than disposes, so the presenter can subscribe again after a later
        // attachView; dispose() ends it for good.
        view = null
        disposables.clear()
    }

    override fun attachView(view: V) {
        this.view = view
    }
}
