package viewmodel

/**
 * ViewModelExtras provides extra values that can be used during view model creation.
 *
 * custom implementations of ViewModelFactory should use this type as part of create method
 *
 * if no extras are needed, [EmptyExtras] can be used as object
 */
abstract class ViewModelExtras {
    /**
     * Backing store shared by all subclasses; kept internal so MutableExtras can copy another
     * instance's entries without going through get.
     */
    internal val values: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    /**
     * Returns the extra value with the given [key], or null if no extra has been stored
     * under the [key].
     */
    abstract operator fun <T> get(key: ExtrasKey<T>): T?

    /**
     * Keys for stored extras for creating ViewModels inside Factories
     */
    interface ExtrasKey<T>

    /**
     * an empty implementation of [ViewModelExtras]
     */
    object EmptyExtras : ViewModelExtras() {
        // Returns null for every key, so callers cannot tell a missing extra from one stored as
        // null.
        override fun <T> get(key: ExtrasKey<T>): T? {
            return null
        }
    }
}
