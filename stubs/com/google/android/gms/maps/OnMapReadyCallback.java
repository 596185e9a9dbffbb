// Stand-in for Google Play services' OnMapReadyCallback, because Play services (a device service) is not served here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
