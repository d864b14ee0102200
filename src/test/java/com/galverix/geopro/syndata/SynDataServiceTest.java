/*
 * Checks that SynDataService is registered with the package manager and that it cannot be bound,
 * since onBind returns null.
 */
package com.galverix.geopro.syndata;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynDataServiceTest {

    @Test
    public void isRegisteredAndBindsToNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the service is not registered, so an
        // unregistered service fails the test here.
        assertNotNull(context.getPackageManager().getServiceInfo(new ComponentName(context, SynDataService.class), 0));
        assertNull(Robolectric.buildService(SynDataService.class).create().get().onBind(new Intent()));
    }
}
