// Stand-in for the ad helper AdsDialog calls: the interstitial ad service is not rebuilt, while
// voteApp opens the store page of a package for real.
package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AdsControl {

	/**
	 * The ad service's plain stand-in: no ad is loaded or shown.
	 */
	public static void setupInterstitialAd() {
		Log.i("AdsControl", "stand-in: no interstitial ad");
	}

	/**
	 * Opens the store app at the package's page, as FeedbackActivity.voteApp does.
	 */
	public static void voteApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Started from outside an Activity, the store needs a task of its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
