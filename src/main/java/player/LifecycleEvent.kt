/*
 * Defines a sealed family of lifecycle events: Start is one shared object, so identity equality
 * suffices, while Stop is a class compared by its flag.
 */
package player

sealed class LifecycleEvent : PlayerEvent() {
    object Start : LifecycleEvent()
    /**
     * Equality and hash follow only isChangingConfigurations.
     */
    class Stop(val isChangingConfigurations: Boolean) : LifecycleEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stop) return false

            if (isChangingConfigurations != other.isChangingConfigurations) return false

            return true
        }

        override fun hashCode(): Int {
            // Two Stop(true) instances thus share hash 1 and compare equal.
            return if (isChangingConfigurations) 1 else 0
        }

        override fun toString(): String {
            return "Stop(isChangingConfigurations=$isChangingConfigurations)"
        }
    }
}
