package app.sync

/** Any value but ALWAYS downloads media on Wi-Fi only. */
enum class MediaDownload { ALWAYS, WIFI_ONLY }
