/*
 * Starts ShopActivity and switches its FragmentTabHost to tab 0 and then tab 1. For each tab it
 * checks that the current tab tag is the expected one, and that the fragment shown in tabs_frame
 * carries that tag and is a ListProductFragment.
 */
package com.th.mbstorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void bothTabsShowTheProductList() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        FragmentTabHost tabs = activity.findViewById(R.id.tabhost);
        String[] tags = {"highlight", "all"};
        for (int i = 0; i < tags.length; i++) {
            tabs.setCurrentTab(i);
            // Idling the main looper runs the pending fragment work of the tab switch before the
            // frame is inspected; otherwise the previous tab's fragment could still be found.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tags[i], tabs.getCurrentTabTag());
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.tabs_frame);
            assertEquals(tags[i], shown.getTag());
            assertTrue(shown instanceof ListProductFragment);
        }
    }
}
