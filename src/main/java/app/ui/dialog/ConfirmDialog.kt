/*
 * Shows a title, a message and confirm and cancel buttons, all read from the fragment arguments;
 * confirming finishes with true and cancelling goes through the cancel callback.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import im.cryptogram.messenger.R

class ConfirmDialog : BaseResultDialog<Boolean>() {

	private fun onPositiveClicked(dialog: DialogInterface, which: Int) {
		finishWithResult(true)
	}

	private fun onNegativeClicked(dialog: DialogInterface, which: Int) {
		cancelDialog()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Arguments are read at creation time; a null or missing confirmBtn falls back to the
		// common confirm label, so newInstance(title, message) gets the default text.
		return AlertDialog.Builder(requireContext())
			.setTitle(arguments?.getString("title", ""))
			.setMessage(arguments?.getString("message", ""))
			.setPositiveButton(
				arguments?.getString("confirmBtn") ?: getString(R.string.common_confirm)
			) { dialog, which -> onPositiveClicked(dialog, which) }
			.setNegativeButton(R.string.common_cancel) { dialog, which ->
				onNegativeClicked(
					dialog,
					which
				)
			}
			.create()
	}

	companion object {

		// A confirmBtn of 0 keeps the default confirm label
		fun newInstanceFromResources(
			ctx: Context,
			title: Int,
			message: Int,
			confirmBtn: Int = 0
		): ConfirmDialog {
			// Resource ids are resolved to strings here, so the arguments bundle holds only text.
			return newInstance(
				title = ctx.getString(title),
				message = ctx.getString(message),
				confirmBtn = if (confirmBtn != 0) ctx.getString(confirmBtn) else null
			)
		}

		fun newInstance(title: String, message: String, confirmBtn: String? = null): ConfirmDialog {
			val dialog = ConfirmDialog()
			dialog.arguments = Bundle().apply {
				putString("title", title)
				putString("message", message)
				putString("confirmBtn", confirmBtn)
			}
			return dialog
		}
	}
}
