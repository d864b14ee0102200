/* Stand-in for the Google Maps Android API: a marker on a GoogleMap, drawn as its icon. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

public final class Marker {
	private final GoogleMap map;
	private LatLng position;
	private String snippet;
	private BitmapDescriptor icon;
	private float anchorU, anchorV;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		snippet = options.snippet;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng latLng) {
		position = latLng;
		map.redraw();
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		map.redraw();
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		map.redraw();
	}

	public void showInfoWindow() {
		map.setInfoWindow(this, true);
	}

	public void hideInfoWindow() {
		map.setInfoWindow(this, false);
	}

	public void remove() {
		map.remove(this);
	}

	/** Stand-in's own: draws the icon with its anchor on the marker's screen point. */
	public void draw(Canvas canvas, Projection projection) {
		// With no icon this stub draws nothing, whereas the Maps API shows its default marker.
		if (icon == null) return;
		Bitmap b = icon.bitmap;
		Point p = projection.toScreenLocation(position);
		canvas.drawBitmap(b, p.x - anchorU * b.getWidth(), p.y - anchorV * b.getHeight(), null);
	}
}
