package app.ui.map

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

object CameraUpdates {
    /**
     * Centres the map on the point at the zoom level.
     */
    fun zoomTo(point: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(point, zoom)
}
