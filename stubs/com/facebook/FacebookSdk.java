// Stand-in for the Facebook SDK's start-up: sign-in is not rebuilt here, so this only notes the
// start in the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "stand-in: initialised for " + context.getPackageName());
	}
}
