package app.sync

import java.util.Date
import java.util.concurrent.TimeUnit

object DateConverter {
    /**
     * Stops at the first whitespace, so trailing punctuation stays part of the link.
     */
    private val url = Regex("https?://\\S+")

    fun toDate(millis: Long): Date = Date(millis)

    fun convert(millis: Long?): Date? = millis?.let(::toDate)

    /** Messages older than this date vanish; null for NONE, which keeps them all. */
    fun cutoffDate(mode: VanishMode): Date? {
        val days = when (mode) {
            VanishMode.NONE -> return null
            VanishMode.DAY -> 1L
            VanishMode.WEEK -> 7L
            // A month counts as 30 days: MONTH cuts off 2,592,000,000 ms before now.
            VanishMode.MONTH -> 30L
        }
        return Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
    }

    /** The first http(s) link in the text, or null. */
    fun extractUrl(text: String): String? = url.find(text)?.value
}
