package app.sync

/** How long messages are kept; NONE keeps them all. */
enum class VanishMode { NONE, DAY, WEEK, MONTH }
