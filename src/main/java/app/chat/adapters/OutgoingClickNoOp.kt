/*
 * Default click callback that ignores the given position and does nothing.
 */
package app.chat.adapters

internal object OutgoingClickNoOp : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
