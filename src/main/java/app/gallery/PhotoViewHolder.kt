package app.gallery

import app.ui.binding.MediaPagePhotoItemBinding
import com.bumptech.glide.Glide
import player.MediaData

/**
 * A photo page; a tap on it is reported as a user interaction.
 */
class PhotoViewHolder(
    private val binding: MediaPagePhotoItemBinding,
    onUserInteracted: () -> Unit,
) : BaseViewHolder(binding.root) {

    init {
        // Set once per holder, not on each bind.
        binding.imageView.setOnClickListener { onUserInteracted() }
    }

    override fun bindData(item: MediaData) {
        // Glide ties the request to the view, so a rebind replaces the earlier load.
        Glide.with(binding.imageView).load(item.mediaUri).into(binding.imageView)
    }
}
