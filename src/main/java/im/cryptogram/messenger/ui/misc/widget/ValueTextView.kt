package im.cryptogram.messenger.ui.misc.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A profile row showing one value; its hint names the field while the value is empty.
 */
class ValueTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Sets the text only; an empty value lets the view show its hint.
     */
    fun setValueText(value: String) {
        text = value
    }
}
