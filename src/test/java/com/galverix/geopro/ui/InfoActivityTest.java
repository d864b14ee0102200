/*
 * Drives the point-info screen under Robolectric. Each test starts it with a note or image name in
 * the intent, opens the image dialog, answers the gallery pick or camera request by hand, and
 * checks the "info" and "image" extras it returns on save. The static picked file is state shared
 * with Gallery: each test sets it before registering the provider, and query hands that path back.
 * That is how one test feeds a real image to copy and the other feeds a path that cannot be
 * copied.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.galverix.geopro.R;
import com.galverix.geopro.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    /**
     * Set by each test before the screen queries the gallery; a path to a file that does not exist
     * makes the copy fail.
     */
    static File picked;

    /** The gallery: answers a picked image's MediaStore DATA column with its file path. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets this same one-row, one-column cursor whatever its uri or arguments,
            // so any pick resolves to picked's path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {picked.getPath()});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as set up; the type, insert, delete and update
            // methods only return empty answers.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void noteAndGalleryImageComeBack() throws Exception {
        // An 8×8 PNG written to the cache dir gives the copy real bytes to compare at the end.
        picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery under the authority of the content uri returned below as the pick
        // result, so resolving that uri reaches query.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Intent start = new Intent().putExtra("info", "old note");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, start).setup().get();
        EditText note = activity.findViewById(R.id.point_info);
        ImageView image = activity.findViewById(R.id.point_image);
        assertEquals("old note", note.getText().toString());

        // Tapping the image opens a chooser dialog; item 1 is the gallery, which must start an
        // ACTION_PICK for a result.
        image.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered for the same intent the screen started, so it is matched to that
        // request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        note.setText("new note");
        activity.findViewById(R.id.btn_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("new note", result.getStringExtra("info"));
        // The returned "image" is a bare name relative to the image dir, and the file there must
        // equal the picked file byte for byte.
        File copy = new File(Config.getImageDir(activity), result.getStringExtra("image"));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void oldPhotoStaysWhenCopyFailsAndCameraPhotoSurvivesRecreation() throws Exception {
        // A photo the point already has; it must outlive both a failed gallery copy and a new
        // camera photo.
        File old = new File(Config.getImageDir(RuntimeEnvironment.getApplication()), "old.jpg");
        old.createNewFile();
        // A relative path to no file, so copying the picked image fails.
        picked = new File("missing.png");
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Intent start = new Intent().putExtra("image", "old.jpg");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, start).setup().get();
        activity.findViewById(R.id.point_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        activity.findViewById(R.id.btn_save).performClick();
        // After the failed copy, save still returns the old name and the old file stays.
        assertTrue(old.exists());
        assertEquals("old.jpg", shadowOf(activity).getResultIntent().getStringExtra("image"));

        // A fresh screen for the camera half, started with the same old image name.
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, start).setup();
        controller.get().findViewById(R.id.point_image).performClick();
        // Item 0 is the camera; its request carries the output file uri in EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // No camera app runs, so the test creates the output file itself.
        photo.createNewFile();
        // Recreating before the result arrives means the new instance must still know the output
        // path, or the saved image name would not be the photo's.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        controller.get().findViewById(R.id.btn_save).performClick();
        assertTrue(old.exists());
        assertEquals(photo.getName(), shadowOf(controller.get()).getResultIntent().getStringExtra("image"));
    }
}
