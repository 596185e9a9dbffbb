package time

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * @param baseTimestamp Base timestamp to build GMTDate object from. If this is null, the GMTDate object will represent the current date and time.
 * @return A GMTDate object
 */
fun fromTimestamp(baseTimestamp: Long? = null): GmtDate {
    // Fixed to GMT with the root locale, so the fields never depend on the device's zone or
    // locale.
    val baseCalendar = Calendar.getInstance(GMT_ZONE, Locale.ROOT)
    return baseCalendar.fromCalendar(baseTimestamp)
}

internal fun Calendar.fromCalendar(baseTimestamp: Long?): GmtDate {
    // Null keeps the calendar's own time, which getInstance sets to now.
    if (baseTimestamp != null)
        // Sunday is 1 and Monday is 2, so Monday gives (2 + 5) % 7 = 0 and Sunday gives (1 + 5) %
        // 7 = 6.
        setTimeInMillis(baseTimestamp)
    // DAY_OF_WEEK runs Sunday=1 to Saturday=7; (d + 5) % 7 makes Monday 0 and Sunday 6. MONTH is
    // zero-based, so January is 0.
    return GmtDate(
        seconds     = this[Calendar.SECOND],
        minutes     = this[Calendar.MINUTE],
        hours       = this[Calendar.HOUR_OF_DAY],
        dayOfWeek   = WeekDay.from((this[Calendar.DAY_OF_WEEK] + 7 - 2) % 7),
        dayOfMonth  = this[Calendar.DATE],
        dayOfYear   = this[Calendar.DAY_OF_YEAR],
        month       = Month.from(this[Calendar.MONTH]),
        year        = this[Calendar.YEAR],
        timestamp   = timeInMillis
    )
}

/**
 * The zero-offset zone that every date here is read in.
 */
private val GMT_ZONE = TimeZone.getTimeZone("GMT")
