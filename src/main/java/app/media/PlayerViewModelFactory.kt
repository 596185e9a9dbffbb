/*
 * Builds a saved-state ViewModel factory for an owner that creates a VideoPagerViewModel whatever
 * key or class is requested.
 */
package app.media

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import app.player.AppPlayer
import player.ViewState
import im.cryptogram.messenger.data.media.repository.MediaRepository

class PlayerViewModelFactory(
    private val repository: MediaRepository,
    private val appPlayerFactory: AppPlayer.Factory,
) {

    fun createFactory(owner: SavedStateRegistryOwner): ViewModelProvider.Factory {
        return object : AbstractSavedStateViewModelFactory(owner, null) {

            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                // Each ViewModel gets its own handle, wrapped here so player state is saved per
                // ViewModel. The media id is read from the repository at creation time, and the
                // view state starts at its defaults.
                val playerStateStore = PlayerStateStore(handle)
                return VideoPagerViewModel(
                    repository = repository,
                    appPlayerFactory = appPlayerFactory,
                    playerStateStore = playerStateStore,
                    mediaId = repository.getMediaId(),
                    initialState = ViewState(),
                ) as T
            }
        }
    }
}
