/*
 * Shows a camera preview bound to this activity's lifecycle, saves each shot as a JPEG and lists
 * the saved files in a horizontal strip. The picked list is the shared state: a path is appended
 * only in the save callback, the strip's adapter reads it with one extra row for the date header,
 * and the check button returns it. Callers go through start, which puts the PickerOptions into the
 * intent that onCreate reads back.
 */
package im.cryptogram.messenger.ui.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivityCameraBinding
import app.ui.binding.ActivityCameraBindingImpl
import app.ui.binding.PickerDateHeaderBinding
import app.ui.binding.PickerDateHeaderBindingImpl
import app.ui.binding.PickerMediaItemBinding
import app.ui.binding.PickerMediaItemBindingImpl
import com.bumptech.glide.Glide
import im.cryptogram.messenger.R
import picker.PickerOptions
import timber.log.Timber
import java.io.File
import java.util.Date

/**
 * Takes photos with the camera into the options' directory; the tick returns their paths as
 * "PICKED_MEDIA_LIST" with RESULT_OK. The strip shows today's date, then the photos taken.
 */
class PickerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraBinding
    private lateinit var options: PickerOptions
    private lateinit var controller: LifecycleCameraController
    /**
     * Paths of saved photos, in the order their saves completed; the result extra carries this
     * list.
     */
    private val picked = ArrayList<String>()
    private val adapter = PickedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the options extra that start puts in; the cast fails without it.
        options = intent.getSerializableExtra(EXTRA_OPTIONS) as PickerOptions
        binding = ActivityCameraBindingImpl(null, layoutInflater.inflate(R.layout.activity_camera, null))
        setContentView(binding.root)
        controller = LifecycleCameraController(this)
        // Ties opening and releasing the camera to this activity's lifecycle.
        controller.bindToLifecycle(this)
        binding.viewFinder.controller = controller
        binding.instantMediaList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.instantMediaList.adapter = adapter
        binding.clickButton.setOnClickListener { takePhoto() }
        // Returns every saved path with RESULT_OK; onImageSaved is what makes this button visible.
        binding.checkLayout.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(PICKED_MEDIA_LIST, picked))
            finish()
        }
    }

    private fun takePhoto() {
        // Taps past the limit do nothing: with maxCount 1, a tap after one saved photo returns
        // here.
        if (picked.size >= options.maxCount) return
        // A null directory falls back to the cache folder. mkdirs creates missing folders, and its
        // result is not checked.
        val directory = File(options.directory ?: cacheDir.path).apply { mkdirs() }
        // The millisecond clock names the file, as IMG_<millis>.jpg.
        val file = File(directory, "IMG_${System.currentTimeMillis()}.jpg")
        controller.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Runs on the main executor passed above, so it may update picked and the views
                // directly.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    picked.add(file.path)
                    // With the header at position 0, the photo just added is at position
                    // picked.size, e.g. 3 for the third photo.
                    adapter.notifyItemInserted(picked.size)
                    binding.imageCountText.text = picked.size.toString()
                    binding.checkLayout.visibility = View.VISIBLE
                }

                override fun onError(exception: ImageCaptureException) {
                    // A failed capture logs, shows a toast and leaves picked and the counter
                    // unchanged.
                    Timber.e(exception, "Failed to take a photo")
                    Toast.makeText(this@PickerActivity, R.string.picker_capture_failed, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Position 0 is the date header; the photos follow.
     */
    private inner class PickedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * No photos means no header either. Otherwise there is one header row plus one row per
         * photo, e.g. 4 rows for 3 photos.
         */
        override fun getItemCount() = if (picked.isEmpty()) 0 else picked.size + 1

        override fun getItemViewType(position: Int) = if (position == 0) HEADER else PHOTO

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == HEADER) {
                HeaderHolder(PickerDateHeaderBindingImpl(null,
                    inflater.inflate(R.layout.picker_recycler_item_date_header, parent, false)))
            } else {
                PhotoHolder(PickerMediaItemBindingImpl(null,
                    inflater.inflate(R.layout.picker_recycler_item_media, parent, false)))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The header shows the date at bind time in the device's short date format, not the
            // date of capture.
            when (holder) {
                is HeaderHolder -> holder.binding.header.text =
                    DateFormat.getDateFormat(holder.itemView.context).format(Date())
                is PhotoHolder -> holder.binding.imageView.let {
                    // Row positions are one ahead of list indexes because of the header: row 1
                    // shows picked[0].
                    Glide.with(it).load(File(picked[position - 1])).into(it)
                }
            }
        }
    }

    private class HeaderHolder(val binding: PickerDateHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    private class PhotoHolder(val binding: PickerMediaItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val EXTRA_OPTIONS = "PICKER_OPTIONS"
        const val PICKED_MEDIA_LIST = "PICKED_MEDIA_LIST"
        /**
         * The request code start uses; callers match their activity result against it.
         */
        const val REQUEST_CODE = 10
        private const val HEADER = 0
        private const val PHOTO = 1

        fun start(activity: Activity, options: PickerOptions) {
            val intent = Intent(activity, PickerActivity::class.java).putExtra(EXTRA_OPTIONS, options)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
