// Stand-in for Google Maps (Play services cannot run here): it keeps what the app gives it and draws nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
