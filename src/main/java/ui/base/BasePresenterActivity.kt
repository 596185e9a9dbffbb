/*
 * Activity base that keeps its presenter in a Loader, so the same presenter outlives configuration
 * changes that recreate the activity. When the loader delivers, the first presenter is kept, this
 * activity is attached as its view and onPresenterLoaded runs. onDestroy only detaches the view,
 * and the presenter is disposed when the loader is reset.
 */
package ui.base

import android.content.Intent
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

abstract class BasePresenterActivity<P : Presenter<in V>, V : ActivityView>
    : BasePermissionActivity(),
    LoaderManager.LoaderCallbacks<P> {
    private var mPresenter: P? = null
    private val LOADER_ID = 1
    /**
     * Unchecked cast: subclasses must implement V, or reading this throws ClassCastException.
     */
    protected val activityView: V
        get() = this as V
    protected val presenter: P?
        get() = mPresenter
    abstract fun createPresenterFactory(): PresenterFactory<P>
    abstract fun onPresenterLoaded()
    final override fun onLoadFinished(loader: Loader<P>, presenter: P) {
        if (mPresenter == null) {
            mPresenter = presenter
        }
        mPresenter?.attachView(activityView)
        onPresenterLoaded()
    }

    final override fun onLoaderReset(loader: Loader<P>) {
        if (mPresenter != null) {
            mPresenter!!.dispose()
        }
    }

    final override fun onCreateLoader(id: Int, args: Bundle?): Loader<P> {
        return PresenterLoader(
            this,
            createPresenterFactory()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportLoaderManager.initLoader(LOADER_ID, null, this)
    }

    override fun onDestroy() {
        if (mPresenter != null) {
            mPresenter!!.detachView()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An existing loader with this id is reused, so a new intent keeps the same presenter
        // instead of creating another.
        supportLoaderManager.initLoader(LOADER_ID, null, this)
    }
}
