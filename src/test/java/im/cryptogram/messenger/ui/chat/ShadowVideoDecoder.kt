package im.cryptogram.messenger.ui.chat

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * The device's video decoder, which the JVM has not: Robolectric's retriever knows only the files
 * registered with it, and the app names its copies after ids the server hands out. Here every
 * video file read by path that is there decodes as two seconds of 64x48 frames.
 */
@Implements(MediaMetadataRetriever::class)
class ShadowVideoDecoder : ShadowMediaMetadataRetriever() {
    @Implementation
    public override fun setDataSource(path: String) {
        if (File(path).exists()) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48")
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
            addFrame(path, 1_000_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        }
        super.setDataSource(path)
    }
}
