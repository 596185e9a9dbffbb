/*
 * Asks the user for a username, submits it as a profile update and finishes with the name in the
 * update response; cancelling goes through the cancel callback. Any dismissal also turns
 * accessibility back on in user settings.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.core.ProfileManager
import app.error.ValidationException
import protocol.ProfileUpdateRequest
import app.sync.UserSettings
import app.ui.binding.DialogFillProfileBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import im.cryptogram.messenger.R

class UsernameDialog : BaseResultDialog<String>() {

	private lateinit var binding: DialogFillProfileBinding

	private fun onSubmitClicked(view: View) {
		submitUsername(binding.editText.text.toString())
	}

	private fun onCancelClicked(view: View) {
		cancelDialog()
	}

	private fun onDialogShown(dialog: DialogInterface) {
		binding.editText.requestFocus()
	}

	@SuppressLint("CheckResult")
	private fun submitUsername(username: String?) {
		// Blank or empty input shows a toast and returns without a request, so the dialog stays
		// open for another try.
		if (username.isNullOrBlank()) {
			Toast.makeText(context, R.string.err_username_empty, Toast.LENGTH_SHORT).show()
			return
		}

		val updateRequest = ProfileUpdateRequest().also {
			it.username = username
		}

		// Results are moved to the main thread before finishWithResult or a toast touches the UI;
		// on failure the dialog stays open.
		ProfileManager
			.updateProfile(updateRequest)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ finishWithResult(it.username) },
				{
					// Validation errors supply their own text; any other error shows the generic
					// invalid-username message.
					val message = if (it is ValidationException) {
						it.toMessage(context)
					} else {
						context?.getString(R.string.err_username_not_valid)
					}
					Toast.makeText(context, message, Toast.LENGTH_SHORT)
						.show()
				}
			)
	}

	/**
	 * Every path that calls dismiss() on this dialog also re-enables accessibility.
	 */
	override fun dismiss() {
		super.dismiss()
		UserSettings.setAccessibilityEnabled(true)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DialogFillProfileBinding.inflate(LayoutInflater.from(context))

		val dialog = AlertDialog.Builder(requireContext())
			.setView(binding.root)
			.create()

		binding.positiveButton.setOnClickListener(::onSubmitClicked)
		binding.negativeButton.setOnClickListener(::onCancelClicked)

		// Focus is requested on show, once the dialog's window exists.
		dialog.setOnShowListener(::onDialogShown)

		return dialog
	}

	companion object {
		fun newInstance(): UsernameDialog {
			return UsernameDialog()
		}
	}
}
