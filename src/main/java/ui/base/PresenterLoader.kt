/*
 * Loader whose result is a presenter built once by the factory and handed back on each later start
 * until reset drops it.
 */
package ui.base

import android.content.Context
import androidx.loader.content.Loader

class PresenterLoader<P : Presenter<*>?>(
    context: Context,
    private val presenterFactory: PresenterFactory<P>
) : Loader<P>(context) {
    private var presenter: P? = null
    override fun onForceLoad() {
        // Built on the calling thread and delivered at once, with no background work.
        presenter = presenterFactory.create()
        deliverResult(presenter)
    }

    override fun onReset() {
        presenter = null
    }

    override fun onStartLoading() {
        if (presenter == null) {
            forceLoad()
        } else {
            deliverResult(presenter)
        }
    }
}
