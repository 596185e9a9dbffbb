package app.error

import android.content.Context

/** The server refused a request with an ERROR reply carrying [code]. */
class ValidationException(val code: Int) : Exception("The server refused the request (error $code)") {
    fun toMessage(context: Context?): String? = message
}
