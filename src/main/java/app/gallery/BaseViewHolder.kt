/*
 * The base of media pager pages; each page binds to one MediaData item.
 */
package app.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import player.MediaData

/**
 * A media pager page.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindData(item: MediaData)
}
