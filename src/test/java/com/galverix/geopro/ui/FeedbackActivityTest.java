/*
 * Checks FeedbackActivity's send button for three states of the rating group. With nothing checked
 * it starts nothing, option3 sends mail through a chooser, and option4 opens the app's own store
 * page.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.galverix.geopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void lowRatingMailsHighRatingOpensStoreNoneDoesNothing() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RadioGroup rg = activity.findViewById(R.id.rg);
        ArrayList<View> found = new ArrayList<>();
        // The send button is found by its label text.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.send), View.FIND_VIEWS_WITH_TEXT);
        View send = found.get(0);

        send.performClick();
        // With no rating picked, the click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        rg.check(R.id.option3);
        send.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());

        rg.check(R.id.option4);
        send.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI names the app's own package.
        assertEquals("market://details?id=com.galverix.geopro", store.getDataString());
    }
}
