/* Stand-in for the Google Maps Android API: what a new marker looks like (draggable and infoWindowAnchor are not drawn). */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String snippet;
	BitmapDescriptor icon;
	float anchorU = 0.5f, anchorV = 1f;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** The icon's point (fractions of its width and height) that sits on the position. */
	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions infoWindowAnchor(float u, float v) {
		return this;
	}
}
