// Stand-in for Google Play services' FusedLocationProviderClient (gives the last location it was told, or none), because Play services (a device service) is not served here.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private static Location lastLocation;

    public Task<Location> getLastLocation() {
        return new Task<>(lastLocation);
    }

    /**
     * Needs no mock mode here, unlike Play services, which rejects mock locations until mock mode
     * is on.
     */
    public Task<Void> setMockLocation(Location location) {
        lastLocation = location;
        return new Task<>(null);
    }
}
