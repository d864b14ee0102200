/*
 * Lets the user browse folders and pick one file, returning its path to the caller. onCreate
 * chooses a filename pattern from the IS_ZIP and "mode" extras, opens DEFAULT_PATH or the app
 * directory, and installs a FileAdapter. Each adapter lists one folder's subfolders plus its
 * matching files and remembers that folder, so the current location lives only in the adapter.
 * Tapping a folder or pressing Back swaps in a new adapter for the child or the parent. Tapping a
 * file, when SELECTABLE allows, returns its path under SELECTED_FILE with RESULT_OK.
 */
package com.galverix.geopro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.galverix.geopro.R;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.utils.FileUtils;

import java.io.File;

/**
 *
 * This activity is used to select a specified file in the default folder, or in
 * the default folder and its sub-folders
 */
public class FileExplore extends Activity {
    public static final int REQUEST_CODE = 1033;

    public static final String SELECTED_FILE = "selected_file";

    public static final String DEFAULT_PATH = "default_path";

    public static final String SELECTABLE = "can_select";

    public static final String IS_ZIP = "is_zip";

    // list File
    private ListView list;

    // pattern file to select
    private String ptrn;

    private TextView txt_parent;

    private boolean selectable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explore);

        boolean is_zip = getIntent().getBooleanExtra(IS_ZIP, false);
        int mode = getIntent().getIntExtra("mode", 0);
        if (!is_zip) {
        	if (mode == 0) {
        		// String.matches must match the whole name and is case-sensitive, so "route.kml"
        		// fits the first alternative but "route.KML" fits only if it matches the second,
        		// built from FileUtils.FILE_EXT_DATA_KML in upper case.
        		ptrn = ".*(\\.kml|\\" + FileUtils.FILE_EXT_DATA_KML.toUpperCase() + ")";
        	} else {
        		ptrn = ".*\\.wgs";
        	}
        } else {
            // Zip mode accepts names ending in lower-case .txt, .zip or .dxf only.
            ptrn = ".*(\\.txt|\\.zip|\\.dxf)";
        }

        list = (ListView) findViewById(R.id.list_file);
        txt_parent = (TextView) findViewById(R.id.parent);

        // get default path, falls back to the app dir
        String default_path = getIntent().getStringExtra(DEFAULT_PATH);
        selectable = getIntent().getBooleanExtra(SELECTABLE, true);
        File default_dir;

        if (default_path == null || default_path.equals("")) {
            default_dir = new File(Config.getAppDir(this));
        } else {
            default_dir = new File(default_path);
        }

        // A missing folder is created so the first listing has something to read; if creation
        // fails, listFiles returns null and the list starts empty.
        if (!default_dir.exists()) {
            default_dir.mkdirs();
        }

        list.setAdapter(new FileAdapter(this, default_dir));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                // The item is read from whichever adapter is current, since navigation replaces
                // the adapter.
                File f = (File) list.getAdapter().getItem(position);

                if (f.isDirectory()) {
                    list.setAdapter(new FileAdapter(FileExplore.this, f));
                } else {
                    // With SELECTABLE false, files are shown but tapping them does nothing.
                    if (selectable) {
                        // The launching intent is reused as the result, so its extras go back with
                        // SELECTED_FILE added.
                        Intent i = getIntent();
                        i.putExtra(SELECTED_FILE, f.getPath());

                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        File f = adapter.getCurrentFile();

        // The external storage root, or a folder with no parent, closes the activity; anywhere
        // else Back climbs one folder.
        if (f.equals(Environment.getExternalStorageDirectory()) || f.getParentFile() == null) {
            super.onBackPressed();
        } else {
            // Going up builds a fresh listing of the parent folder.
            list.setAdapter(new FileAdapter(FileExplore.this, f.getParentFile()));
        }
    }

    private class FileAdapter extends ArrayAdapter<File> {
        private File curf;

        public FileAdapter(Context context, File file) {
            super(context, R.layout.item_file);

            // Entries stay in the order listFiles gives; nothing sorts them.
            File[] lf = file.listFiles();
            // listFiles() returns null for unreadable directories
            if (lf != null) {
                for (File tmp : lf) {
                    if (tmp.isDirectory()
                            || (tmp.isFile() && tmp.getName().matches(ptrn))) {
                        add(tmp);
                    }
                }
            }

            curf = file;

            // txt_parent is bound in onCreate before the first adapter is built, so the header
            // always names the folder being listed.
            if (txt_parent != null) {
                txt_parent.setText(file.getName());
            }

        }

        public File getCurrentFile() {
            return curf;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.item_file, parent, false);
            }

            TextView name = (TextView) v.findViewById(R.id.name);
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            File f = getItem(position);
            name.setText(f.getName());
            // Folders get a folder icon; every matching file shows the app launcher icon.
            icon.setImageResource(f.isDirectory() ? R.drawable.ic_folder
                    : R.drawable.ic_launcher);

            return v;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics tracking starts here and stops in onStop, pairing with the activity's visible
        // lifetime.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
