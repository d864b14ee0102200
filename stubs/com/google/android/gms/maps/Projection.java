/*
 * Stand-in for the Google Maps Android API: a plain Mercator projection around the camera target
 * over the map view's size. At zoom z the world is 256 * 2^z pixels wide, as on web maps.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
	private final double size;
	private final double cx, cy;
	private final int width, height;

	Projection(LatLng target, float zoom, int width, int height) {
		size = 256 * Math.pow(2, zoom);
		cx = x(target.longitude) * size;
		cy = y(target.latitude) * size;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round(x(p.longitude) * size - cx + width / 2.0),
				(int) Math.round(y(p.latitude) * size - cy + height / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		return point((cx + p.x - width / 2.0) / size, (cy + p.y - height / 2.0) / size);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng nw = fromScreenLocation(new Point(0, 0));
		LatLng se = fromScreenLocation(new Point(width, height));
		return new VisibleRegion(new LatLngBounds(new LatLng(se.latitude, nw.longitude), new LatLng(nw.latitude, se.longitude)));
	}

	/** Longitude to world x, 0..1 from west to east. */
	static double x(double lng) {
		return (lng + 180) / 360;
	}

	/** Latitude to world y, 0..1 from north to south (poles clipped near 85 degrees). */
	static double y(double lat) {
		double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static LatLng point(double x, double y) {
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
