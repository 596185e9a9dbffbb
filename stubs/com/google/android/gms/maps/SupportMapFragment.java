// Stand-in for Google Play services' SupportMapFragment (a fragment holding one in-memory GoogleMap), because Play services (a device service) is not served here.
package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, unlike Play services, which calls back later on the main thread.
        callback.onMapReady(map);
    }
}
