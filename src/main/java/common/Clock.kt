package common

/**
 * Wall-clock time, so it can jump when the device clock is changed.
 */
object Clock {
    /** The current time in milliseconds. */
    fun now(): Long = System.currentTimeMillis()
}
