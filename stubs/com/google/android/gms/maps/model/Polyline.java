/* Stand-in for the Google Maps Android API: an open line on a GoogleMap, drawn plainly. */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final GoogleMap map;
	private final PolylineOptions options;
	private List<LatLng> points;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		this.options = options;
		points = new ArrayList<LatLng>(options.points);
	}

	/** A new list of the points. */
	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		map.redraw();
	}

	public void remove() {
		map.remove(this);
	}

	/** Stand-in's own: draws the line. */
	public void draw(Canvas canvas, Projection projection) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(options.width);
		paint.setColor(options.color);
		canvas.drawPath(path(points, projection), paint);
	}

	/**
	 * Not in the Maps API: a helper Polygon also uses; no points give an empty path.
	 */
	static Path path(List<LatLng> points, Projection projection) {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Point p = projection.toScreenLocation(points.get(i));
			if (i == 0) path.moveTo(p.x, p.y);
			else path.lineTo(p.x, p.y);
		}
		return path;
	}
}
