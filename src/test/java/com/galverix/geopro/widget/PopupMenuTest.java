/*
 * Checks that clicking an item of an open PopupMenu reports that item to the listener, closes the
 * menu and makes it invisible. A later click on the closed menu must not reach the listener.
 */
package com.galverix.geopro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {

    @Test
    public void itemClickClosesTheMenuAndReportsTheItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupMenu menu = new PopupMenu(activity, null);
        menu.addItem(7, "Save", 0);
        menu.addItem(9, "Groups", 0);
        final List<PopupMenu.PopupItem> clicked = new ArrayList<>();
        menu.setOnMenuClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void onClick(PopupMenu.PopupItem item) {
                clicked.add(item);
            }
        });
        // The item list is the menu's child at index 1, and the test clicks it directly through
        // ListView.performItemClick.
        ListView list = (ListView) menu.getChildAt(1);

        menu.open(false);
        assertTrue(menu.isOpen());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Position 1 is the second item added, "Groups", whose id is 9. After the click the menu
        // is closed, and exactly one item has been reported.
        list.performItemClick(null, 1, 9);
        assertFalse(menu.isOpen());
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(1, clicked.size());
        assertEquals(9, clicked.get(0).getID());
        assertEquals("Groups", clicked.get(0).getLabel());

        // A closed menu ignores clicks.
        list.performItemClick(null, 0, 7);
        assertEquals(1, clicked.size());
    }
}
