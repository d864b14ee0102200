/*
 * Tests the groups screen. A toolbar action opens a name dialog to add a group, and a long press
 * on a row opens an item dialog whose item 0 renames and item 1 deletes. Each step idles the main
 * looper so list and store updates land before the asserts. A deleted group leaves the list but
 * stays in the ObjectBox store with its delete flag set to 1.
 */
package com.galverix.geopro.ui.groups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.model.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    private void enterName(String name) {
        // Types into the latest dialog, so after a refused name it reaches the dialog shown in its
        // place.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void longPressItem(ListView list, int row, int item) {
        list.getChildAt(row).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsRenamesAndDeletesGroups() {
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.menu_add_group, 0);
        enterName("");
        assertEquals(activity.getString(R.string.name_not_empty), ShadowToast.getTextOfLatestToast());
        // No menu action comes before this: the refused empty name must have left a name dialog
        // showing for Farm.
        enterName("Farm");
        toolbar.getMenu().performIdentifierAction(R.id.menu_add_group, 0);
        enterName("Road");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Farm", list.getAdapter().getItem(0));

        longPressItem(list, 0, 0);
        enterName("Field");
        assertEquals("Field", list.getAdapter().getItem(0));
        assertEquals("Field", App.getInstance().getBoxStore().boxFor(Group.class).getAll().get(0).getName());

        // Row 1 is Road; item 1 deletes it, and the second stored group keeps its record with
        // delete 1.
        longPressItem(list, 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, App.getInstance().getBoxStore().boxFor(Group.class).getAll().get(1).getDelete());
    }
}
