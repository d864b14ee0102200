package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ListView;

import com.galverix.geopro.R;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.ui.groups.GroupsActivity;
import com.galverix.geopro.ui.listsavedmeasures.ListSavedMeasuresActivity;
import com.galverix.geopro.ui.savemeasure.SaveMeasureActivity;
import com.galverix.geopro.widget.EditPolygon;
import com.galverix.geopro.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tapsMakeAPolygonTheMenuOpensScreensAndASavedMeasureComesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditPolygon editor = main.findViewById(R.id.edit_polygon);
        tap(main, 60, 60);
        tap(main, 220, 60);
        tap(main, 140, 220);
        assertEquals(3, editor.getCount());
        assertNotNull(ReflectionHelpers.getField(editor, "polygon"));

        View button = main.findViewById(R.id.btn_menu);
        button.setPressed(true);
        assertTrue(button.getAnimation() instanceof ScaleAnimation);
        button.setPressed(false);
        assertNull(button.getAnimation());

        Intent groups = menuItem(main, 2);
        assertEquals(GroupsActivity.class.getName(), groups.getComponent().getClassName());

        Intent save = menuItem(main, 0);
        SavedMeasures measure = (SavedMeasures) save.getSerializableExtra("save_measure");
        assertEquals(2, measure.getType());
        SaveMeasureActivity saveActivity = Robolectric.buildActivity(SaveMeasureActivity.class, save).setup().get();
        ((EditText) saveActivity.findViewById(R.id.edt_name)).setText("Field");
        ((Toolbar) saveActivity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_saved_measures, 0);

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent list = menuItem(next, 1);
        ListSavedMeasuresActivity listActivity = Robolectric.buildActivity(ListSavedMeasuresActivity.class, list).setup().get();
        ((ListView) listActivity.findViewById(R.id.list_view)).getChildAt(0).performClick();
        shadowOf(next).receiveResult(list, Activity.RESULT_OK, shadowOf(listActivity).getResultIntent());
        EditPolygon loaded = next.findViewById(R.id.edit_polygon);
        assertEquals(3, loaded.getCount());
        assertEquals(editor.getPoints().get(2).getLat(), loaded.getPoints().get(2).getLat(), 1e-12);
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupMenu menu = activity.findViewById(R.id.popup_menu);
        ((ListView) menu.getChildAt(1)).performItemClick(null, id, id);
        return shadowOf(activity).getNextStartedActivity();
    }
}
