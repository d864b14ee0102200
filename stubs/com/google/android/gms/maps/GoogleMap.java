/*
 * Stand-in for the Google Maps Android API: the map of a MapView, with no tiles. It keeps the
 * markers and shapes, the camera (target and zoom) and the listeners, and shows a marker's info
 * window as a child of the MapView, over the marker's point.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/** Returns true when it has handled the click; otherwise the map shows the info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker shownMarker;
	private int mapType;
	private View shownWindow;

	GoogleMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** Kept only: the stand-in draws no tiles, so every type looks the same. */
	public void setMapType(int type) {
		mapType = type;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		redraw();
		return marker;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(this, options);
		polygons.add(polygon);
		redraw();
		return polygon;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		redraw();
		return polyline;
	}

	/** Removes every marker, polygon and polyline. */
	public void clear() {
		if (shownMarker != null) setInfoWindow(shownMarker, false);
		markers.clear();
		polygons.clear();
		polylines.clear();
		redraw();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds != null) {
			// Centres on the bounds in Mercator; with a size, zooms so that they fill it less the
			// padding.
			double x1 = Projection.x(update.bounds.southwest.longitude), x2 = Projection.x(update.bounds.northeast.longitude);
			double y1 = Projection.y(update.bounds.northeast.latitude), y2 = Projection.y(update.bounds.southwest.latitude);
			target = Projection.point((x1 + x2) / 2, (y1 + y2) / 2);
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				double w = Math.max(1, view.getWidth() - 2 * update.padding);
				double h = Math.max(1, view.getHeight() - 2 * update.padding);
				double scale = Math.min(w / ((x2 - x1) * 256), h / ((y2 - y1) * 256));
				zoom = (float) Math.max(0, Math.min(21, Math.log(scale) / Math.log(2)));
			}
		} else {
			target = update.target;
			if (!Float.isNaN(update.zoom)) zoom = update.zoom;
		}
		redraw();
		if (cameraChangeListener != null) cameraChangeListener.onCameraChange(new CameraPosition(target, zoom));
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.getWidth(), view.getHeight());
	}

	/** Stand-in's own: takes a marker, polygon or polyline off the map (their remove()). */
	public void remove(Object shape) {
		if (shape == shownMarker) setInfoWindow(shownMarker, false);
		markers.remove(shape);
		polygons.remove(shape);
		polylines.remove(shape);
		redraw();
	}

	/**
	 * Stand-in's own: shows the marker's info window, the adapter's getInfoWindow view or else its
	 * getInfoContents view, or hides it if that marker's window is shown.
	 */
	public void setInfoWindow(Marker marker, boolean show) {
		if (!show && marker != shownMarker) return;
		View window = null;
		if (show && infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) window = infoWindowAdapter.getInfoContents(marker);
		}
		if (shownWindow != null && shownWindow != window) view.removeView(shownWindow);
		shownMarker = (window == null) ? null : marker;
		shownWindow = window;
		if (window != null && window.getParent() != view) {
			if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
			view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		redraw();
	}

	/** Stand-in's own: redraws the map after a change, keeping the info window over its marker. */
	public void redraw() {
		if (shownWindow != null) {
			Point p = getProjection().toScreenLocation(shownMarker.getPosition());
			shownWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			shownWindow.setTranslationX(p.x - shownWindow.getMeasuredWidth() / 2f);
			shownWindow.setTranslationY(p.y - shownWindow.getMeasuredHeight());
		}
		view.invalidate();
	}

	void draw(Canvas canvas) {
		Projection projection = getProjection();
		for (Polygon polygon : polygons) polygon.draw(canvas, projection);
		for (Polyline polyline : polylines) polyline.draw(canvas, projection);
		for (Marker marker : markers) marker.draw(canvas, projection);
	}

	/** A tap within 24 dp of a marker's point clicks the nearest such marker, else the map. */
	void tap(float x, float y) {
		Projection projection = getProjection();
		float radius = 24 * view.getResources().getDisplayMetrics().density;
		Marker hit = null;
		for (Marker marker : markers) {
			Point p = projection.toScreenLocation(marker.getPosition());
			float d = (float) Math.hypot(p.x - x, p.y - y);
			if (d <= radius) {
				hit = marker;
				radius = d;
			}
		}
		if (hit != null) {
			if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) hit.showInfoWindow();
		} else if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
		}
	}
}
