package app.error

import android.content.Context
import im.cryptogram.messenger.R

/** The server refused a request with an ERROR reply carrying [code]. */
class ValidationException(val code: Int) : Exception("The server refused the request (error $code)") {
    /**
     * Known codes give localized text only with a context; with a null context they give null,
     * other codes the exception message.
     */
    fun toMessage(context: Context?): String? = when (code) {
        1001 -> context?.getString(R.string.err_username_not_valid)
        1002 -> context?.getString(R.string.err_username_taken)
        else -> message
    }
}
