/*
 * A data class whose copy, equals and hashCode cover all five defaulted properties.
 */
package player

import app.player.AppPlayer

data class ViewState(
    val appPlayer: AppPlayer? = null,
    val attachPlayer: Boolean = false,
    val page: Int = 0,
    val showPlayer: Boolean = false,
    val mediaData: List<MediaData>? = null,
)
