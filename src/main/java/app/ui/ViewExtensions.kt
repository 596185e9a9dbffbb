/*
 * Small extension helpers for showing and hiding views, inflating layouts, setting images from
 * bytes, and formatting dates for display.
 */
package app.ui

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import im.cryptogram.messenger.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A new SimpleDateFormat is made on every call, using the device's default locale.
 */
fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

fun View.hide() {
    visibility = View.GONE
}

/**
 * The parent supplies the layout params; by default the view is not attached to it.
 */
fun ViewGroup.inflateView(@LayoutRes res: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(res, this, attachToRoot)
}

/**
 * A null or empty array shows the placeholder drawable. Bytes that cannot be decoded give a null
 * bitmap, which clears the image.
 */
fun ImageView.setImageBytes(img: ByteArray?, idle: Int = R.drawable.pic_dlg_guy_fawkes) {
    if (img == null || img.isEmpty())
        setImageResource(idle)
    else
        setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.size))
}

fun Date.formatLastSeen(): String {
    // Integer division truncates the time, so 179 seconds counts as 2 minutes.
    val minutesSinceLastSeen = (Date().time - this.time) / 1000 / 60
    // 0 to 2 minutes shows "online", and 3 to 59 minutes shows the minute count. An hour or more,
    // or a date in the future, shows the formatted time.
    return when {
        minutesSinceLastSeen in 0..2 -> "online"
        minutesSinceLastSeen in 3..59 -> "was $minutesSinceLastSeen min ago"
        else -> "last seen at ${this.formatDate("HH:mm, dd MMMM")}"
    }
}

fun View.show() {
    visibility = View.VISIBLE
}
