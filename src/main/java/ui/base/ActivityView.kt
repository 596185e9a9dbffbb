/*
 * Contract for a screen that a presenter can ask to close.
 */
package ui.base

interface ActivityView {
    fun finish()
}
