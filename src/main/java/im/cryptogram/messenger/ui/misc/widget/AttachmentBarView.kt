/*
 * A collapsible attachment bar: tapping the main button animates the bar into an opened layout,
 * and tapping photo, camera or location runs that button's callback and then animates the bar
 * shut. Both states are constraint sets swapped under a delayed transition. The `opened` flag
 * makes repeated open or close calls do nothing.
 */
package im.cryptogram.messenger.ui.misc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintSet

import im.cryptogram.messenger.R

import androidx.transition.TransitionManager

import app.ui.binding.AttachmentBarBinding

class AttachmentBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Inflated without a parent and then added to this view in init, so the root's parent is always
   * this view.
   */
  private val binding = AttachmentBarBinding.inflate(LayoutInflater.from(context))
  val constraintSetOpened = ConstraintSet()
  val constraintSetClosed = ConstraintSet()

  var opened = false
  var onBtnPhoto: () -> Unit = {}
  var onBtnCamera: () -> Unit = {}
  var onBtnLocation: () -> Unit = {}
  private var enabled = true

  init {
    addView(binding.root)
    constraintSetOpened.clone(context, R.layout.bar_attachment_opened_keyframe)
    // Taken before any set is applied, so it records the inflated layout's starting constraints as
    // the closed state.
    constraintSetClosed.clone(binding.barLayout)

    binding.attachmentButton.setOnClickListener(this::onMainButtonClick)
    binding.photoButton.setOnClickListener(this::onPhotoClick)
    binding.cameraButton.setOnClickListener(this::onCameraClick)
    binding.locationButton.setOnClickListener(this::onLocationClick)
  }

  private fun onMainButtonClick(source: View?) {
    open()
  }

  private fun onPhotoClick(source: View?) {
    onBtnPhoto()
    // The callback runs first, and then the bar collapses.
    close()
  }

  private fun onCameraClick(source: View?) {
    onBtnCamera()
    close()
  }

  private fun onLocationClick(source: View?) {
    onBtnLocation()
    close()
  }

  /**
   * Only the camera button is turned off. Photo and location stay usable.
   */
  fun disableCamera() {
    enabled = false
    binding.cameraButton.setEnabled(false)
  }

  fun close() {
    if (opened) {
      val parent = binding.root.parent as ViewGroup
      // Animate the switch to the closed constraint set
      TransitionManager.beginDelayedTransition(parent)
      constraintSetClosed.applyTo(binding.barLayout)
      opened = false
    }
  }

  fun open() {
    if (!opened) {
      val parent = binding.root.parent as ViewGroup
      // Animate the switch to the opened constraint set
      TransitionManager.beginDelayedTransition(parent)
      constraintSetOpened.applyTo(binding.barLayout)
      opened = true
    }
  }

}
