/*
 * Exercises the map screen end to end under Robolectric. Taps on the map view add points to the
 * polygon or line editor, and the popup menu switches units, modes and map type and starts the
 * save, list, groups, info and file screens. Several tests chain screens by hand: they build the
 * started activity from the returned intent, act on it, then feed its result intent back with
 * receiveResult. Saved measures go through the app's ObjectBox store, which the map reads to draw
 * ticked shapes. The drawn shapes and the map type are read by reflection from fields of the map
 * view's map object.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.ui.groups.GroupsActivity;
import com.galverix.geopro.ui.listsavedmeasures.ListSavedMeasuresActivity;
import com.galverix.geopro.ui.savemeasure.SaveMeasureActivity;
import com.galverix.geopro.widget.EditPolygon;
import com.galverix.geopro.widget.EditPolyline;
import com.galverix.geopro.widget.EditableView;
import com.galverix.geopro.widget.PopupMenu;
import com.galridor.model.GPoint;
import com.galridor.utils.CalcUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tapsMakeAPolygonAndTheMenuOpensScreens() {
        MainActivity main = triangle();
        EditPolygon editor = main.findViewById(R.id.edit_polygon);
        assertEquals(3, editor.getCount());
        assertNotNull(ReflectionHelpers.getField(editor, "polygon"));

        View button = main.findViewById(R.id.btn_menu);
        // Pressing the menu button starts a scale animation and releasing it clears the animation,
        // so both states are checked rather than a click.
        button.setPressed(true);
        assertTrue(button.getAnimation() instanceof ScaleAnimation);
        button.setPressed(false);
        assertNull(button.getAnimation());

        // Menu position 2 opens the groups screen.
        Intent groups = menuItem(main, 2);
        assertEquals(GroupsActivity.class.getName(), groups.getComponent().getClassName());
    }

    @Test
    public void measureShowsInTheChosenUnitsAndTheMapTypeIsKept() {
        MainActivity main = triangle();
        // A fresh map starts in hybrid type.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, (int) ReflectionHelpers.getField(map(main), "mapType"));
        List<LatLng> points = latLngs(main.findViewById(R.id.edit_polygon));
        // Expected values come from the same CalcUtils calls over the editor's points, so the test
        // checks formatting and unit choice, not the geometry.
        double area = CalcUtils.tinhdientich2D_with_LatLng(points, null, main);
        double perimeter = CalcUtils.Tinhchuvi(CalcUtils.convertListToPointDTO(points, null, main));
        assertEquals(main.getString(R.string.measure_area, String.format("%.2f m²", area),
                String.format("%.2f m", perimeter)), measureText(main));

        // Row 1 of each unit picker switches area to hectares and length to kilometres. With these
        // divisions an area of 25000 m² shows as 2.50 ha and a perimeter of 1500 m as 1.50 km.
        menuItem(main, MainActivity.AREA_UNIT);
        pick(1);
        menuItem(main, MainActivity.LENGTH_UNIT);
        pick(1);
        assertEquals(main.getString(R.string.measure_area, String.format("%.2f ha", area / 10000),
                String.format("%.2f km", perimeter / 1000)), measureText(main));

        // Map type row 2 is stored in Config and applied to the map as the value 3, which
        // GoogleMap names MAP_TYPE_TERRAIN.
        menuItem(main, MainActivity.MAP_TYPE);
        pick(2);
        assertEquals(3, Config.getInstance(main).getDefaultMapType());
        assertEquals(3, (int) ReflectionHelpers.getField(map(main), "mapType"));
    }

    @Test
    public void menuStepsDeletesAndUndoes() {
        MainActivity main = triangle();
        EditPolygon editor = main.findViewById(R.id.edit_polygon);
        // The third tapped point, kept to check that undo restores the same point in the same
        // place.
        GPoint last = editor.getPoints().get(2);
        // NEXT lands on index 0, and PREVIOUS from 0 wraps to the last index, 2.
        menuItem(main, MainActivity.NEXT_POINT);
        assertEquals(0, editor.getSelectedIndex());
        menuItem(main, MainActivity.PREVIOUS_POINT);
        assertEquals(2, editor.getSelectedIndex());
        // Deleting the selected point leaves two points, which enclose no area, so the text starts
        // with 0.00 m². Only that prefix is compared because the perimeter part still varies.
        menuItem(main, MainActivity.DELETE_POINT);
        assertEquals(2, editor.getCount());
        assertTrue(measureText(main).startsWith(main.getString(R.string.measure_area, "0.00 m²", "")));
        // Undo puts the deleted point back at index 2 with its exact latitude.
        menuItem(main, MainActivity.UNDO);
        assertEquals(3, editor.getCount());
        assertEquals(last.getLat(), editor.getPoints().get(2).getLat(), 0);
    }

    @Test
    public void distanceIsSavedAsALineAndComesBackInTheLineEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Measure mode swaps in the line editor and hides the polygon editor, so taps now add line
        // points.
        menuItem(main, MainActivity.MEASURE_MODE);
        EditPolyline line = main.findViewById(R.id.edit_polyline);
        assertEquals(View.GONE, main.findViewById(R.id.edit_polygon).getVisibility());
        tap(main, 60, 60);
        tap(main, 220, 60);
        assertEquals(2, line.getCount());

        // Menu position 0 starts the save screen with the measure as the "save_measure" extra.
        // Type 1 is the line kind, and its distance is the CalcUtils length of the tapped points.
        Intent save = menuItem(main, 0);
        SavedMeasures measure = (SavedMeasures) save.getSerializableExtra("save_measure");
        assertEquals(1, measure.getType());
        assertEquals(CalcUtils.Tinhchieudai(latLngs(line), null, main), measure.getDistance(), 1e-9);
        // The save screen is built from that intent and, named Road, saves on its toolbar action,
        // putting the measure in the store.
        SaveMeasureActivity saveActivity = Robolectric.buildActivity(SaveMeasureActivity.class, save).setup().get();
        ((EditText) saveActivity.findViewById(R.id.edt_name)).setText("Road");
        ((Toolbar) saveActivity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_saved_measures, 0);

        // A new map screen opens the saved list from menu position 1; tapping row 0 there returns
        // the measure, which is handed back as the result for that intent.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent list = menuItem(next, 1);
        ListSavedMeasuresActivity listActivity = Robolectric.buildActivity(ListSavedMeasuresActivity.class, list).setup().get();
        ((ListView) listActivity.findViewById(R.id.list_view)).getChildAt(0).performClick();
        shadowOf(next).receiveResult(list, Activity.RESULT_OK, shadowOf(listActivity).getResultIntent());
        EditPolyline loaded = next.findViewById(R.id.edit_polyline);
        assertEquals(View.VISIBLE, loaded.getVisibility());
        // The line editor shows again with the second point's longitude kept to within 1e-12.
        assertEquals(line.getPoints().get(1).getLng(), loaded.getPoints().get(1).getLng(), 1e-12);
    }

    @Test
    public void measuresTickedShowAreDrawnAgainAfterEachClear() {
        // Four records are stored: a ticked area, a ticked line, an unticked area and a ticked but
        // deleted line. Only one polygon and one polyline are drawn at start, so unticked or
        // deleted records are skipped.
        SavedMeasures area = stored(2, 1, 0);
        SavedMeasures line = stored(1, 1, 0);
        stored(2, 0, 0);
        stored(1, 1, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, shapes(main, "polygons"));
        assertEquals(1, shapes(main, "polylines"));

        Intent list = menuItem(main, 1);
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("save_measure", area));
        assertEquals(3, ((EditPolygon) main.findViewById(R.id.edit_polygon)).getCount());
        assertEquals(2, shapes(main, "polygons"));
        assertEquals(1, shapes(main, "polylines"));

        // The line is unticked straight in the store, and the list then returns RESULT_CANCELED.
        // The ticked shapes are still redrawn, so the line disappears while both polygons stay.
        line.setCheckShow(0);
        App.getInstance().getBoxStore().boxFor(SavedMeasures.class).put(line);
        list = menuItem(main, 1);
        shadowOf(main).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertEquals(2, shapes(main, "polygons"));
        assertEquals(0, shapes(main, "polylines"));
    }

    @Test
    public void pointInfoOpensForTheSelectedPointOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, 60, 60);
        // POINT_INFO starts nothing until NEXT_POINT selects a point, here index 0.
        assertNull(menuItem(main, MainActivity.POINT_INFO));
        menuItem(main, MainActivity.NEXT_POINT);
        Intent info = menuItem(main, MainActivity.POINT_INFO);
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // The result intent copies the request and adds "info" and "image"; the screen writes both
        // onto point 0.
        shadowOf(main).receiveResult(info, Activity.RESULT_OK, new Intent(info).putExtra("info", "Well").putExtra("image", "w.jpg"));
        GPoint point = ((EditPolygon) main.findViewById(R.id.edit_polygon)).getPoints().get(0);
        assertEquals("Well", point.getInfo());
        assertEquals("w.jpg", point.getImage());
    }

    @Test
    public void savedFileOpensAgain() {
        MainActivity main = triangle();
        menuItem(main, MainActivity.SAVE_FILE);
        // An empty name is refused with a toast; the second save with plot reports the written
        // file's path.
        name("");
        assertEquals(main.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
        menuItem(main, MainActivity.SAVE_FILE);
        name("plot");
        assertEquals(new File(Config.getDataDir(main), "plot.wgs").getPath(), ShadowToast.getTextOfLatestToast());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FileExplore is built from the OPEN_FILE intent, and its row 0 is expected to be
        // plot.wgs; its result loads the three points back.
        Intent open = menuItem(next, MainActivity.OPEN_FILE);
        FileExplore explore = Robolectric.buildActivity(FileExplore.class, open).setup().get();
        ((ListView) explore.findViewById(R.id.list_file)).performItemClick(null, 0, 0);
        shadowOf(next).receiveResult(open, Activity.RESULT_OK, shadowOf(explore).getResultIntent());
        assertEquals(3, ((EditPolygon) next.findViewById(R.id.edit_polygon)).getCount());
    }

    @Test
    public void exportsShowTheWrittenPathOrAFailure() {
        MainActivity main = triangle();
        // The zip export reports its path in a toast and writes a non-empty file.
        menuItem(main, MainActivity.EXPORT_ZIP);
        name("plot");
        File zip = new File(Config.getDataDir(main), "plot.zip");
        assertEquals(zip.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(zip.length() > 0);
        // DXF needs the local setup, which nothing has saved yet.
        menuItem(main, MainActivity.EXPORT_DXF);
        name("plot");
        assertEquals(main.getString(R.string.file_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Three taps inside the map view make a polygon of three points on a new map screen.
     */
    private static MainActivity triangle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, 60, 60);
        tap(main, 220, 60);
        tap(main, 140, 220);
        return main;
    }

    /**
     * Sends a down and an up event at an offset within the map view. The offset is shifted by the
     * view's screen location so the root view routes the events to the map.
     */
    private static void tap(Activity activity, int x, int y) {
        View root = activity.findViewById(R.id.map_view).getRootView();
        int[] at = new int[2];
        activity.findViewById(R.id.map_view).getLocationOnScreen(at);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** Opens the menu with its button, picks the item with that id and returns the screen it starts. */
    private static Intent menuItem(Activity activity, int id) {
        activity.findViewById(R.id.btn_menu).performClick();
        // The main looper runs a second ahead, so anything the click posted, delayed messages
        // included, has run before the popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 1 of the popup is its item list, and the id is used as the list position.
        PopupMenu menu = activity.findViewById(R.id.popup_menu);
        ((ListView) menu.getChildAt(1)).performItemClick(null, id, id);
        // Null when the chosen item starts no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks a row of the list picker that is showing. */
    private static void pick(int row) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_config)).performItemClick(null, row, row);
    }

    /** Types the name into the name dialog that is showing and confirms it. */
    private static void name(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the button posted, so a toast shown from that work is in place for the
        // next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String measureText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_measure)).getText().toString();
    }

    private static GoogleMap map(Activity activity) {
        // Reads the private map field of the map view by reflection.
        return ReflectionHelpers.getField(activity.findViewById(R.id.map_view), "map");
    }

    private static int shapes(Activity activity, String kind) {
        // Size of the map's list field named kind, such as polygons or polylines.
        return ((List<?>) ReflectionHelpers.getField(map(activity), kind)).size();
    }

    private static List<LatLng> latLngs(EditableView editor) {
        List<LatLng> latLngs = new ArrayList<>();
        for (GPoint p : editor.getPoints()) {
            latLngs.add(new LatLng(p.getLat(), p.getLng()));
        }
        return latLngs;
    }

    /**
     * Stores a three-point measure in the app's ObjectBox box. Type 2 is drawn as a polygon and 1
     * as a line, and on a new map screen only records with checkShow 1 and delete 0 are drawn.
     */
    private static SavedMeasures stored(int type, int checkShow, int delete) {
        SavedMeasures measure = new SavedMeasures();
        measure.setType(type);
        measure.setCheckShow(checkShow);
        measure.setDelete(delete);
        measure.setPoints("[{\"lat\":10,\"lng\":106},{\"lat\":10.01,\"lng\":106},{\"lat\":10,\"lng\":106.01}]");
        App.getInstance().getBoxStore().boxFor(SavedMeasures.class).put(measure);
        return measure;
    }
}
