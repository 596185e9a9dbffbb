/*
 * Wraps three pickers from the multipicker library (gallery image, camera image and mixed media)
 * and reports results through two replaceable lambdas. A picker is started by showSourceDialog or
 * openPicker. The host activity must forward onActivityResult here, so the matching picker can
 * submit its data and call back into this class. The callbacks turn the chosen URI into a file
 * path with MediaStoreHelper. They then call onSuccessHandler with type 1 for an image or 2 for a
 * video, or call onErrorHandler with a message. Both handlers default to doing nothing.
 */
package app.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.core.MediaStoreHelper
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.MediaPicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.callbacks.MediaPickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.kbeanie.multipicker.api.entity.ChosenVideo
import im.cryptogram.messenger.R
import timber.log.Timber

/**
 * Simplifies media picker workflow - shows a dialog to choose the photo source and opens
 * the matching picker, or opens the media picker directly.
 */
class MediaPickerHelper(private val activity: Activity) : MediaPickerCallback, ImagePickerCallback
{
    private val imagePicker: ImagePicker
    private val cameraPicker: CameraImagePicker
    private val mediaPicker: MediaPicker
    var onSuccessHandler: (type:Int, path:String) -> Unit = { _,_ -> }
    var onErrorHandler: (description:String) -> Unit = {_ -> }

    // Metadata, thumbnail and preview generation are turned off on all three pickers. The media
    // picker allows multiple picks, but the callbacks use only the first item.
    init {
        imagePicker = ImagePicker(activity)
        imagePicker.setImagePickerCallback(this)
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        cameraPicker = CameraImagePicker(activity)
        cameraPicker.setImagePickerCallback(this)
        cameraPicker.shouldGenerateMetadata(false)
        cameraPicker.shouldGenerateThumbnails(false)
        mediaPicker = MediaPicker(activity)
        mediaPicker.allowMultiple()
        mediaPicker.shouldGenerateMetadata(false)
        mediaPicker.shouldGeneratePreviewImages(false)
        mediaPicker.setMediaPickerCallback(this)
    }

    /**
     * Show dialog that asks user to choose media source and opens the picker.
     *
     */
    fun showSourceDialog() {
        val resources = activity.resources
        val sources = resources.getTextArray(R.array.common_photo_sources)
        // -1 preselects nothing. The index follows the order of common_photo_sources.
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setSingleChoiceItems(sources, -1) { di, idx -> this.onSourceSelected(di, idx) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun onSourceSelected(di: DialogInterface, i: Int) {
        // Index 0 opens the camera and 1 opens the gallery. Any other index only dismisses the
        // dialog.
        when (i) {
            0 -> cameraPicker.pickImage()
            1 -> imagePicker.pickImage()
        }
        di.dismiss()
    }

    override fun onError(message: String) {
        Timber.d("Media picker failed to open media: $message")
        onErrorHandler.invoke(message)
    }

    override fun onImagesChosen(images: MutableList<ChosenImage>) {
        // An empty list calls neither handler.
        images.firstOrNull()?.let {
            val uri = Uri.parse(it.queryUri)
            val path = MediaStoreHelper.getPathFromUri(activity, uri)
            if (path != null)
                onSuccessHandler.invoke(1, path)
            else
                onErrorHandler.invoke("Failed to open media: ${it.queryUri}")
        }
    }

    // When both lists have items, the video replaces the image because it is assigned second, so
    // the type reported is 2.
    override fun onMediaChosen(images: List<ChosenImage>?, videos: List<ChosenVideo>?) {
        var uri: Uri? = null
        var type = 0
        images?.firstOrNull()?.let {
            uri = Uri.parse(it.queryUri)
            type = 1
        }
        videos?.firstOrNull()?.let {
            uri = Uri.parse(it.queryUri)
            type = 2
        }
        if (type != 0 && uri != null) {
            val path = MediaStoreHelper.getPathFromUri(activity, uri!!)
            if (path != null) {
                onSuccessHandler.invoke(type, path)
                return
            }
        }
        // Reached when nothing was chosen, which gives the message "Failed to open media: null",
        // or when the path lookup fails.
        onErrorHandler.invoke("Failed to open media: ${uri?.toString()}")
    }

    /**
     * Opens the media picker directly (no option dialog)
     *
     */
    fun openPicker() {
        mediaPicker.pickMedia()
    }

    /**
     * Passes an activity result to the picker whose request code it carries.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are cancelled or carry other request codes are ignored, so no handler fires
        // for them.
        if (requestCode == 10888 && resultCode == Activity.RESULT_OK) {
            mediaPicker.submit(data)
        }
        if (requestCode == 3111 && resultCode == Activity.RESULT_OK) {
            imagePicker.submit(data)
        }
        if (requestCode == 4222 && resultCode == Activity.RESULT_OK) {
            cameraPicker.submit(data)
        }
    }
}
