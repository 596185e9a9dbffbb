/*
 * Default long-click callback that always returns false, so long presses stay unconsumed.
 */
package app.chat.adapters

internal object OutgoingLongClickFalse : (Int) -> Boolean {
    override fun invoke(p1: Int): Boolean = false
}
