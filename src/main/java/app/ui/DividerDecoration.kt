/*
 * Draws a horizontal divider under each visible RecyclerView child except the last. Each line
 * starts past the left padding, the avatar width and two large spaces, and ends at the right
 * padding.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import im.cryptogram.messenger.R

class DividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * The !! throws at construction if the drawable resource cannot be loaded.
     */
    private val divider = ContextCompat.getDrawable(context, R.drawable.divider_line)!!

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The left inset is the same for every row, so it is computed once per draw.
        var limitWidth = parent.paddingLeft   +
                context.resources.getDimensionPixelSize(R.dimen.size_avatar) +
                context.resources.getDimensionPixelSize(R.dimen.space_large) * 2
        var left = 0
        var right = 0
        val childCount: Int = parent.childCount
        // Stopping at childCount - 1 skips the last child, and with zero or one child nothing is
        // drawn.
        for (i in 0 until childCount - 1) {
            val child: View = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // top = bottom of the child, because the divider is on the BOTTOM of child i
            val top = child.bottom + params.bottomMargin
            // no decoration height is necessary, borrow from the bottom
            val bottom = top + divider.intrinsicHeight
            left = limitWidth
            right = parent.width - parent.paddingRight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
