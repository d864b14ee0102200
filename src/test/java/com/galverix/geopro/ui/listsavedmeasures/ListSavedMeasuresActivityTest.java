/*
 * Tests the saved-measures list against three records put in ObjectBox before the screen starts:
 * Road (type 1, group g1), Field (type 2, no group) and Yard (type 2, group g1). The type and
 * group spinners filter the rows, and the show checkbox writes checkShow back to the store. A
 * long-press delete hides a row but only flags the record, and tapping a row finishes with that
 * measure as the result. The main looper is idled after each action so the adapter reflects the
 * change.
 */
package com.galverix.geopro.ui.listsavedmeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.SavedMeasures;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListSavedMeasuresActivityTest {
    private Box<SavedMeasures> box;
    private ListSavedMeasuresActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Group g1 is stored before the screen starts, so its spinner can offer it at position 1.
        Group group = new Group();
        group.setId("g1");
        group.setName("Farm");
        App.getInstance().getBoxStore().boxFor(Group.class).put(group);
        box = App.getInstance().getBoxStore().boxFor(SavedMeasures.class);
        add("Road", 1, "g1");
        add("Field", 2, null);
        add("Yard", 2, "g1");
        activity = Robolectric.buildActivity(ListSavedMeasuresActivity.class).setup().get();
        list = activity.findViewById(R.id.list_view);
        idle();
    }

    private void add(String name, int type, String groupId) {
        SavedMeasures measure = new SavedMeasures();
        measure.setName(name);
        measure.setType(type);
        measure.setGroupId(groupId);
        box.put(measure);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the adapter's names in list order, giving "Road Field Yard" while all three show.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((SavedMeasures) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void filtersByTypeAndGroup() {
        assertEquals("Road Field Yard", names());
        ((Spinner) activity.findViewById(R.id.sp_type)).setSelection(2);
        // Type row 2 keeps only the type-2 records.
        idle();
        assertEquals("Field Yard", names());
        ((Spinner) activity.findViewById(R.id.sp_group)).setSelection(1);
        // Group row 1 then narrows them to g1, leaving only Yard.
        idle();
        assertEquals("Yard", names());
    }

    @Test
    public void ticksShow() {
        // Row 1 is Field; ticking it sets its stored checkShow to 1, and the checkbox stays
        // checked after the refresh.
        list.getChildAt(1).findViewById(R.id.cb_show).performClick();
        idle();
        assertEquals(1, box.getAll().get(1).getCheckShow());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_show)).isChecked());
    }

    @Test
    public void deleteHidesRowAndKeepsRecord() {
        // Item 1 of the long-press dialog is delete, which also needs the confirm button. The
        // record count stays 3 and Road's delete flag becomes 1.
        list.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Field Yard", names());
        assertEquals(3, box.count());
        assertEquals(1, box.getAll().get(0).getDelete());
    }

    @Test
    public void tapReturnsMeasure() {
        list.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SavedMeasures measure = (SavedMeasures) shadowOf(activity).getResultIntent().getSerializableExtra("save_measure");
        assertEquals("Yard", measure.getName());
    }
}
