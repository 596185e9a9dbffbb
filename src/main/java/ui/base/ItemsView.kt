package ui.base

import model.UiItem

/**
 * showEmpty covers the case of no items, separate from showItems.
 */
interface ItemsView : BaseView {
    fun showItems(items: List<UiItem>)
    fun showEmpty()
}
