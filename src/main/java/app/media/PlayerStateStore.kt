/*
 * Keeps the current PlayerState in the SavedStateHandle under one fixed key, so a saved state can
 * be read back after the ViewModel is recreated.
 */
package app.media

import androidx.lifecycle.SavedStateHandle
import im.cryptogram.messenger.data.media.model.PlayerState

class PlayerStateStore(
    private val savedStateHandle: SavedStateHandle,
) {

    var playerState: PlayerState?
        get() = savedStateHandle[PLAYER_STATE_KEY]
        set(state) {
            savedStateHandle[PLAYER_STATE_KEY] = state
        }

    companion object {
        private const val PLAYER_STATE_KEY = "player_state"
    }
}
