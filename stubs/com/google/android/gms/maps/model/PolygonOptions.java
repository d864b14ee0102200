/* Stand-in for the Google Maps Android API: what a new polygon holds and looks like (geodesic is not drawn). */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	float strokeWidth = 10;
	int strokeColor = 0xff000000;
	int fillColor = 0;

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng p : points) this.points.add(p);
		return this;
	}

	public PolygonOptions geodesic(boolean geodesic) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}
}
