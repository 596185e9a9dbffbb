/*
 * Shows a map in one of two modes, chosen by the launching intent. With a "location" extra, it
 * only displays that parsed point with a pin. Without one, it becomes a picker: it centres on the
 * last known device location, keeps the pin at the camera centre while the map moves and shows a
 * resolved address once the camera stops. The send button then returns the chosen point as "lat"
 * and "lon" extras with RESULT_OK. onCreate sets the mode and calls getMapAsync, and all map work
 * waits for onMapReady. selectedLatLng is the state that onCreate and the map callbacks write, and
 * that updateMarker and the send button read.
 */
package im.cryptogram.messenger.ui.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Toast
import ui.base.BasePermissionActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task
import app.core.MediaFiles
import app.ui.binding.ActivityLocationBinding
import app.sync.LatLngParser
import im.cryptogram.messenger.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class LocationActivity : BasePermissionActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityLocationBinding
    private var googleMap: GoogleMap? = null
    private lateinit var fusedLocationClient : FusedLocationProviderClient
    /**
     * Picker-mode flag, set in onCreate before the map is requested, so onMapReady can branch on
     * it.
     */
    private var useCurrentLocation: Boolean = false
    /**
     * Point shown by the pin and returned on send; it stays null until a parsed location, the last
     * known location or a camera move supplies it.
     */
    private var selectedLatLng: LatLng? = null
    private var title: String? = null
    /**
     * Created by the first updateMarker call that has a map and a point, and only moved after
     * that.
     */
    private var marker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra("title")
        val locString = intent.getStringExtra("location")
        if (locString != null) {
            useCurrentLocation = false
            selectedLatLng = LatLngParser.parse(locString)
        } else {
            useCurrentLocation = true
        }
        if (useCurrentLocation) {
            binding.pickerPanel.visibility = View.VISIBLE
            binding.sendButton.setOnClickListener {
                // Tapping send before any point is known does nothing.
                selectedLatLng?.let {
                    val resultIntent = Intent()
                    resultIntent.putExtra("lat", it.latitude)
                    resultIntent.putExtra("lon", it.longitude)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
        } else {
            binding.pickerPanel.visibility = View.GONE
        }
        val mapFragment = supportFragmentManager
            .findFragmentById(binding.mapFragment.id) as? SupportMapFragment
        mapFragment?.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later location or map callbacks then reach the map only through safe calls, which do
        // nothing once it is null.
        googleMap = null
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (hasLocationPermission()) {
            this.googleMap?.setMyLocationEnabled(true)
        }
        if (!useCurrentLocation) {
            this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng!!, 11f))
            updateMarker()
        } else {
            // The client is created only in picker mode, because only this branch reads it.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            if (hasLocationPermission()) {
                val lastLocationTask: Task<Location> = fusedLocationClient.lastLocation
                lastLocationTask.addOnSuccessListener { location: Location? ->
                    selectedLatLng = if (location != null) {
                        LatLng(location.latitude, location.longitude)
                    } else {
                        // When no last location exists, a toast is shown and the default point
                        // from LatLngParser is used instead.
                        Toast.makeText(this, R.string.err_location_not_found, Toast.LENGTH_SHORT).show()
                        LatLngParser.defaultLatLng()
                    }
                    this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng!!, 11f))
                    updateMarker()
                }
            }
            // Each camera move makes the screen centre the selection, so the pin follows the
            // user's dragging.
            this.googleMap?.setOnCameraMoveListener {
                selectedLatLng = this.googleMap?.cameraPosition?.target
                updateMarker()
            }
            // The address lookup runs only when the camera stops, not on every move. The result is
            // delivered on the main thread to fill the address text, errors are logged, and the
            // subscription is kept in disposables.
            this.googleMap?.setOnCameraIdleListener {
                selectedLatLng?.also {
                    LatLngParser.resolveAddress(this, it)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AddressConsumer(this), ErrorConsumer)
                        .apply { disposables.add(this) }
                }
            }
        }
    }

    private fun updateMarker() {
        if (selectedLatLng != null) {
            if (marker != null) {
                marker!!.position = selectedLatLng!!
            } else {
                val markerOptions = MarkerOptions()
                    .position(selectedLatLng!!)
                    .icon(MediaFiles.loadDrawable(this, R.drawable.ic_pin))
                // The title extra is applied only when the pin is first created; later updates
                // change only its position.
                title?.also { markerOptions.title(it) }
                marker = googleMap?.addMarker(markerOptions)
            }
        }
    }

    /**
     * Writes each resolved address into the address text field of the activity it holds.
     */
    private class AddressConsumer(private val act: LocationActivity) : Consumer<String> {
        override fun accept(t: String) {
            act.binding.addressText.setText(t)
        }
    }

    private object ErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }
}
