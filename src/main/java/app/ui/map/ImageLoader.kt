package app.ui.map

import android.content.Context
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback

/**
 * Initialises the maps SDK with a renderer before a map is shown.
 */
object ImageLoader {
    enum class LoadMode { LATEST, LEGACY }

    fun initialize(context: Context, mode: LoadMode, callback: OnMapsSdkInitializedCallback?): Int =
        MapsInitializer.initialize(context, MapsInitializer.Renderer.valueOf(mode.name), callback)
}
