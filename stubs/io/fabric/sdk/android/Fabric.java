// Stand-in for the Fabric SDK that starts crash-reporting kits: it notes the start in the log
// and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	public static void with(Context context, Object... kits) {
		Log.i("Fabric", "stand-in: " + kits.length + " kit(s) started, no crash reports are sent");
	}
}
