/*
 * Holds a breakdown of a GMT instant into calendar fields, together with its millisecond
 * timestamp. Ordering uses only the timestamp, while equality and hashing compare every field. Two
 * objects with the same timestamp but different fields therefore compare as zero yet are not
 * equal. Instances come from fromTimestamp, which reads the fields from a GMT Calendar.
 */
package time

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

class GmtDate(
    private val seconds: Int,
    private val minutes: Int,
    private val hours: Int,
    private val dayOfWeek: WeekDay,
    private val dayOfMonth: Int,
    private val dayOfYear: Int,
    private val month: Month,
    private val year: Int,
    private val timestamp: Long
): Comparable<GmtDate> {
    companion object {
        /**
         * Built from timestamp 0, so it holds the 1970-01-01 00:00:00 GMT breakdown.
         */
        private val EPOCH = fromTimestamp(0)
    }

    override fun compareTo(other: GmtDate) =
        timestamp.compareTo(other.timestamp)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GmtDate) return false
        if (seconds != other.seconds) return false
        if (minutes != other.minutes) return false
        if (hours != other.hours) return false
        // Enum constants are singletons, so identity comparison is enough for dayOfWeek and month.
        if (dayOfWeek !== other.dayOfWeek) return false
        if (dayOfMonth != other.dayOfMonth) return false
        if (dayOfYear != other.dayOfYear) return false
        if (month !== other.month) return false
        if (year != other.year) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals checks, each with a multiplier of 31, so equal
        // objects get equal hashes.
        var result = seconds
        result = 31 * result + minutes
        result = 31 * result + hours
        result = 31 * result + dayOfWeek.hashCode()
        result = 31 * result + dayOfMonth
        result = 31 * result + dayOfYear
        result = 31 * result + month.hashCode()
        result = 31 * result + year
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "GMTDate(" +
                "seconds=$seconds, " +
                "minutes=$minutes, " +
                "hours=$hours, " +
                "dayOfWeek=$dayOfWeek, " +
                "dayOfMonth=$dayOfMonth, " +
                "dayOfYear=$dayOfYear, " +
                "month=$month, " +
                "year=$year, " +
                "timestamp=$timestamp" +
                ")"
    }
}
