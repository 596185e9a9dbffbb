/*
 * Shows outgoing location messages as a map with a pin, plus the send time and a status icon.
 * onBindViewHolder passes the message, its index and both stored callbacks to the holder, whose
 * bind fills the text and icon first, then initializes Maps, creates the MapView and sets up the
 * map once getMapAsync delivers it. Both callbacks start as no-op defaults and are replaced
 * through the setters; they are read at bind time, so a change reaches a holder only on its next
 * bind. Taps and long presses on the map and on the row go to the same callbacks with the bound
 * index.
 */
package app.chat.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.MediaFiles
import app.sync.LatLngParser
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.ui.binding.ItemMsgLocationOutBinding
import chat2.UiItem
import chat2.UiMessage
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.MarkerOptions
import im.cryptogram.messenger.R
import timber.log.Timber

class LocationOutDelegate : AdapterDelegate<List<UiItem>>() {
    private val layout = R.layout.item_msg_location_out
    private var clickListener: (Int) -> Unit = LocationClickNoOp
    private var longClickListener: (Int) -> Boolean = LocationLongClickFalse

    override fun isForViewType(items: List<UiItem>, itemIndex: Int): Boolean {
        val item = items[itemIndex]
        // Only direction 1 with type 3 is claimed here.
        return item is UiMessage && item.direction == 1 && item.type == 3
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemMsgLocationOutBinding.inflate(inflater, parent, false)
        return LocationViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: List<UiItem>,
        itemIndex: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        holder as LocationViewHolder
        val item = items[itemIndex] as UiMessage
        holder.bind(item, itemIndex, clickListener, longClickListener)
    }

    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setLongClickListener(longClickListener: (Int) -> Boolean) {
        this.longClickListener = longClickListener
    }

    class LocationViewHolder(
        private val binding: ItemMsgLocationOutBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: UiMessage,
            position: Int,
            onClick: (Int) -> Unit,
            onLongClick: (Int) -> Boolean
        ) {
            with(binding) {
                timeText.text = item.time
                // Status 1, 2 and 3 map to sent, delivered and read checks; any other value passes
                // resource 0, which leaves the icon empty.
                statusImage.setImageResource(
                    when (item.status) {
                        2 -> R.drawable.ic_checks_delivered
                        3 -> R.drawable.ic_checks_read
                        1 -> R.drawable.ic_checks_sent
                        else -> 0
                    }
                )
            }

            // Initialization runs on every bind, before the MapView is created, asking for the
            // latest renderer with no callback for the result.
            MapsInitializer.initialize(binding.root.context, MapsInitializer.Renderer.LATEST, null)

            // MapView needs its lifecycle calls forwarded: onCreate gets no saved state here, and
            // onResume follows only after the map has been set up in the callback.
            binding.mapView.onCreate(null)
            binding.mapView.getMapAsync { map ->
                val locationPoint = try {
                    // The coordinates come from item.data; a NumberFormatException is logged and
                    // replaced by LatLngParser's default position so the map still shows a pin,
                    // while other exception types propagate.
                    LatLngParser.parse(item.data)
                } catch (error: NumberFormatException) {
                    Timber.e(error, "Failed to decode location coordinates")
                    LatLngParser.defaultLatLng()
                }

                map.uiSettings.setMapToolbarEnabled(false)
                // The camera centers on the point at zoom level 11 with no animation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationPoint, 11f))

                val markerOptions = MarkerOptions()
                    .position(locationPoint)
                    .icon(
                        MediaFiles.loadDrawable(
                            binding.root.context,
                            R.drawable.ic_pin
                        )
                    )

                // The map is cleared first, so a reused holder drops the pins of earlier binds.
                map.clear()
                map.addMarker(markerOptions)
                map.setMapType(1)

                // Map taps are handled by the map's own listeners, so they are set here to reach
                // the same callbacks as the row; both are replaced each time the map callback
                // runs.
                map.setOnMapClickListener { _ ->
                    onClick(position)
                }

                map.setOnMapLongClickListener { _ ->
                    onLongClick(position)
                }
                binding.mapView.onResume()
            }

            // Row-level listeners cover taps outside the map area and also carry the index from
            // this bind.
            with(itemView) {
                setOnClickListener {
                    onClick(position)
                }

                setOnLongClickListener {
                    onLongClick(position)
                }
            }
        }
    }
}
