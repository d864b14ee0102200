package com.galverix.geopro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galridor.model.GPoint;
import com.galverix.geopro.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * EditPolygon over a MapView, as the start screen lays them out: taps on the map add and select
 * points, the finger drags them. check() holds the rules after each step. EditPolylineTest shares
 * the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPolygonTest {
	private EditPolygon editor;
	private GoogleMap map;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		editor = new EditPolygon(activity);
		map = open(activity, editor);
		tap(editor, 100, 100);
		tap(editor, 200, 100);
	}

	@Test
	public void tapsAddPointsAndTheThirdShowsThePolygon() {
		check(editor, true);
		assertNull(getField(editor, "polygon"));
		tap(editor, 150, 200);
		check(editor, true);
		tap(editor, map, vertex(editor, 1));
		assertEquals(1, editor.getSelectedIndex());
		assertEquals(String.format(Locale.US, "Lat: %f", vertex(editor, 1).latitude), infoLat());
		tap(editor, 300, 300);
		assertEquals(-1, editor.getSelectedIndex());
		assertNull(infoLat());
		assertEquals(3, editor.getCount());
	}

	@Test
	public void selectNextAndPreviousWrapAndCentreTheMap() {
		tap(editor, 150, 200);
		int[] next = {0, 1, 2, 0};
		for (int i : next) {
			editor.selectNext();
			assertEquals(i, editor.getSelectedIndex());
			assertCentred(editor, map, vertex(editor, i));
		}
		editor.selectPrevious();
		assertEquals(2, editor.getSelectedIndex());
		tap(editor, map, handle(editor, 1));
		assertEquals(-1, editor.getSelectedIndex());
		editor.selectNext();
		assertEquals(2, editor.getSelectedIndex());
		tap(editor, map, handle(editor, 2));
		editor.selectNext();
		assertEquals(0, editor.getSelectedIndex());
		tap(editor, map, handle(editor, 1));
		editor.selectPrevious();
		assertEquals(1, editor.getSelectedIndex());
	}

	@Test
	public void draggingTheFingerMovesAPointAndUndoPutsItBack() {
		tap(editor, 150, 200);
		LatLng start = vertex(editor, 0);
		tap(editor, map, start);
		drag(editor, new Point(60, 140));
		assertEquals(map.getProjection().fromScreenLocation(new Point(60, 140)), vertex(editor, 0));
		check(editor, true);
		editor.undo();
		assertEquals(start, vertex(editor, 0));
		check(editor, true);
	}

	@Test
	public void draggingAHandleBreaksItsEdge() {
		tap(editor, 150, 200);
		// A vertex selected and left unmoved first: undo must still undo the break.
		tap(editor, map, vertex(editor, 0));
		tap(editor, 300, 300);
		tap(editor, map, handle(editor, 2));
		drag(editor, new Point(90, 180));
		assertEquals(4, editor.getCount());
		assertEquals(3, editor.getSelectedIndex());
		check(editor, true);
		editor.undo();
		assertEquals(3, editor.getCount());
		check(editor, true);
	}

	@Test
	public void deleteAndUndoBackToTheStart() {
		tap(editor, 150, 200);
		tap(editor, 60, 180);
		List<GPoint> start = new ArrayList<GPoint>(editor.getPoints());
		int[] deleted = {0, 2, 0};
		for (int i : deleted) {
			editor.deletePoint(i);
			check(editor, true);
		}
		editor.deletePoint(5);
		assertEquals(1, editor.getCount());
		for (int i = 0; i < 3; i++) {
			editor.undo();
			check(editor, true);
		}
		assertEquals(start, editor.getPoints());
		// pop undoes the last action and hands it back.
		ActionStack actions = getField(editor, "actions");
		Action last = actions.peek();
		assertSame(last, actions.pop());
		for (int i = 0; i < 3; i++) editor.undo();
		assertEquals(0, editor.getCount());
		assertFalse(editor.hasChanged());
	}

	@Test
	public void loadPointsFitsTheMapAndCannotBeUndone() {
		editor.loadPoints(new ArrayList<GPoint>(Arrays.asList(new GPoint(21.0, 105.8),
				new GPoint(21.01, 105.82), new GPoint(20.99, 105.83), new GPoint(20.98, 105.81))));
		check(editor, true);
		assertFalse(editor.hasChanged());
		for (int i = 0; i < 4; i++)
			assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(vertex(editor, i)));
		editor.undo();
		assertEquals(4, editor.getCount());
		editor.loadPoints(new ArrayList<GPoint>(Arrays.asList(new GPoint(10.5, 106.7))));
		assertCentred(editor, map, vertex(editor, 0));
	}

	private String infoLat() {
		TextView tv = (TextView) ((View) editor.getParent()).findViewById(R.id.tv_lat);
		return tv == null ? null : tv.getText().toString();
	}

	/** Lays a MapView with the editor over it in the activity, then edits on its map. */
	static GoogleMap open(Activity activity, final EditableView editor) {
		FrameLayout root = new FrameLayout(activity);
		MapView mapView = new MapView(activity);
		root.addView(mapView);
		root.addView(editor);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				editor.edit(map);
			}
		});
		return getField(editor, "mMap");
	}

	/** A finger tap on the screen at x, y, going to whatever lies there as in the app. */
	static void tap(EditableView editor, int x, int y) {
		View root = (View) editor.getParent();
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tap(EditableView editor, GoogleMap map, LatLng p) {
		Point s = map.getProjection().toScreenLocation(p);
		tap(editor, s.x, s.y);
	}

	/** Drags the finger (the editor's child while a point is selected) until its tip is at p. */
	static void drag(EditableView editor, Point p) {
		View finger = editor.getChildAt(0);
		int[] loc = new int[2];
		editor.getLocationOnScreen(loc);
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
				loc[0] + p.x - finger.getLayoutParams().width / 2, loc[1] + p.y, 0));
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The camera looks at p: it shows in the middle of the map (the editor has the map's size). */
	static void assertCentred(EditableView editor, GoogleMap map, LatLng p) {
		Point s = map.getProjection().toScreenLocation(p);
		assertEquals(editor.getWidth() / 2, s.x, 1);
		assertEquals(editor.getHeight() / 2, s.y, 1);
	}

	static LatLng vertex(EditableView editor, int i) {
		return ((List<Marker>) getField(editor, "mks")).get(i).getPosition();
	}

	static LatLng handle(EditableView editor, int i) {
		return ((List<Marker>) getField(editor, "cts")).get(i).getPosition();
	}

	/**
	 * The rules: vertex i carries code i+1 and sits on point i; handle i carries code -i-1 and sits
	 * half way to the next vertex (a polygon wraps to vertex 0 and has handles from three vertices
	 * on); the drawn ring alternates vertex i and handle i.
	 */
	static void check(EditableView editor, boolean closed) {
		List<Marker> mks = getField(editor, "mks");
		List<Marker> cts = getField(editor, "cts");
		int n = editor.getCount();
		int handles = closed ? (n < 3 ? 0 : n) : Math.max(0, n - 1);
		assertEquals(n, mks.size());
		assertEquals(handles, cts.size());
		List<LatLng> ring = new ArrayList<LatLng>();
		for (int i = 0; i < n; i++) {
			LatLng a = mks.get(i).getPosition();
			assertEquals(new LatLng(editor.getPoints().get(i).getLat(), editor.getPoints().get(i).getLng()), a);
			assertEquals(String.valueOf(i + 1), mks.get(i).getSnippet());
			ring.add(a);
			if (i < handles) {
				LatLng b = mks.get((i + 1) % n).getPosition(), c = cts.get(i).getPosition();
				assertEquals((a.latitude + b.latitude) / 2, c.latitude, 1e-9);
				assertEquals((a.longitude + b.longitude) / 2, c.longitude, 1e-9);
				assertEquals(String.valueOf(-i - 1), cts.get(i).getSnippet());
				ring.add(c);
			}
		}
		if (!closed) {
			assertEquals(ring, ((Polyline) getField(editor, "polyline")).getPoints());
		} else if (handles > 0) {
			ring.add(ring.get(0));
			assertEquals(ring, ((Polygon) getField(editor, "polygon")).getPoints());
		}
	}
}
