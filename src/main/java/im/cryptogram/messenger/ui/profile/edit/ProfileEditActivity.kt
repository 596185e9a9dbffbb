/*
 * Fills the form from ProfileManager's cached profile and sends the trimmed inputs as a
 * ProfileUpdateRequest from the save menu item. It deletes the account only after a confirm
 * dialog, then restarts at StartActivity. Both server calls run on the IO scheduler, deliver their
 * outcome on the main thread and are added to the inherited disposables container.
 */
package im.cryptogram.messenger.ui.profile.edit

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import app.core.ProfileManager
import app.error.ValidationException
import app.ui.binding.ProfileEditBinding
import app.ui.dialog.ConfirmDialog
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.StartActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import protocol.ProfileUpdateRequest
import timber.log.Timber
import ui.base.BasePermissionActivity

/**
 * Edits the own profile's username, display name, email and phone, or deletes the account. A
 * saved edit finishes with RESULT_OK.
 */
class ProfileEditActivity : BasePermissionActivity() {

    private lateinit var binding: ProfileEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.profile_edit_title)

        // Without a cached profile the fields start empty.
        ProfileManager.getCachedProfile()?.let {
            binding.usernameInput.setText(it.username)
            binding.displayNameInput.setText(it.displayName)
            binding.emailInput.setText(it.email)
            binding.phoneInput.setText(it.phone)
        }
        binding.deleteButton.setOnClickListener { confirmDelete() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_profile_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow leaves without setting a result, so the caller sees no saved edit.
            android.R.id.home -> finish()
            R.id.action_profile_save -> save()
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached for home and save only; other items return the base class's answer above.
        return true
    }

    private fun save() {
        val username = binding.usernameInput.text.toString().trim()
        // Only the username is required, and it is checked after trimming, so a name made of
        // spaces is rejected before any request.
        if (username.isEmpty()) {
            Toast.makeText(this, R.string.err_username_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val request = ProfileUpdateRequest().also {
            it.username = username
            // The other fields are sent as typed, even when empty, and avatar is left null.
            it.displayName = binding.displayNameInput.text.toString().trim()
            it.email = binding.emailInput.text.toString().trim()
            it.phone = binding.phoneInput.text.toString().trim()
        }
        disposables.add(ProfileManager.updateProfile(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(RESULT_OK)
                finish()
            }, {
                // A ValidationException supplies its own message; every other error shows the
                // generic text, and the screen stays open.
                val message = (it as? ValidationException)?.toMessage(this) ?: getString(R.string.err_unknown)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }))
    }

    private fun confirmDelete() {
        val dialog = ConfirmDialog.newInstanceFromResources(
            this, R.string.profile_edit_delete_title, R.string.common_warning_undone, R.string.profile_edit_delete
        )
        // Deletion starts only when the dialog reports confirmation through this callback.
        dialog.setResultCallback { deleteAccount() }
        dialog.show(supportFragmentManager, "confirmDeleteDialog")
    }

    /**
     * Once the server has deleted the account (and every local record is gone), the app starts
     * over at the start screen.
     */
    private fun deleteAccount() {
        disposables.add(ProfileManager.deleteProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(RESULT_OK)
                // The new-task and clear-task flags drop the whole back stack, so no screen of the
                // deleted account stays behind.
                startActivity(Intent(this, StartActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }, {
                // On failure the error is logged and the screen stays open.
                Timber.e(it)
                Toast.makeText(this, R.string.err_unknown, Toast.LENGTH_SHORT).show()
            }))
    }
}
