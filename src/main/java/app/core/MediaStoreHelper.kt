package app.core

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateUtils
import java.io.File
import java.util.Locale

/** Local files and the device's media store. */
object MediaStoreHelper {
    /**
     * Units step by 1024. TB is the last, so larger counts stay in TB: 2^50 bytes gives "1024.0
     * TB".
     */
    private val units = listOf("B", "KB", "MB", "GB", "TB")

    /**
     * False when the file is absent or cannot be deleted; no exception is thrown.
     */
    fun deleteFile(path: String): Boolean = File(path).delete()

    fun ensureDirectory(path: String) {
        // Creates missing parents too; its result is ignored, and an existing directory is not an
        // error.
        File(path).mkdirs()
    }

    /** Deletes the file or the directory with all it holds; failures are ignored. */
    fun deleteQuietly(file: File) {
        file.deleteRecursively()
    }

    /** Copies the file into the gallery as a photo or a video; returns its media store entry. */
    fun insertMedia(context: Context, file: File, title: String?, isVideo: Boolean): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, title ?: file.name)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, if (isVideo) "video/mp4" else "image/jpeg")
        }
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Null when the media store gives no entry; nothing is copied then.
        val uri = context.contentResolver.insert(collection, values) ?: return null
        context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        return uri
    }

    /** The local path behind a file or media store Uri, or null when it has none. */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        // file: Uris carry their path directly; other Uris are asked for the DATA column.
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        @Suppress("DEPRECATION")
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            // Only the first row is read; no row, or a null column value, gives null.
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /** A video's length as "m:ss" (or "h:mm:ss"); empty when it cannot be read. */
    fun formatDuration(context: Context, path: String): String {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, Uri.fromFile(File(path)))
            // A missing or non-numeric duration counts as zero seconds.
            val millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            // Milliseconds are cut to whole seconds: 125999 ms counts as 125 s.
            DateUtils.formatElapsedTime(millis / 1000)
        } catch (e: RuntimeException) {
            ""
        } finally {
            // Released on every path, including a failed setDataSource.
            retriever.release()
        }
    }

    /** E.g. 512 gives "512 B" and 1536 gives "1.5 KB". */
    fun formatByteCount(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        // Below 1024 the exact count prints with no decimal; above it, one decimal with a dot
        // whatever the device locale, e.g. 1048576 gives "1.0 MB".
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
