/*
 * Stores up to ten integer settings in an array, with bit id of presentFlags marking that slot as
 * set. Typed accessors return the stored value only when its bit is set, and otherwise a default.
 * merge copies only the set entries.
 */
package framing

/**
 * Setting values indexed by id, with a bit mask recording which ids are set.
 */
class Settings {
    /**
     * For example, set(4, 100) then set(7, 0) gives flags 144 (bits 4 and 7) and size() 2.
     */
    private var presentFlags: Int = 0
    private val values = IntArray(SETTINGS_MAX_COUNT)

    operator fun get(id: Int): Int {
        // Reads the slot without checking its flag, so an unset id yields 0.
        return values[id]
    }

    fun headerTableSize(): Int {
        val bit = 1 shl SETTINGS_HEADER_TABLE_SIZE
        // Returns -1 when the value was never set.
        return if (presentFlags and bit != 0) values[SETTINGS_HEADER_TABLE_SIZE] else -1
    }

    fun initialWindowSize(): Int {
        val bit = 1 shl SETTINGS_INITIAL_WINDOW_SIZE
        return if (presentFlags and bit != 0) values[SETTINGS_INITIAL_WINDOW_SIZE] else DEFAULT_INITIAL_WINDOW_SIZE
    }

    fun maxConcurrentStreams(): Int {
        val bit = 1 shl SETTINGS_MAX_CONCURRENT_STREAMS
        // An unset limit is treated as unbounded.
        return if (presentFlags and bit != 0) values[SETTINGS_MAX_CONCURRENT_STREAMS]
        else Integer.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        val bit = 1 shl SETTINGS_MAX_FRAME_SIZE
        return if (presentFlags and bit != 0) values[SETTINGS_MAX_FRAME_SIZE] else defaultValue
    }

    /** Returns true if the setting was explicitly set.  */
    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return presentFlags and bit != 0
    }

    /**
     * Set values in other overwrite this one, and ids unset in other leave this unchanged.
     */
    fun merge(other: Settings) {
        for (i in 0 until SETTINGS_MAX_COUNT) {
            if (!other.isSet(i)) continue
            set(i, other[i])
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // Only ids 0 to 9 are stored.
        if (id < 0 || id >= values.size) return this // Discard unknown settings.

        presentFlags = presentFlags or (1 shl id)
        values[id] = value
        return this
    }

    fun size(): Int {
        return Integer.bitCount(presentFlags)
    }

    companion object {
        private const val SETTINGS_HEADER_TABLE_SIZE = 1
        private const val SETTINGS_MAX_CONCURRENT_STREAMS = 4
        private const val SETTINGS_MAX_FRAME_SIZE = 5
        private const val SETTINGS_INITIAL_WINDOW_SIZE = 7
        private const val SETTINGS_MAX_COUNT = 10
        private const val DEFAULT_INITIAL_WINDOW_SIZE = 65535
    }
}
