/*
 * Checks ImageLoader.loadScaledBitmap on JPEGs written on the fly. The tests expect a power-of-two
 * sample size first, then the EXIF turn, then scaling: fitted into the target, or with upscaling
 * on, covering the destination size. Native graphics mode makes Bitmap encoding, decoding and
 * pixel sizes real.
 */
package app.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The pixels stay unturned and only the EXIF tag asks for the turn. The file name carries the
     * orientation, so two calls with the same tag write the same file.
     */
    private fun jpeg(width: Int, height: Int, orientation: Int): Uri {
        val file = File(context.cacheDir, "photo-$orientation.jpg")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val exif = ExifInterface(file.path)
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
        exif.saveAttributes()
        return Uri.fromFile(file)
    }

    @Test
    fun landscapePhotoTaggedRotate90IsDecodedSubsampledTurnedAndFittedIntoTheTarget() {
        val uri = jpeg(400, 200, ExifInterface.ORIENTATION_ROTATE_90)

        // Upscaling is off and the destination size is 0 by 0.
        val bitmap = ImageLoader.loadScaledBitmap(context, uri, 100f, 100f, false, 0, 0)!!

        // Sample size 2 gives 200x100, the EXIF turn gives 100x200, and fitting into 100x100 halves it.
        assertEquals(50, bitmap.width)
        assertEquals(100, bitmap.height)
    }

    @Test
    fun upscalingToADestinationLargerThanTheSourceCoversIt() {
        val uri = jpeg(200, 100, ExifInterface.ORIENTATION_NORMAL)

        // Scaling the decoded 100x50 by 8 gives the asserted 800x400. 8 is 400/50, the factor at
        // which the height reaches the destination's 400.
        val bitmap = ImageLoader.loadScaledBitmap(context, uri, 100f, 100f, true, 400, 400)!!

        // Decoded at 100x50 (sample size 2), then enlarged by the smaller ratio to cover 400x400.
        assertEquals(800, bitmap.width)
        assertEquals(400, bitmap.height)
    }
}
