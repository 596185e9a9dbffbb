package app.sync

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Locations as the messages carry them: "lat,lon" or "lat, lon" in degrees. */
object LatLngParser {
    /** Throws NumberFormatException when the text is not a location. */
    fun parse(text: String): LatLng {
        val parts = text.split(',')
        if (parts.size != 2) throw NumberFormatException("Not a location: $text")
        return LatLng(parts[0].trim().toDouble(), parts[1].trim().toDouble())
    }

    fun defaultLatLng(): LatLng = LatLng(0.0, 0.0)

    /** The address line of the place, or its coordinates when none is known. */
    fun resolveAddress(context: Context, latLng: LatLng): Single<String> = Single.fromCallable {
        @Suppress("DEPRECATION")
        val address = Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1)
            ?.firstOrNull()?.getAddressLine(0)
        address ?: "${latLng.latitude}, ${latLng.longitude}"
    }.subscribeOn(Schedulers.io())
}
