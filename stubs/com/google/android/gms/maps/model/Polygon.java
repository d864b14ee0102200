/* Stand-in for the Google Maps Android API: a closed shape on a GoogleMap, drawn plainly. */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
	private final GoogleMap map;
	private final PolygonOptions options;
	private List<LatLng> points;

	public Polygon(GoogleMap map, PolygonOptions options) {
		this.map = map;
		this.options = options;
		points = new ArrayList<LatLng>(options.points);
	}

	/** A new list of the points, closed with the first point again. */
	public List<LatLng> getPoints() {
		List<LatLng> list = new ArrayList<LatLng>(points);
		if (!list.isEmpty()) list.add(list.get(0));
		return list;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		map.redraw();
	}

	public void remove() {
		map.remove(this);
	}

	/** Stand-in's own: fills the shape, then draws its outline. */
	public void draw(Canvas canvas, Projection projection) {
		Path path = Polyline.path(points, projection);
		path.close();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(options.fillColor);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(options.strokeWidth);
		paint.setColor(options.strokeColor);
		canvas.drawPath(path, paint);
	}
}
