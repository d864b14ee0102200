/*
 * Checks ConfigProjectDialog's list. A tap reports the tapped ConfigLine to the OnSelectListener
 * and closes the dialog. A search box appears only when there are more than 24 lines, and it
 * filters them. The show helper builds lines named "Zone 1" to "Zone n" on a new activity, and
 * every selection lands in the picked list.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galridor.model.ConfigLine;
import com.galverix.geopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigProjectDialogTest {
    /**
     * The listener fills this in selection order. JUnit makes a new instance per test, so each
     * test starts with it empty.
     */
    private final List<ConfigLine> picked = new ArrayList<>();

    /**
     * setOnSelect returns the dialog, so it chains with the constructor.
     */
    private ConfigProjectDialog show(int lines) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ConfigLine> items = new ArrayList<>();
        for (int i = 1; i <= lines; i++) {
            items.add(new ConfigLine("Zone " + i));
        }
        ConfigProjectDialog dialog = new ConfigProjectDialog(activity).setOnSelect(new ConfigProjectDialog.OnSelectListener() {
            @Override
            public void onSelect(ConfigLine value) {
                picked.add(value);
            }
        });
        dialog.show("Zones", items);
        return dialog;
    }

    @Test
    public void tapReportsItsLine() {
        ConfigProjectDialog dialog = show(3);
        // Three lines are too few for the search box.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_search).getVisibility());
        ((ListView) dialog.findViewById(R.id.list_config)).performItemClick(null, 1, 1);
        // Position 1 is the second line, "Zone 2".
        assertEquals("Zone 2", picked.get(0).getName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchBoxOnlyPast24LinesAndItFilters() throws Exception {
        // The boundary: the box stays hidden at 24 lines and shows at 25.
        assertEquals(View.GONE, show(24).findViewById(R.id.txt_search).getVisibility());
        ConfigProjectDialog dialog = show(25);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_search).getVisibility());

        ListView list = dialog.findViewById(R.id.list_config);
        // Among the 25 lines, only "Zone 25" has "25" in its name.
        dialog.txt_search.setText("25");
        // The adapter filters on a worker thread and posts its result to the main looper.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
            // 200 rounds of 10 ms cap the wait at about two seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // After filtering, position 0 is the one remaining line.
        list.performItemClick(null, 0, 0);
        assertEquals("Zone 25", picked.get(0).getName());
    }
}
