/* Stand-in for the Google Maps Android API: called back with the map once a MapView has it. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
