/*
 * Shows a contact request with the sender's name and avatar in a custom layout, with accept and
 * cancel buttons; accepting finishes with true and cancelling calls the cancel callback. The
 * values come from the arguments bundle that newInstance fills.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.setImageBytes
import de.hdodenhof.circleimageview.CircleImageView
import im.cryptogram.messenger.R

class ContactRequestDialog : BaseResultDialog<Boolean>() {

	/**
	 * The view is inflated without a parent, and its widgets are looked up and filled inside also,
	 * so the returned view is ready to set on the builder.
	 */
	private fun createDialogView(): View {
		return LayoutInflater.from(context)
			.inflate(R.layout.dialog_contact_request_accept, null)
			.also {
				val username = it.findViewById<View>(R.id.dialog_request_username) as TextView
				val avatar = it.findViewById<View>(R.id.dialog_request_image) as CircleImageView
				val positiveButton = it.findViewById<View>(R.id.dialog_positive_btn) as Button
				val negativeButton = it.findViewById<View>(R.id.dialog_negative_btn) as Button

				// Falls back to the placeholder text when the key is missing or there are no
				// arguments at all.
				username.text = arguments?.getString("username", "<Name not set>") ?: "<Name not set>"
				avatar.setImageBytes(arguments?.getByteArray("avatar"))
				positiveButton.setOnClickListener(::onAcceptClicked)
				negativeButton.setOnClickListener(::onCancelClicked)
			}
	}

	private fun onAcceptClicked(view: View) {
		finishWithResult(true)
	}

	private fun onCancelClicked(view: View) {
		cancelDialog()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return AlertDialog.Builder(requireContext())
			.setView(createDialogView())
			.create()
	}

	companion object {
		fun newInstance(
			userId: String,
			username: String,
			avatar: ByteArray
		): ContactRequestDialog {
			return ContactRequestDialog().also {
				it.arguments = Bundle().apply {
					putString("ueerId", userId)
					putString("username", username)
					putByteArray("avatar", avatar)
				}
			}
		}
	}
}
