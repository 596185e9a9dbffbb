/*
 * Hosts a pager of media for one contact, optionally starting at a given media id, with a toolbar
 * that fades out after each resume. The pager fragments come from MediaPagerFactory. The save
 * action asks the fragment in the container for its current item and copies that item's file into
 * the device media store.
 */
package im.cryptogram.messenger.ui.media

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.core.AttachmentManager
import app.core.MediaStoreHelper
import app.ui.binding.ActivityMediaBinding
import app.image.MediaPagerFactory
import im.cryptogram.messenger.R
import player.MediaData
import java.io.File

class MediaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMediaBinding
    /**
     * Fades the toolbar from opaque to transparent over one second after a three-second delay;
     * fill-after keeps it hidden once the fade ends.
     */
    private val fadeAnimation = AlphaAnimation(1f, 0f)

    private fun getCurrentItem(): MediaData? {
        // Assumes the container holds a MediaPagerFragment; the cast throws otherwise.
        return (supportFragmentManager.findFragmentById(R.id.fragment_container) as MediaPagerFragment).currentMedia
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The contactId extra is required, and its absence throws here.
        val contactId: String = intent.getStringExtra("contactId")!!
        val startId: String? = intent.getStringExtra("mediaId")
        val fragmentFactory = MediaPagerFactory(this, contactId, startId)
        // installed before super.onCreate so restored fragments use it
        supportFragmentManager.setFragmentFactory(fragmentFactory.fragmentFactory)
        super.onCreate(savedInstanceState)
        binding = ActivityMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // do not show title
        binding.toolbar.setTitle(null)
        setTitle(null)
        fadeAnimation.setDuration(1000)
        fadeAnimation.setStartOffset(3000)
        fadeAnimation.setFillAfter(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_media, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> { finish(); true }
            R.id.action_save -> {
                getCurrentItem()?.also {
                    // The matching attachment's text, or null when none matches, is passed with
                    // the file; the boolean is true only when the item's type equals 2.
                    val attachment = AttachmentManager.findByAttId(it.id)
                    MediaStoreHelper.insertMedia(this, File(it.mediaUri),
                        attachment?.text, it.type == 2)
                    Toast.makeText(this, R.string.media_saved_to_gallery, Toast.LENGTH_SHORT).show()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarting the animation on each resume makes the toolbar visible again, then fades it
        // after the delay.
        binding.toolbar.startAnimation(fadeAnimation)
    }
}
