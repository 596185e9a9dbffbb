/*
 * Holds extras in the inherited values map, starting from a copy of another instance's entries and
 * growing through set; get returns null for a missing key.
 */
package viewmodel

/**
 * a mutable implementation of [ViewModelExtras]
 */
class MutableExtras(
    initialExtras: ViewModelExtras = EmptyExtras
) : ViewModelExtras() {
    init {
        values.putAll(initialExtras.values)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: ExtrasKey<T>): T? {
        return values[key] as? T?
    }

    operator fun <T> set(key: ExtrasKey<T>, value: T) {
        values[key] = value
    }
}
