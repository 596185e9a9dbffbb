/*
 * Plays a short pop on a view: it fades in while growing to double size with an overshoot, holds,
 * then fades out while shrinking to nothing.
 */
package app.media

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.OvershootInterpolator

class PulseAnimator(
    private val view: View,
) {
    private var animatorSet: AnimatorSet? = null

    fun start() {
        // Cancels any running pulse and hides the view first, so a second start restarts cleanly
        // instead of overlapping.
        reset()

        val alphaFrom0to1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val alphaFrom1to0 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        val scaleXFrom1to2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 2f)
        val scaleYFrom1to2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 2f)
        val scaleXFrom2to0 = PropertyValuesHolder.ofFloat(View.SCALE_X, 2f, 0f)
        val scaleYFrom2to0 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 2f, 0f)

        val animatorIn =
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                alphaFrom0to1,
                scaleXFrom1to2,
                scaleYFrom1to2
            ).apply {
                interpolator = OvershootInterpolator(6f)
                duration = 200L
            }
        val animatorOut =
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                alphaFrom1to0,
                scaleXFrom2to0,
                scaleYFrom2to0
            ).apply {
                // The out phase waits 400 ms after the in phase ends, so one pulse takes about 200
                // + 400 + 200 = 800 ms.
                startDelay = 400L
                duration = 200L
            }

        animatorSet = AnimatorSet().apply {
            playSequentially(animatorIn, animatorOut)
            start()
        }
    }

    /**
     * Leaves the view invisible at zero scale; start then animates scale from 1, not from these
     * zeros.
     */
    fun reset() {
        animatorSet?.cancel()

        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
    }
}
