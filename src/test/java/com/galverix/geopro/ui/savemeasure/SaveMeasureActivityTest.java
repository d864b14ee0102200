/*
 * Tests the save screen, which gets the measure as the "save_measure" extra and saves it with a
 * name and a group on a toolbar action. Its group spinner holds a no-group entry at position 0,
 * then the stored groups, then a last entry that opens a dialog to create a group. The new group
 * is stored and selected. Empty group or measure names are refused with a toast and nothing is
 * stored, and a successful save finishes the screen.
 */
package com.galverix.geopro.ui.savemeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;

import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.SavedMeasures;

import io.objectbox.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveMeasureActivityTest {

    private SaveMeasureActivity open(SavedMeasures measure) {
        Intent intent = new Intent(App.getInstance(), SaveMeasureActivity.class).putExtra("save_measure", measure);
        SaveMeasureActivity activity = Robolectric.buildActivity(SaveMeasureActivity.class, intent).setup().get();
        // Idling runs anything posted while the screen was set up, before the test acts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private AlertDialog pickCreateGroup(SaveMeasureActivity activity, String name) {
        Spinner spinner = activity.findViewById(R.id.sp_group_name);
        // The last position is the create-group entry; selecting it opens the name dialog, which
        // is read as the latest dialog after idling.
        spinner.setSelection(spinner.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void save(SaveMeasureActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_saved_measures, 0);
    }

    @Test
    public void savesMeasureIntoNewGroup() {
        SavedMeasures measure = new SavedMeasures();
        measure.setType(2);
        SaveMeasureActivity activity = open(measure);
        pickCreateGroup(activity, "Farm");
        save(activity, "Plot 1");

        // The new group is the only one stored, and the measure saved after it carries its id.
        Group group = App.getInstance().getBoxStore().boxFor(Group.class).getAll().get(0);
        assertEquals("Farm", group.getName());
        assertEquals("Farm", ((Spinner) activity.findViewById(R.id.sp_group_name)).getSelectedItem());
        List<SavedMeasures> saved = App.getInstance().getBoxStore().boxFor(SavedMeasures.class).getAll();
        assertEquals(1, saved.size());
        assertEquals("Plot 1", saved.get(0).getName());
        assertEquals(group.getId(), saved.get(0).getGroupId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesEmptyNames() {
        SaveMeasureActivity activity = open(new SavedMeasures());
        AlertDialog first = pickCreateGroup(activity, "");
        assertEquals(activity.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
        // An empty group name gives a toast and a different name dialog that is showing, and no
        // group is stored.
        assertTrue(ShadowAlertDialog.getLatestDialog() != first && ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(0, App.getInstance().getBoxStore().boxFor(Group.class).count());

        // An empty measure name gives the enter_file_name toast, stores nothing and keeps the
        // screen open.
        save(activity, "");
        assertEquals(activity.getString(R.string.enter_file_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.getInstance().getBoxStore().boxFor(SavedMeasures.class).count());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedMeasureSelectsItsGroup() {
        Box<Group> groups = App.getInstance().getBoxStore().boxFor(Group.class);
        // Groups A, B and C are stored in order, so with the no-group entry at 0, B sits at
        // spinner position 2.
        for (String name : new String[]{"A", "B", "C"}) {
            Group group = new Group();
            group.setId("id-" + name);
            group.setName(name);
            groups.put(group);
        }
        SavedMeasures measure = new SavedMeasures();
        measure.setId("m1");
        measure.setName("Old");
        measure.setGroupId("id-B");
        SaveMeasureActivity activity = open(measure);

        assertEquals(2, ((Spinner) activity.findViewById(R.id.sp_group_name)).getSelectedItemPosition());
        assertEquals("Old", ((EditText) activity.findViewById(R.id.edt_name)).getText().toString());

        ((Spinner) activity.findViewById(R.id.sp_group_name)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving after choosing position 0 clears the edited measure's group, so its stored
        // groupId becomes null.
        save(activity, "Old");
        assertNull(App.getInstance().getBoxStore().boxFor(SavedMeasures.class).getAll().get(0).getGroupId());
    }
}
