package files

import java.io.File

/**
 * The extension is the text after the last dot in the name: "archive.tar.gz" gives "gz".
 */
object FileUtils {
    /** The file name's extension without the dot, e.g. "mp4"; empty when it has none. */
    fun getExtension(file: File): String = file.extension
}
