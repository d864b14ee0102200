/*
 * Checks the three-page guide: the start button is hidden on pages 0 and 1, shown on page 2 and
 * hidden again when paging back, and clicking it on the last page finishes the screen.
 * setCurrentItem with false jumps straight to the page, so visibility can be checked right after
 * each change.
 */
package com.galverix.geopro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galverix.geopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsedGuideActivityTest {

    @Test
    public void startButtonShowsOnlyOnTheLastPageAndCloses() {
        UsedGuideActivity activity = Robolectric.buildActivity(UsedGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View start = activity.findViewById(R.id.home_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(2, false);
        start.performClick();
        assertTrue(activity.isFinishing());
    }
}
