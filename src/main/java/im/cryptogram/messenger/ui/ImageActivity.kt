/*
 * Shows one image under a toolbar whose up arrow closes the screen. The bitmap comes from decoding
 * the file named by the "imagePath" extra, or from a parcelable "bitmap" extra when that path is
 * null or empty.
 */
package im.cryptogram.messenger.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MenuItem
import ui.base.BasePermissionActivity
import app.ui.binding.ActivityImageBinding

class ImageActivity : BasePermissionActivity() {
    private lateinit var binding: ActivityImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val imagePath = intent.getStringExtra("imagePath")
        val bitmap: Bitmap?
        bitmap = if (imagePath != null && imagePath.length > 0) {
            BitmapFactory.decodeFile(imagePath)
        } else {
            intent.getParcelableExtra("bitmap")
        }
        binding.imageView.setImageBitmap(bitmap)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isHandled = false
        // The up arrow is consumed here by finishing the activity; every other item is passed to
        // the superclass.
        if (item.itemId == android.R.id.home) {
            isHandled = true
            finish()
        }
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item)
        }
        return isHandled
    }
}
