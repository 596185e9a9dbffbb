/*
 * The dark mode choices; AUTO is the default when nothing is stored.
 */
package app.sync

enum class DarkMode { AUTO, ENABLED, DISABLED }
