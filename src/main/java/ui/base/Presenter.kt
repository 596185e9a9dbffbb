package ui.base

/**
 * start and stop have empty defaults, so implementers override only what they need.
 */
interface Presenter<V : ActivityView> {
    fun dispose()

    fun start() {
        // Default version, empty
    }

    fun stop() {
        // Default version, empty
    }

    fun detachView()

    fun attachView(baseView: V)
}
