/*
 * Checks that AdsDialog.showDialogFirst shows its dialog once the image has loaded, and that
 * tapping the image opens the store page for the given package and closes the dialog. A small PNG
 * is written to the activity's cache and passed as a file URI. The test then idles the main looper
 * until AdsDialog.isloaded turns true or the wait runs out.
 */
package com.galridor.thegioiphunu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galverix.geopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdsDialogTest {

    @Test
    public void shownOnceItsImageLoadsAndTapOpensTheStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 20 by 10 pixel PNG in the cache dir gives the loader a local image, so no network is
        // involved.
        File image = new File(activity.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AdsDialog.showDialogFirst(activity, "file://" + image.getPath(), "com.example.promoted");
        // The image loads on the loader's own threads; the dialog is shown from the main looper.
        for (int i = 0; i < 500 && !AdsDialog.isloaded; i++) {
            // 500 rounds of 10 ms cap the wait at about five seconds. If isloaded never turns
            // true, the assertions below fail rather than the test hanging.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No activity has started yet, so the store is opened only by the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.img_ads).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promoted", store.getDataString());
        // The same tap also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
