/*
 * Holds two read-only Int values. As a plain class, not a data class, it has no generated equals,
 * hashCode or toString.
 */
package app.ui

class IntPair(val first: Int, val second: Int)
