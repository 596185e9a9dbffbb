/*
 * Supplies the presenter instance that PresenterLoader creates on first load.
 */
package ui.base

interface PresenterFactory<out P : Presenter<*>?> {
    fun create(): P
}
