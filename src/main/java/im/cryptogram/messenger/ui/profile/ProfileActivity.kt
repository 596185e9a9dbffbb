/*
 * Shows a user profile screen that a ProfilePresenter fills through the ProfileScreen callbacks,
 * and forwards taps to other activities, confirm dialogs or presenter calls. The presenter is
 * built from the "profile" intent extra. Avatar changes flow from MediaPickerHelper through a
 * background decode and JPEG encode to presenter.updateAvatar. The edit screen is launched with
 * request code 777, and a successful result with that code triggers presenter.loadProfile. The
 * options menu, the binding and the picker all depend on onCreate and presenter creation having
 * run first.
 */
package im.cryptogram.messenger.ui.profile

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.core.MediaFiles
import app.core.QrCodeGenerator

import app.ui.MediaPickerHelper
import app.ui.setImageBytes
import app.ui.dialog.ConfirmDialog
import app.ui.binding.ProfileBinding

import io.reactivex.rxjava3.core.Single

import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.ImageActivity
import im.cryptogram.messenger.ui.blacklist.BlacklistActivity
import im.cryptogram.messenger.ui.profile.edit.ProfileEditActivity
import im.cryptogram.messenger.ui.profile.settings.SettingsActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.schedulers.Schedulers

import protocol.ProfilePayload

import timber.log.Timber

import ui.base.BasePresenterActivity
import ui.base.PresenterFactory

import app.profile.ProfilePresenter
import app.profile.ProfilePresenterContract
import app.profile.ProfileScreen

class ProfileActivity : BasePresenterActivity<ProfilePresenterContract, ProfileScreen>(),
    ProfileScreen {
    /**
     * The base class calls this factory to obtain the presenter, so the intent must already carry
     * its extras when that happens.
     */
    override fun createPresenterFactory(): PresenterFactory<ProfilePresenterContract> {
        return object : PresenterFactory<ProfilePresenterContract> {
            override fun create(): ProfilePresenterContract {
                // A missing or non-ProfilePayload "profile" extra becomes null through the safe cast, so
                // the presenter must handle a null profile.
                val profile = intent.getSerializableExtra("profile") as? ProfilePayload
                return ProfilePresenter(profile)
            }
        }
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Left empty, so presenter loading adds no extra view work here.
     */
    override fun onPresenterLoaded() {
    }

    /**
     * When loading is true, the QR label and notification rows are shown, the action buttons are
     * hidden, and a fresh profile QR bitmap is built on each call. When it is false, only the
     * visibility changes, so any earlier QR image stays set on qrImage.
     */
    override fun setLoading(loading: Boolean) {
        binding.qrLabel.visibility = if (loading) View.VISIBLE else View.GONE
        binding.notifContainer.visibility = if (loading) View.VISIBLE else View.GONE
        binding.actionsContainer.visibility = if (loading) View.GONE else View.VISIBLE
        if (loading) {
            val bitmap = QrCodeGenerator.buildProfileQr()
            binding.qrImage.setImageBitmap(bitmap)
        }
    }

    /**
     * Assigned in onCreate; any earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileBinding

    /**
     * Created in onCreate and then reached through safe calls, so events that arrive before then
     * are dropped.
     */
    private var imagePicker: MediaPickerHelper? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to the picker first, because it has to see its own request codes
        // whatever else matches below.
        imagePicker?.onActivityResult(requestCode, resultCode, data)
        // 777 is the same request code used for the edit launch in onOptionsItemSelected, so only
        // a confirmed edit reloads the profile.
        if (requestCode == 777 && resultCode == RESULT_OK) {
            presenter?.loadProfile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is set on the collapsing toolbar and cleared from the plain toolbar and the
        // activity, so only the collapsing toolbar shows it.
        binding.collapsingToolbar.isTitleEnabled = true
        binding.collapsingToolbar.title = getString(R.string.profile_activity_title)
        binding.toolbar.title = null
        title = null
        // If the drawable is missing, null is passed to setHomeAsUpIndicator, and the theme's
        // default indicator is then used.
        val icon = ContextCompat.getDrawable(this, R.drawable.ic_back)
        if (icon != null) {
            val color = ContextCompat.getColor(this, R.color.navy_bright)
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        supportActionBar?.setHomeAsUpIndicator(icon)

        imagePicker = MediaPickerHelper(this)
        // The handler gets the source format code and a file path from the picker.
        imagePicker?.onSuccessHandler = { selectedSource: Int, path: String ->
            // Only an image result (format 1) can become the new avatar
            if (selectedSource == 1) {
                // Decoding and JPEG encoding run on the computation scheduler; the upload runs on
                // the main thread, and any failure is only logged.
                disposables.add(
                    Single.just(path)
                        .subscribeOn(Schedulers.computation())
                        .map { s: String ->
                            val bmp = BitmapFactory.decodeFile(path)
                            // The view is set on the main thread, which alone may touch it.
                            binding.avatar.post { binding.avatar.setImageBitmap(bmp) }
                            // Here s and the captured path hold the same value, since the Single
                            // starts from that path; the encoded bytes go on to the main-thread
                            // subscriber.
                            return@map MediaFiles.toJpegBytes(bmp)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { bytes: ByteArray -> presenter?.updateAvatar(bytes) },
                            { e: Throwable -> Timber.e(e) }
                        )
                )
            } else {
                Timber.w("Image chooser returned wrong format for a new profile picture: $selectedSource")
            }
        }
        // Every picker error is shown as the same generic message, and no details are given.
        imagePicker?.onErrorHandler = { Toast.makeText(this, R.string.err_unknown, Toast.LENGTH_SHORT).show() }

        // Each row only forwards to a private handler further down, which keeps the click logic
        // out of onCreate.
        binding.notifications.setOnClickListener { onSettingsClick() }
        binding.blacklist.setOnClickListener { onBlacklistClick() }
        binding.qrImage.setOnClickListener { onQrImageClick() }
        binding.clearHistory.setOnClickListener { onClearClick() }
        binding.blockUser.setOnClickListener { onBlockClick() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The cast assumes the presenter already exists and is a ProfilePresenter; when
        // presenter is null this throws instead of falling back.
        return if ((presenter as ProfilePresenter).isOwnProfile()) {
            menuInflater.inflate(R.menu.menu_own_profile, menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation just finishes this activity instead of rebuilding a parent stack.
            android.R.id.home -> finish()
            R.id.action_edit -> startActivityForResult(
                Intent(this, ProfileEditActivity::class.java),
                777
            )
            R.id.action_set_avatar -> imagePicker?.showSourceDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        // Each item matched above counts as handled; unmatched items already returned the
        // superclass result.
        return true
    }

    /**
     * Each call replaces the avatar click listener, so the listener always captures the latest
     * bytes. An empty or undecodable array falls back to the placeholder drawable.
     */
    override fun showProfile(
        displayName: String, username: String, email: String, phone: String, avatar: ByteArray,
        status: String
    ) {
        binding.username.text = username
        binding.displayName.setValueText(displayName)
        binding.email.setValueText(email)
        binding.phone.setValueText(phone)
        binding.status.text = status
        binding.avatar.setImageBytes(avatar, R.drawable.pic_dlg_guy_fawkes)
        binding.avatar.setOnClickListener { onAvatarClick(avatar) }
    }

    private fun onSettingsClick() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    private fun onBlacklistClick() {
        startActivity(Intent(this, BlacklistActivity::class.java))
    }

    private fun onQrImageClick() {
        // Reads back the bitmap that setLoading placed there and passes it as a Parcelable extra.
        val bitmap = (binding.qrImage.drawable as BitmapDrawable).bitmap
        startActivity(
            Intent(this, ImageActivity::class.java).also {
                it.putExtra("bitmap", bitmap)
            })
    }

    /**
     * presenter.clearHistory runs only from the dialog's result callback, never on the tap itself.
     */
    private fun onClearClick() {
        ConfirmDialog.newInstanceFromResources(
            this, R.string.chat_dialog_clear_title,
            R.string.common_warning_undone
        ).apply {
            setResultCallback { presenter?.clearHistory() }
            show(supportFragmentManager, "confirmClearDialog")
        }
    }

    /**
     * As with clearing, blocking waits for the dialog callback before it reaches the presenter.
     */
    private fun onBlockClick() {
        ConfirmDialog.newInstanceFromResources(
            this, R.string.chat_dialog_block_description,
            R.string.hint_unblock_later
        ).apply {
            setResultCallback { presenter?.blockUser() }
            show(supportFragmentManager, "confirmBlockDialog")
        }
    }

    private fun onAvatarClick(avatar: ByteArray) {
        // Empty bytes mean there is no avatar, so the tap does nothing; otherwise the bytes are
        // decoded again on every tap.
        if (avatar.isNotEmpty()) {
            val bmp = BitmapFactory.decodeByteArray(avatar, 0, avatar.size)
            startActivity(
                Intent(this, ImageActivity::class.java).also {
                    it.putExtra("bitmap", bmp)
                })
        }
    }

}
