/*
 * View contract for a screen that shows a list or an empty state.
 */
package ui.base

import chat2.UiItem

interface ItemsView : ActivityView {
    fun showItems(items: List<UiItem>)
    fun showEmpty()
}
