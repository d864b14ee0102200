/*
 * Declares an Android service that refuses binding, since onBind always returns null to any
 * client.
 */
package com.galverix.geopro.syndata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class SynDataService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
