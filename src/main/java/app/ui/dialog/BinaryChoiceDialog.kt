/*
 * Shows a yes/no dialog built from an inflated permission layout and reports the choice through
 * the base class: the positive button finishes with true and the negative button cancels.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.DialogPermissionBinding

class BinaryChoiceDialog : BaseResultDialog<Boolean>() {

	private lateinit var binding: DialogPermissionBinding

	private fun onConfirmClicked(view: View) {
		finishWithResult(true)
	}

	private fun onDismissClicked(view: View) {
		cancelDialog()
	}

	/**
	 * The binding is set here, before the click listeners are wired, because both buttons come
	 * from it.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DialogPermissionBinding.inflate(LayoutInflater.from(context))

		val dialog = AlertDialog.Builder(requireContext())
			.setView(binding.root)
			.create()

		binding.positiveButton.setOnClickListener(::onConfirmClicked)
		binding.negativeButton.setOnClickListener(::onDismissClicked)

		return dialog
	}

	companion object {
		fun newInstance(): BinaryChoiceDialog {
			return BinaryChoiceDialog()
		}
	}
}
