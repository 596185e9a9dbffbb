/*
 * Shows a video page. Binding shows the preview image, and showPlayer hides it once the player
 * renders. attachPlayerView moves the player view from whatever parent holds it into this page's
 * container. renderEffect drives the play/pause pulse, and a tap anywhere on the page goes to
 * onUserInteracted.
 */
package app.gallery

import android.view.View
import android.view.ViewGroup
import app.media.PulseAnimator
import app.ui.binding.MediaPageVideoItemBinding
import com.bumptech.glide.Glide
import im.cryptogram.messenger.ui.media.MediaView
import player.AnimationEffect
import player.MediaData
import player.PlayerCommand
import player.PlayerPlayCommand

/**
 * A video page: the preview image until the player renders, the player's view, and the play/pause
 * pulse; a tap on it is reported as a user interaction.
 */
class VideoViewHolder(
    private val binding: MediaPageVideoItemBinding,
    onUserInteracted: () -> Unit,
) : BaseViewHolder(binding.root) {

    private val pulse = PulseAnimator(binding.playPauseImage)

    init {
        binding.root.setOnClickListener { onUserInteracted() }
    }

    /**
     * Each bind makes the preview visible again, because a recycled holder may have hidden it in
     * showPlayer.
     */
    override fun bindData(item: MediaData) {
        binding.previewImage.visibility = View.VISIBLE
        Glide.with(binding.previewImage).load(item.previewImageUri).into(binding.previewImage)
    }

    fun showPlayer() {
        binding.previewImage.visibility = View.GONE
    }

    fun attachPlayerView(mediaView: MediaView) {
        val view = mediaView.getContentView()
        // If the view already sits in this page's container, there is nothing to do.
        if (view.parent == binding.playerContainer) return
        (view.parent as? ViewGroup)?.removeView(view)
        // A View may have only one parent, so addView would throw if the view had not been
        // detached above.
        binding.playerContainer.addView(view)
    }

    fun renderEffect(effect: PlayerCommand) {
        when (effect) {
            is AnimationEffect -> {
                binding.playPauseImage.setImageResource(effect.drawable)
                pulse.start()
            }
            // A play command only resets the pulse, and other commands are ignored here.
            PlayerPlayCommand -> pulse.reset()
        }
    }
}
