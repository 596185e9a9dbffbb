/*
 * Draws UiMessage rows with direction 0 and type 3 as a small map. On each bind the holder sets
 * the background and caption, initialises the Maps SDK and creates the MapView. Once the map is
 * ready, it centres the map on the point parsed from item.data, adds a pin and hooks map taps to
 * the same handlers as the row. The handlers live on the delegate and reach the holder at bind
 * time.
 */
package app.chat.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.MarkerOptions

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import app.core.MediaFiles

import app.ui.binding.ItemMsgLocationInBinding

import im.cryptogram.messenger.R

import app.sync.LatLngParser

import chat2.UiItem
import chat2.UiMessage

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer

class LocationInDelegate : AdapterDelegate<List<UiItem>>() {

    private val layoutRes = R.layout.item_msg_location_in
    /**
     * Both defaults do nothing. A handler set later reaches a row only on that row's next bind.
     */
    private var clickListener: ((Int) -> Unit) = {}
    private var longClickListener: ((Int) -> Boolean) = {false}

    /**
     * This matches on type 3 rather than hasMedia, so this delegate and the image delegates select
     * rows by different fields.
     */
    override fun isForViewType(items: List<UiItem>, position: Int): Boolean {
        val item = items[position]
        return item is UiMessage &&
                item.direction == 0 &&
                item.type == 3
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemMsgLocationInBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LocationInHolder(binding)
    }

    override fun onBindViewHolder(
        items: List<UiItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Safe only for positions that isForViewType() accepted.
        val item = items[position] as UiMessage
        (holder as LocationInHolder).bind(item, position, clickListener, longClickListener)
    }

    fun setLongClickListener(listener: ((Int) -> Boolean)) {
        longClickListener = listener
    }

    fun setClickListener(listener: ((Int) -> Unit)) {
        clickListener = listener
    }

    class LocationInHolder(
        private val binding: ItemMsgLocationInBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: UiMessage,
            position: Int,
            listener: ((Int) -> Unit),
            longClickListener: ((Int) -> Boolean)
        ) {

            // Status 3 gives a transparent background, and any other status gives navy_soft.
            with(itemView) {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        if (item.status == 3)
                            R.color.transparent
                        else
                            R.color.navy_soft
                    )
                )
            }

            binding.messageText.text = item.text

            // Runs with the LATEST option on every bind. It comes before mapView.onCreate(null), in the
            // same order as the map calls that follow.
            MapsInitializer.initialize(
                binding.root.context,
                MapsInitializer.Renderer.LATEST,
                null
            )

            binding.mapView.onCreate(null)

            // The callback may run after this bind returns, and it uses the item and position
            // captured here.
            binding.mapView.getMapAsync { map ->
                val latLng = LatLngParser.parse(item.data)
                map.uiSettings.setMapToolbarEnabled(false)
                // The camera jumps without animation to zoom 11.0 on the parsed point, the same
                // zoom for every row.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11.0f))
                // Cleared first, so a reused holder drops the pins of earlier binds.
                map.clear()
                map.addMarker(
                    MarkerOptions().position(latLng)
                        .icon(
                            MediaFiles.loadDrawable(
                                binding.root.context,
                                R.drawable.ic_pin
                            )
                        )
                )
                // 1 is GoogleMap.MAP_TYPE_NORMAL.
                map.setMapType(1)
                map.setOnMapClickListener {
                    listener.invoke(position)
                }
                // OnMapLongClickListener returns nothing, so the Boolean from longClickListener is
                // dropped here.
                map.setOnMapLongClickListener {
                    longClickListener.invoke(position)
                }
                // This is called inside the callback, after the camera, marker and listeners are
                // in place.
                binding.mapView.onResume()
            }

            // The row also reports clicks and long clicks itself, with the same captured position
            // as the map listeners.
            with(itemView) {
                setOnClickListener { listener.invoke(position) }
                setOnLongClickListener { longClickListener.invoke(position) }
            }
        }
    }
}
