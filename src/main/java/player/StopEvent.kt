package player

sealed class StopEvent : PlayerEvent() {
    object StopEventDefault : StopEvent()
    /**
     * Equality and hash follow only isChangingConfigurations; toString prints the name Stop rather
     * than the class name.
     */
    class StopEventChangingConfig(val isChangingConfigurations: Boolean) : StopEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StopEventChangingConfig) return false

            if (isChangingConfigurations != other.isChangingConfigurations) return false

            return true
        }

        override fun hashCode(): Int {
            return if (isChangingConfigurations) 1 else 0
        }

        override fun toString(): String {
            return "Stop(isChangingConfigurations=$isChangingConfigurations)"
        }
    }
}
