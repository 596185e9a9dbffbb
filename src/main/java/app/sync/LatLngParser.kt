package app.sync

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Reads the "lat, lon" text of a location message, and looks up a point's address.
 */
object LatLngParser {

    /**
     * Throws NumberFormatException when a part of the text is not a number.
     */
    fun parse(text: String): LatLng {
        // Parts after the second are ignored: "1.5, 2.5, 9" gives (1.5, 2.5).
        val (lat, lon) = text.split(",").map { it.trim().toDouble() }
        return LatLng(lat, lon)
    }

    fun defaultLatLng(): LatLng = LatLng(0.0, 0.0)

    /**
     * The first address line the Geocoder finds for the point, looked up on the IO scheduler; an
     * error when there is none.
     */
    fun resolveAddress(context: Context, point: LatLng): Single<String> = Single.fromCallable {
        // Geocoder blocks, so the call runs on the IO scheduler; only one result is asked for.
        Geocoder(context).getFromLocation(point.latitude, point.longitude, 1)
            ?.firstOrNull()?.getAddressLine(0)
            ?: throw NoSuchElementException("No address for $point")
    }.subscribeOn(Schedulers.io())
}
