/*
 * Checks that fromTimestamp splits a millisecond timestamp into GMT calendar fields in GmtDate's
 * order, seconds first, keeping the timestamp itself.
 */
package time

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import org.junit.Assert.assertEquals
import org.junit.Test

class GmtDateTest {
    @Test
    fun fromTimestampReadsCalendarFieldsInGmt() {
        // 2024-02-29 13:45:30.250 GMT: a Thursday, day 60 of a leap year.
        val ts = 1709214330250L
        assertEquals(GmtDate(30, 45, 13, WeekDay.THURSDAY, 29, 60, Month.FEBRUARY, 2024, ts), fromTimestamp(ts))
    }
}
