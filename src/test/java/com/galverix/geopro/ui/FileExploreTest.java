/*
 * Checks FileExplore's listing modes and navigation over a fixed set of empty files in the app
 * folder. With no extras it lists .kml files in either case plus folders. Mode 1 lists .wgs files.
 * IS_ZIP lists .txt, .zip and .dxf files, and .jpg appears in none of these modes. Tapping a
 * folder enters it, and Back climbs one level at a time, finishing the activity at the top of
 * external storage or at the filesystem root. Tapping a file returns its path as SELECTED_FILE
 * with RESULT_OK.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.galverix.geopro.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileExploreTest {
    /**
     * This is the app folder, which the navigation test expects to be GeoPro directly under
     * external storage.
     */
    private File dir;

    @Before
    public void makeFiles() throws Exception {
        // This runs before each test. mkdirs and createNewFile leave existing entries alone, so
        // the set is the same every time.
        dir = new File(Config.getAppDir(RuntimeEnvironment.getApplication()));
        new File(dir, "sub").mkdirs();
        for (String name : new String[] {"a.kml", "b.KML", "c.wgs", "d.txt", "e.zip", "f.dxf", "g.jpg", "sub/h.kml"}) {
            new File(dir, name).createNewFile();
        }
    }

    /**
     * Builds and starts a fresh FileExplore with the given intent on each call.
     */
    private FileExplore open(Intent intent) {
        return Robolectric.buildActivity(FileExplore.class, intent).setup().get();
    }

    /**
     * Sorts the listed names so the comparison does not depend on the adapter's order.
     */
    private static List<String> names(FileExplore activity) {
        ListView list = activity.findViewById(R.id.list_file);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void eachModeListsItsFilesAndFolders() {
        Intent intent = new Intent();
        // An empty intent gives the default mode: .kml files in either case, plus the sub folder.
        assertEquals("[a.kml, b.KML, sub]", names(open(intent)).toString());
        assertEquals("[c.wgs, sub]", names(open(intent.putExtra("mode", 1))).toString());
        // The intent still carries mode 1 from the line above, yet with IS_ZIP set the .wgs file
        // drops out.
        assertEquals("[d.txt, e.zip, f.dxf, sub]", names(open(intent.putExtra(FileExplore.IS_ZIP, true))).toString());
    }

    @Test
    public void folderOpensBackClimbsAndTapReturnsTheFile() {
        // DEFAULT_PATH opens the list in the app folder.
        FileExplore activity = open(new Intent().putExtra(FileExplore.DEFAULT_PATH, dir.getPath()));
        ListView list = activity.findViewById(R.id.list_file);
        TextView parent = activity.findViewById(R.id.parent);
        int sub = 0;
        // Finds the position of the sub folder, whatever order the adapter uses.
        while (!((File) list.getAdapter().getItem(sub)).getName().equals("sub")) {
            sub++;
        }
        list.performItemClick(null, sub, 0);
        // The parent label shows the name of the folder now open.
        assertEquals("sub", parent.getText().toString());
        assertEquals("[h.kml]", names(activity).toString());

        activity.onBackPressed();
        assertEquals("GeoPro", parent.getText().toString());
        activity.onBackPressed();
        // Two levels above sub is the external storage root, so the listed items are its children.
        assertEquals(Environment.getExternalStorageDirectory(), ((File) list.getAdapter().getItem(0)).getParentFile());
        activity.onBackPressed();
        // Back at the external storage root finishes the activity.
        assertTrue(activity.isFinishing());
        // a folder outside external storage: Back climbs to the root, then closes
        activity = open(new Intent().putExtra(FileExplore.DEFAULT_PATH, activity.getCacheDir().getPath()));
        // Back is pressed until it finishes the activity, however deep the cache dir is.
        while (!activity.isFinishing()) {
            activity.onBackPressed();
        }

        // Opened directly in sub, the list has h.kml as its only entry, at position 0.
        activity = open(new Intent().putExtra(FileExplore.DEFAULT_PATH, dir.getPath() + "/sub"));
        ((ListView) activity.findViewById(R.id.list_file)).performItemClick(null, 0, 0);
        // Tapping a file ends the picker with RESULT_OK and the file's full path.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(dir, "sub/h.kml").getPath(),
                shadowOf(activity).getResultIntent().getStringExtra(FileExplore.SELECTED_FILE));
    }
}
