package app.ui.dialog

import androidx.fragment.app.DialogFragment

abstract class BaseResultDialog<RESULT> : DialogFragment() {

	/**
	 * Both callbacks are optional. If one is unset, finishing or cancelling only calls dismiss().
	 */
	private var resultCallback: ResultCallback<RESULT>? = null

	private var cancelCallback: ResultCallback<Unit?>? = null

	interface ResultCallback<RESULT> {
		fun onResult(result: RESULT)
	}

	/**
	 * Only the result callback is dropped here; the cancel callback stays set.
	 */
	override fun onDestroy() {
		resultCallback = null
		super.onDestroy()
	}

	/**
	 * The cancel callback always receives null, and dismiss() runs after it.
	 */
	protected fun cancelDialog() {
		cancelCallback?.onResult(null)
		dismiss()
	}

	/**
	 * The callback runs before dismiss(), so it sees the result while the dialog still exists.
	 */
	protected fun finishWithResult(result: RESULT) {
		resultCallback?.onResult(result)
		dismiss()
	}

	fun setCancelCallback(f: () -> Unit) {
		cancelCallback = object : ResultCallback<Unit?> {
			override fun onResult(result: Unit?) {
				f()
			}
		}
	}

	fun setResultCallback(f: (RESULT) -> Unit) {
		resultCallback = object : ResultCallback<RESULT> {
			override fun onResult(result: RESULT) {
				f(result)
			}
		}
	}
}
