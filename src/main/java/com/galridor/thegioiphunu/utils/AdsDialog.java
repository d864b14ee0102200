/*
 * Shows an image dialog that advertises another app, using static state that two entry points
 * share. showDialogFirst hands off to AdsControl's interstitial setup when the package can be
 * launched. Otherwise it builds the dialog and records the package name, and it shows the dialog
 * only after the image loader delivers the bitmap, which it keeps in mBitmap while setting
 * isloaded. showDialogLast reuses a bitmap that is passed in, together with the stored package
 * name, shows the dialog at once and messages a handler after a click.
 */
package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galverix.geopro.R;

public class AdsDialog {

	/**
	 * Each call replaces this one dialog, and the click listeners dismiss whichever dialog the
	 * field holds when the click happens.
	 */
	private static Dialog mDialog;
	public static Bitmap mBitmap;
	public static boolean isloaded = false;
	/**
	 * Only showDialogFirst sets this, and only when the app is absent; showDialogLast reads it for
	 * the vote click, so it depends on that earlier call.
	 */
	public static String mpackageName;

	/**
	 * An app counts as present only if the package manager returns a launch intent for it, so an
	 * installed package with no launchable activity counts as absent.
	 */
	public static boolean getAppExist(Context con, String packageName) {
		PackageManager pm = con.getApplicationContext().getPackageManager();
		Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
		return appStartIntent != null;
	}

	public static void showDialogFirst(final Context context, String url,
			final String packageName) {

		// The dialog is only for apps that are not yet present; an installed target leads to the
		// interstitial instead.
		if (getAppExist(context, packageName))
			AdsControl.setupInterstitialAd();

		else {

			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.ads_dialog_layout);
			mDialog.setCancelable(true);
			mDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			ImageView img = (ImageView) mDialog.findViewById(R.id.img_ads);
			ImageView img_close = (ImageView) mDialog
					.findViewById(R.id.img_close);
			AdsDialog.mpackageName = packageName;
			OnClickListener mListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.img_ads:
						AdsControl.voteApp(context, packageName);
						mDialog.dismiss();
						break;
					case R.id.img_close:
						mDialog.dismiss();
						break;
					default:
						break;
					}

				}
			};
			img.setOnClickListener(mListener);
			img_close.setOnClickListener(mListener);

			// The shared ImageLoader singleton is initialised with a default configuration on
			// every call, before the display request.
			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(context);
			ImageLoader ImgDisplay = ImageLoader.getInstance();
			ImgDisplay.init(config);
			// The dialog is only shown once the ad image has loaded
			ImgDisplay.displayImage(url, img, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				public void onLoadingStarted() {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				public void onLoadingFailed(FailReason failReason) {

				}

				public void onLoadingComplete() {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					mBitmap = loadedImage;
					isloaded = true;
					// This treats the context as an Activity and does not show the dialog if that
					// Activity is already finishing when the asynchronous load completes.
					if (!((Activity) context).isFinishing())
						mDialog.show();
				}

				public void onLoadingCancelled() {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

		}
	}

	public static void showDialogLast(Bitmap bitmap, final Context context,
			final Handler hl) {
		// One Message per dialog is sent to the caller's handler after either image is clicked.
		final Message ms = new Message();
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.ads_dialog_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		ImageView img = (ImageView) mDialog.findViewById(R.id.img_ads);
		ImageView img_close = (ImageView) mDialog.findViewById(R.id.img_close);
		img.setImageBitmap(bitmap);

		if (!((Activity) context).isFinishing())
			mDialog.show();

		OnClickListener mListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_ads:
					AdsControl.voteApp(context, mpackageName);
					mDialog.dismiss();
					break;
				case R.id.img_close:
					mDialog.dismiss();
					break;
				default:
					break;
				}
				hl.sendMessage(ms);
			}
		};
		img.setOnClickListener(mListener);
		img_close.setOnClickListener(mListener);

	}
}
