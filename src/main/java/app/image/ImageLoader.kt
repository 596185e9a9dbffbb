/*
 * Turns an image behind a content URI into a Bitmap that is downsampled, turned upright by its
 * EXIF orientation and, when asked, resized. loadScaledBitmap runs the steps in order: it reads
 * the bounds, picks a sample ratio, rounds it to a decoder sample size, builds the rotation
 * matrix, decodes, and then resizes. One BitmapFactory.Options object carries state from step to
 * step. The URI is opened three times, for the bounds, the EXIF data and the pixels. setSampleSize
 * must run before createRotationMatrix, because the matrix divides by the sample size it sets.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

object ImageLoader {

    /**
     * Returns null only when the URI cannot be opened. Orientations other than the three
     * rotations, mirrored ones included, add no rotation. The leftover scale is the wanted ratio
     * divided by the decoder's sample size. For example, a ratio of 5.0 gives a sample size of 4,
     * which leaves 1.25, so the matrix also scales by 0.8.
     */
    private fun createRotationMatrix(context: Context, imageUri: Uri,
                                     scaleRatio: Float, decodeOptions: BitmapFactory.Options
    ): Matrix? {
        val inputStream = context.contentResolver.openInputStream(imageUri) ?: return null
        val exif = inputStream.use { ExifInterface(it) }
        val matrix = Matrix()
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        val currentScaleRatio = scaleRatio / decodeOptions.inSampleSize
        if (currentScaleRatio > 1.0f) {
            matrix.postScale(1f / currentScaleRatio, 1f / currentScaleRatio)
        }
        return matrix
    }

    /**
     * Divides the source size by the target size on each axis. For a 4000x3000 source and a
     * 1000x1000 target this gives 4 and 3. With upscaling the larger ratio, 4, is used, so the
     * image fits inside the target; otherwise the smaller ratio, 3, is used, so it covers the
     * target. The result is clamped to at least 1, so decoding never enlarges.
     */
    private fun computeSampleSize(decodeOptions: BitmapFactory.Options, upscaling: Boolean,
                                  targetWidth: Float, targetHeight: Float): Float {
        val scaleRatioX = decodeOptions.outWidth.toFloat() / targetWidth
        val scaleRatioY = decodeOptions.outHeight.toFloat() / targetHeight
        var result = if (upscaling) max(scaleRatioX, scaleRatioY) else min(scaleRatioX, scaleRatioY)
        if (result < 1.0f) result = 1.0f
        return result
    }

    /**
     * inJustDecodeBounds makes the decoder fill only outWidth and outHeight, without allocating
     * pixels.
     */
    private fun decodeBounds(context: Context, imageUri: Uri): BitmapFactory.Options {
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inJustDecodeBounds = true
        val inputStream = context.contentResolver.openInputStream(imageUri)
        BitmapFactory.decodeStream(inputStream, null, decodeOptions)
        inputStream?.close()
        return decodeOptions
    }

    /**
     * The result is truncated toward zero: 1000 / 1.5 gives 666.
     */
    private fun ratioToWidth(width: Float, ratio: Float) = (width / ratio).toInt()
    private fun ratioToHeight(height: Float, ratio: Float) = (height / ratio).toInt()

    /**
     * The sampled decode is redrawn through the matrix with filtering, and the sampled bitmap is
     * recycled when a new one comes back. Any Throwable, OutOfMemoryError included, is only
     * logged. If createBitmap throws, the unrotated decode is returned; if decoding throws, null
     * is returned. The finally block closes the stream on every path.
     */
    private fun decodeBitmap(context: Context, imageUri: Uri,
                             decodeOptions: BitmapFactory.Options, matrix: Matrix
    ): Bitmap? {
        val inputStream = context.contentResolver.openInputStream(imageUri)
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions)
            if (bitmap != null) {
                val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                if (rotated != bitmap) {
                    bitmap.recycle()
                    bitmap = rotated
                }
            }
        } catch (ex: Throwable) {
            Timber.e(ex)
        } finally {
            inputStream?.close()
        }
        return bitmap
    }

    /**
     * A zero destination side turns this off. Otherwise it is true when the decoded bitmap is
     * smaller than the destination on either side.
     */
    private fun needsScaling(
        origWidth: Int, origHeight: Int, dstWidth: Int, dstHeight: Int
    ) = (dstWidth != 0) && (dstHeight != 0) && (origWidth < dstWidth || origHeight < dstHeight)

    /**
     * Returns the divisor used for both sides, so a value below 1 enlarges the image. In the
     * upscale branch, a 300x900 bitmap with a 600x800 destination takes 300/600 = 0.5 and becomes
     * 600x1800. In the other branch, 1500x1000 with a 1000x1000 target takes max(1.5, 1.0) = 1.5
     * and becomes 1000x666.
     */
    private fun computeTargetScale(
        origWidth: Float, origHeight: Float,
        targetWidth: Float, targetHeight: Float,
        dstWidth: Int, dstHeight: Int,
        upscale: Boolean
    ): Float {
        // When one side is below and the other above the destination, the ratio of the short side
        // decides; otherwise the smaller ratio is used, so the result covers the destination.
        return if (upscale) {
            if (origWidth < dstWidth && origHeight > dstHeight)
                origWidth / dstWidth
            else if (origWidth > dstWidth && origHeight < dstHeight)
                origHeight / dstHeight
            else
                min(origWidth / dstWidth, origHeight / dstHeight)
        } else
            max(origWidth / targetWidth, origHeight / targetHeight)
    }

    /**
     * A new bitmap is made only when shrinking (ratio above 1) or when upscaling. Otherwise the
     * input comes back unchanged. When a new bitmap is made, the input is recycled, so callers
     * must use only the returned bitmap.
     */
    private fun scaleBitmap(
        bitmap: Bitmap, targetWidth: Int, targetHeight: Int, scaleRatio: Float, upscaling: Boolean
    ): Bitmap {
        var scaledBitmap = bitmap
        if (scaleRatio > 1.0f || upscaling) {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        }
        if (scaledBitmap != bitmap)
            bitmap.recycle()
        return scaledBitmap
    }

    /**
     * Clears inJustDecodeBounds so the next decode produces pixels. The ratio is truncated to an
     * integer first.
     */
    private fun setSampleSize(decodeOptions: BitmapFactory.Options, sampleSize: Float) {
        decodeOptions.inJustDecodeBounds = false
        decodeOptions.inSampleSize = sampleSize.toInt()
        // An odd value is replaced by the largest power of two strictly below it: 5 gives 4, 3
        // gives 2, and 1 stays 1. Even values such as 6 are kept as they are.
        if (decodeOptions.inSampleSize % 2 != 0) {
            var sample = 1
            while (sample * 2 < decodeOptions.inSampleSize) sample *= 2
            decodeOptions.inSampleSize = sample
        }
    }

    fun loadScaledBitmap(context: Context, imageUri: Uri,
                          targetWidth: Float, targetHeight: Float, crop: Boolean,
                          dstWidth: Int, dstHeight: Int
    ): Bitmap? {
        val decodeOptions = decodeBounds(context, imageUri)
        // crop selects the fit-inside mode of computeSampleSize. The unrounded ratio is kept and
        // passed to the matrix, which scales away what the integer sample size leaves over.
        val scaleRatio = computeSampleSize(decodeOptions, crop, targetWidth, targetHeight)
        setSampleSize(decodeOptions, scaleRatio)
        val matrix = createRotationMatrix(context, imageUri, scaleRatio, decodeOptions) ?: return null
        var bitmap = decodeBitmap(context, imageUri, decodeOptions, matrix) ?: return null
        // These sizes are taken after rotation, so a 90-degree turn has already swapped width and
        // height.
        val resWidth = bitmap.width
        val resHeight = bitmap.height
        val autoscale = needsScaling(resWidth, resHeight, dstWidth, dstHeight)
        val targetScale = computeTargetScale(
            resWidth.toFloat(), resHeight.toFloat(),
            targetWidth, targetHeight, dstWidth, dstHeight, autoscale
        )
        val targetResWidth = ratioToWidth(resWidth.toFloat(), targetScale)
        val targetResHeight = ratioToHeight(resHeight.toFloat(), targetScale)
        bitmap = scaleBitmap(bitmap, targetResWidth, targetResHeight, targetScale, autoscale)
        return bitmap
    }
}
