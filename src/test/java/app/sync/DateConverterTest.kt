/*
 * Checks two DateConverter helpers. cutoffDate maps a VanishMode to an instant that many days
 * back, or null for NONE. extractUrl returns the first http or https link in text.
 */
package app.sync

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.TimeUnit

class DateConverterTest {
    @Test
    fun vanishCutoffsGoBackByTheModesLength() {
        assertNull(DateConverter.cutoffDate(VanishMode.NONE))
        val days = mapOf(VanishMode.DAY to 1L, VanishMode.WEEK to 7L, VanishMode.MONTH to 30L)
        for ((mode, count) in days) {
            val age = System.currentTimeMillis() - DateConverter.cutoffDate(mode)!!.time
            // The one-second tolerance allows for the clock moving between the two readings of the
            // time.
            assertEquals(TimeUnit.DAYS.toMillis(count).toDouble(), age.toDouble(), 1000.0)
        }
    }

    @Test
    fun linkIsTheFirstHttpUrlInTheText() {
        assertEquals("https://a.example/x?y=1", DateConverter.extractUrl("see https://a.example/x?y=1 and http://b.example"))
        // A www address without a scheme is not a link.
        assertNull(DateConverter.extractUrl("no link in www.example.com"))
    }
}
