package app.util

/**
 * The result is the same instance, so later changes to the map show in it; it is never null.
 */
object MapBuilder {
    /** The map is handed on as it is, so its order is kept and it still maps back to a document. */
    fun build(map: LinkedHashMap<String, Any>): Map<String, Any>? = map
}
