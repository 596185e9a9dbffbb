/*
 * Writes media files and JPEG thumbnails into app storage and turns bitmaps and drawables into the
 * forms other code asks for. Image thumbnails come from ImageLoader.loadScaledBitmap, with a
 * Matrix scale as the fallback, and video thumbnails come from ThumbnailUtils. Both are written
 * beside the source file under the name that thumbnailPath builds. getImagesDir chooses a storage
 * directory once and caches it in imagesDir, and saveFile writes into that directory. All file
 * work runs synchronously on the calling thread.
 */
package app.core

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.image.ImageLoader
import app.ui.IntPair
import im.cryptogram.messenger.App
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

/** File storage and media preparation helpers. */
object MediaFiles {
    /**
     * Set by the first getImagesDir call and never reset by this object. Later calls return it
     * without checking that it still exists.
     */
    private var imagesDir: File? = null

    /**
     * Returns null when the source file is missing, and otherwise the thumbnail path. The target
     * edge is density × 160 pixels, so density 2.0 gives 320, and that value is used as both
     * bounds for loadScaledBitmap. When loadScaledBitmap returns null, the decoded or supplied
     * bitmap goes through scaleBitmap instead. The thumbnail is saved as JPEG at quality 55.
     */
    fun compressImage(filePath: String, rotatedBitmap: Bitmap?): String? {
        val file = File(filePath)
        if (!file.exists()) return null

        val source: Bitmap?
        val size: IntPair
        if (rotatedBitmap == null) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = false }
            source = BitmapFactory.decodeFile(filePath, options)
            size = IntPair(options.outWidth, options.outHeight)
        } else {
            source = rotatedBitmap
            size = IntPair(rotatedBitmap.width, rotatedBitmap.height)
        }

        val max = (Resources.getSystem().displayMetrics.density * 160).roundToInt()
        fitSize(size, max)

        val bitmap = ImageLoader.loadScaledBitmap(
            App.getContext()!!,
            Uri.fromFile(file),
            max.toFloat(),
            max.toFloat(),
            true,
            160,
            160
        ) ?: scaleBitmap(source!!, max)

        val thumbPath = thumbnailPath(file)
        val thumbFile = File(thumbPath)
        // createNewFile returns false when the file already exists, and FileOutputStream then
        // truncates it, so an older thumbnail with the same name is overwritten.
        thumbFile.createNewFile()
        val out = FileOutputStream(thumbFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 55, out)
        out.close()
        return thumbPath
    }

    @Throws(IOException::class)
    fun createVideoThumbnail(sourcePath: String): String? {
        val file = File(sourcePath)
        val bitmap = ThumbnailUtils.createVideoThumbnail(file.absolutePath, 1)
        if (bitmap != null) {
            val thumbPath = thumbnailPath(file)
            val thumbFile = File(thumbPath)
            thumbFile.createNewFile()
            val stream = FileOutputStream(thumbFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 55, stream)
            stream.close()
            return thumbPath
        }
        return null
    }

    /**
     * Picks an images subfolder under the first existing, non-removable external media dir; a dir
     * whose removable check throws is logged and skipped. If no dir qualifies, it falls back to
     * the first media dir itself, without the subfolder. If that dir cannot be created, it
     * switches to an images folder under the first external files dir. The cached result can name
     * a directory that does not exist when both mkdirs calls fail.
     */
    fun getImagesDir(context: Context): File? {
        if (imagesDir == null) {
            val externalMediaDirs = context.externalMediaDirs
            for (dir in externalMediaDirs) {
                if (dir != null && dir.exists()) {
                    try {
                        if (Environment.isExternalStorageRemovable(dir)) continue
                        imagesDir = File(dir, "images")
                        break
                    } catch (error: Exception) {
                        Timber.e(error, "Failed to check if storage is external")
                    }
                }
            }
            if (imagesDir == null) {
                imagesDir = externalMediaDirs[0]
            }
            // mkdirs runs only when the directory is missing, and a false result sends control to
            // the files-dir fallback.
            if (imagesDir != null && !imagesDir!!.exists() && imagesDir!!.mkdirs().not()) {
                Timber.e("Failed to create default dir $imagesDir")
                val defaultDir = File(ContextCompat.getExternalFilesDirs(context, null)[0], "images")
                imagesDir = defaultDir
                if (!imagesDir!!.exists() && imagesDir!!.mkdirs().not()) {
                    Timber.e("Failed to create default dir $imagesDir")
                } else {
                    Timber.w("Stupid OEM's messed up media dir API added in 5.0")
                }
            }
        }
        return imagesDir
    }

    /**
     * setBounds is needed because a Drawable draws into its bounds, which start empty. The
     * drawable is rendered at its intrinsic size into an ARGB_8888 bitmap and wrapped in a Google
     * Maps BitmapDescriptor; an unknown resource returns null.
     */
    fun loadDrawable(context: Context, drawableRes: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Replaces any file of the same name in the images dir. A FileNotFoundException is only logged
     * and the File is still returned, so the returned file may not exist. Other IOExceptions
     * propagate.
     */
    fun saveFile(filename: String, bytes: ByteArray): File {
        val appContext = App.getContext()!!
        val file = File(getImagesDir(appContext), filename)
        try {
            FileOutputStream(file).use { it.write(bytes) }
        } catch (e: FileNotFoundException) {
            Timber.e(e)
        }
        return file
    }

    /**
     * Fits the image within 1024 pixels through loadScaledBitmap, or by decoding source.path and
     * scaling when that returns null. It writes the result to destination as a quality 80 JPEG and
     * returns the same bitmap.
     */
    fun saveSourceImage(context: Context, source: Uri, destination: String): Bitmap {
        val bitmap = ImageLoader.loadScaledBitmap(context, source, 1024f, 1024f, true, 160, 160)
            ?: scaleBitmap(BitmapFactory.decodeFile(source.path), 1024)
        val file = File(destination)
        file.createNewFile()
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        out.close()
        return bitmap
    }

    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }

    /**
     * Returns size unchanged when max is not positive, or when max divided by the long edge rounds
     * above 1; for example, a long edge of 200 with max 320 gives 1.6, which rounds to 2.
     * Otherwise the longer side becomes max and the other side becomes max × (first / second),
     * rounded.
     */
    private fun fitSize(size: IntPair, max: Int): IntPair {
        if (max <= 0) return size
        val longEdge = if (size.first > size.second) size.first else size.second
        if ((max / longEdge.toFloat()).roundToInt() > 1) return size
        val ratio = size.first / size.second.toFloat()
        val first = if (size.first > size.second) max else (max * ratio).roundToInt()
        val second = if (size.first > size.second) (max * ratio).roundToInt() else max
        return IntPair(first, second)
    }

    /**
     * Takes the smaller of the two ratios so the whole bitmap fits inside a max-by-max square; for
     * example, 2048x1024 with max 1024 scales by 0.5 to 1024x512. Smaller bitmaps are scaled up
     * the same way, and the true flag requests filtering.
     */
    private fun scaleBitmap(bitmap: Bitmap, max: Int): Bitmap {
        val scale = min(max / bitmap.getWidth().toFloat(), max / bitmap.getHeight().toFloat())
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
    }

    /**
     * For example, /a/b/photo.png becomes /a/b/thumb_photo.jpg.
     */
    fun thumbnailPath(file: File): String {
        // Removes only the final file name, so a directory holding that text keeps it.
        return file.path.removeSuffix(file.name) + "thumb_" + file.nameWithoutExtension + ".jpg"
    }
}
