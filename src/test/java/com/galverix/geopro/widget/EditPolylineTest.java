/*
 * Drives an EditPolyline laid over a MapView, using the static helpers of EditPolygonTest. Screen
 * taps add or select points, and the finger view drags the selected one. After each step,
 * check(editor, false) asserts the open-line rules: n points carry n-1 midpoint handles, and the
 * drawn polyline alternates vertex and handle without returning to the start. Each test starts
 * from the two points added by taps in setUp.
 */
package com.galverix.geopro.widget;

import static com.galverix.geopro.widget.EditPolygonTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;

import com.galridor.model.GPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** EditPolyline over a MapView, through the helpers and rules of EditPolygonTest. */
@RunWith(RobolectricTestRunner.class)
public class EditPolylineTest {
	private EditPolyline editor;
	private GoogleMap map;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		editor = new EditPolyline(activity);
		// open lays the map and editor out in the activity, hands the map to editor.edit, and
		// returns the editor's own mMap field.
		map = open(activity, editor);
		// Two taps on empty map add points 0 and 1, so every test begins with a count of 2 and one
		// handle.
		tap(editor, 100, 100);
		tap(editor, 200, 100);
	}

	@Test
	public void tapsAddPointsJoinedByTheLine() {
		tap(editor, 150, 200);
		check(editor, false);
		tap(editor, map, vertex(editor, 2));
		assertEquals(2, editor.getSelectedIndex());
		// A tap on an empty spot clears the selection to -1 without adding a point, so the count
		// stays 3.
		tap(editor, 300, 300);
		assertEquals(-1, editor.getSelectedIndex());
		assertEquals(3, editor.getCount());
	}

	@Test
	public void selectNextAndPreviousWrapAtTheEnds() {
		tap(editor, 150, 200);
		editor.selectPrevious();
		editor.selectPrevious();
		// Two selectPrevious calls starting from no selection end on the last point, 2, and the
		// camera centres on it; selectNext from there wraps to 0.
		assertEquals(2, editor.getSelectedIndex());
		assertCentred(editor, map, vertex(editor, 2));
		editor.selectNext();
		assertEquals(0, editor.getSelectedIndex());
		// Handle 1 sits between points 1 and 2. Tapping it clears the selection, and selectNext
		// then picks the handle's far end, 2; after handle 0, selectPrevious picks its near end,
		// 0.
		tap(editor, map, handle(editor, 1));
		editor.selectNext();
		assertEquals(2, editor.getSelectedIndex());
		tap(editor, map, handle(editor, 0));
		editor.selectPrevious();
		assertEquals(0, editor.getSelectedIndex());
	}

	@Test
	public void aDraggedLonePointStartsTheLine() {
		// Undoing the second tap leaves one point and no handles, so the drag below moves a lone
		// point.
		editor.undo();
		LatLng start = vertex(editor, 0);
		tap(editor, map, start);
		drag(editor, new Point(60, 140));
		tap(editor, 300, 300);
		tap(editor, 200, 100);
		check(editor, false);
		// The first undo removes the point added by the tap at 200,100; the second undoes the
		// drag, putting point 0 back at start.
		editor.undo();
		editor.undo();
		assertEquals(start, vertex(editor, 0));
		check(editor, false);
	}

	@Test
	public void draggingAHandleBreaksItsSegment() {
		// A point selected and left unmoved first: undo must still undo the break.
		tap(editor, map, vertex(editor, 0));
		tap(editor, 300, 300);
		// Handle 0 lies between points 0 and 1. Dragging it inserts a new point at index 1, which
		// stays selected, making three points; undo takes the count back to 2.
		tap(editor, map, handle(editor, 0));
		drag(editor, new Point(150, 60));
		assertEquals(1, editor.getSelectedIndex());
		check(editor, false);
		editor.undo();
		assertEquals(2, editor.getCount());
		check(editor, false);
	}

	@Test
	public void deleteAndUndoBackToTheStart() {
		tap(editor, 150, 200);
		tap(editor, 60, 180);
		List<GPoint> start = new ArrayList<GPoint>(editor.getPoints());
		// From four points, deleting indices 1, 0, 1 leaves one point; three undos must restore
		// the original order exactly.
		int[] deleted = {1, 0, 1};
		for (int i : deleted) {
			editor.deletePoint(i);
			check(editor, false);
		}
		for (int i = 0; i < 3; i++) {
			editor.undo();
			check(editor, false);
		}
		assertEquals(start, editor.getPoints());
		// Four more undos remove the four tapped points. The empty line must still pass check, and
		// hasChanged must report no change.
		for (int i = 0; i < 4; i++) editor.undo();
		check(editor, false);
		assertFalse(editor.hasChanged());
	}

	@Test
	public void loadPointsReplacesTheLine() {
		// Loading replaces the line, does not count as a change, and moves the camera so that both
		// points are visible.
		editor.loadPoints(new ArrayList<GPoint>(Arrays.asList(new GPoint(21.0, 105.8), new GPoint(21.01, 105.82))));
		check(editor, false);
		assertFalse(editor.hasChanged());
		for (int i = 0; i < 2; i++)
			assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(vertex(editor, i)));
		// With a single loaded point, the camera centres on it.
		editor.loadPoints(new ArrayList<GPoint>(Arrays.asList(new GPoint(10.5, 106.7))));
		assertCentred(editor, map, vertex(editor, 0));
		// A tap after loading appends a point to the loaded line, so check sees two points and one
		// handle.
		tap(editor, 50, 50);
		check(editor, false);
	}
}
