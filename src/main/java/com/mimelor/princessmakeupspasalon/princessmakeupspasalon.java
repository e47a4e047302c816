/*
 * Main activity that loads the native cocos2dcpp library and sets up store, billing and ad ids. It
 * then fetches dialog data on a background task and, when that finishes, may show a main ad and
 * lay a paging "more" panel over the content. onCreate sets the shared instance test1, the screen
 * size and the store value before it calls super.onCreate. Static methods pass calls on to the
 * base class's static helpers or the shared test1.
 */
package com.mimelor.princessmakeupspasalon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ais.constants.Config;
import com.ais.constants.Constants;
import com.gameimax.dialog.AISNewDialog2;
import com.gameimax.dialog.MorePagerAdapter2;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;

public class princessmakeupspasalon extends AISActivity {

	int screenHeight, screenWidth;

	static {
		// Runs once, when the class is first loaded, so the native library is in place before any
		// activity code.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isSuppoertedAllLanguages = true;
		test1 = this;
		// Which index of getScreenSizeInPixels becomes the height depends on orientation: index 0
		// in portrait, index 1 otherwise.
		if (test1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenHeight = new AISCommon(test1).getScreenSizeInPixels()[0];
			screenWidth = new AISCommon(test1).getScreenSizeInPixels()[1];
		} else {
			screenHeight = new AISCommon(test1).getScreenSizeInPixels()[1];
			screenWidth = new AISCommon(test1).getScreenSizeInPixels()[0];
		}
		myStore = Constants.STORE;
		Config.init();
		super.onCreate(savedInstanceState);
		setupPlayInApp(getString(R.string.base64_encoded_key));
		setInterstitialId(getString(R.string.intersttial_id));
		setInmobiInterstitialId(getString(R.string.inmobi_interstitial_id));
		setMoreGravity(Gravity.TOP, Gravity.RIGHT);

		// When the store value is "7", both the dialog task and the banner setup are skipped.
		if (!myStore.equalsIgnoreCase("7")) {
			new AISDialogTask().execute(myStore);
			setupAdmob(Gravity.BOTTOM, getString(R.string.admob_id));
		}

	}

	/**
	 * Uses the shared test1, so it works only after onCreate has run; it starts CamearActivity
	 * with the name under "fileName" and returns null.
	 */
	public static princessmakeupspasalon OpenCamaraFullScreen(String filename) {
		Log.e("OpenCamaraFullScreen", "OpenCamaraFullScreen" + filename);
		Intent intent = new Intent(test1, CamearActivity.class);
		intent.putExtra("fileName", filename);
		test1.startActivity(intent);

		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(getClass().getSimpleName(), "onDestroy");

	}

	public static princessmakeupspasalon showMore() {

		return (princessmakeupspasalon) showMoreG();
	}

	public static princessmakeupspasalon hideMore() {

		return (princessmakeupspasalon) hideMoreG();
	}

	/**
	 * Returns the result of onKeyDownG, cast, rather than test1.
	 */
	public static princessmakeupspasalon getInstance() {
		Log.e("Called", "getInstance");
		return (princessmakeupspasalon) onKeyDownG();
	}

	public static princessmakeupspasalon mainScreenTrue() {
		return (princessmakeupspasalon) mainScreenTrueG();
	}

	public static princessmakeupspasalon mainScreenFalse() {
		return (princessmakeupspasalon) mainScreenFalseG();
	}

	@Override
	public void onBackPressed() {
		Log.v("back press android", "backpressed after add");
		super.onBackPressed();
	}

	public princessmakeupspasalon showAdDialog() {
		return (princessmakeupspasalon) super.showAdDialogG(false);
	}

	public static void call_multilang(String var_lang) {
		call_multilangG(var_lang);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the shared instance that onCreate stored.
	 */
	public static princessmakeupspasalon getAd() {
		Log.e("tester", "getad");
		return (princessmakeupspasalon) test1;

	}

	@Override
	public void adhide() {
		super.adhide();
	}

	@Override
	public void adshow() {
		super.adshow();
	}

	@Override
	public void adup() {
		super.adup();
	}

	@Override
	public void addown() {
		super.addown();
	}

	/**
	 * doInBackground calls setupDialog off the main thread with the store value as params[0];
	 * onPostExecute then builds views on the main thread.
	 */
	public class AISDialogTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			AISNewDialog2.setupDialog(test1, test1.getPackageName(), params[0]);
			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When shouldShowAlert is false, this run shows no main ad and only sets the flag, so
			// a later completion can show one.
			if (shouldShowAlert) {
				if (!Cocos2dxActivity.checkAd() && AISNewDialog2.getMainStatus()) {
					AISNewDialog2.showMainAd();
					scaleUpView();
				}
			} else {
				shouldShowAlert = true;
			}
			// The panel is built only when there is at least one image, and the first image sets
			// its aspect ratio.
			if (AISNewDialog2.moreImagesList != null
					&& AISNewDialog2.moreImagesList.size() != 0) {
				moreLayout = new RelativeLayout(test1);
				int screenHeight;
				int screenWidth;
				// These locals shadow the fields.
				screenHeight = new AISCommon(test1)
						.getScreenSizeInPixels()[1];
				screenWidth = new AISCommon(test1)
						.getScreenSizeInPixels()[0];
				int width = AISNewDialog2.moreImagesList.get(0)
						.getWidth();
				int height = AISNewDialog2.moreImagesList.get(0)
						.getHeight();
				// Example: a screen 1080 wide gives w 180, and a 200 by 100 image then gives h 90.
				int w = screenWidth / 6;
				int h = (height * w) / width;
				Log.d("SH", "Screen" + screenHeight);
				RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
						w, h);
				moreLayout.setGravity(hGravity | vGravity);
				pager = new ViewPager(test1);
				// Extra padding is used only when the screen is taller than 1280 pixels.
				if (screenHeight > 1280) {
					pager.setPadding(20, 20, 20, 20);
				}

				// setBackground exists only from Jelly Bean on; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					if (AISNewDialog2.frameBitmap != null) {
						@SuppressWarnings("deprecation")
						BitmapDrawable drawable = new BitmapDrawable(
								getResources(), AISNewDialog2.frameBitmap);
						pager.setBackgroundDrawable(drawable);
					}

				} else {
					if (AISNewDialog2.frameBitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(
								getResources(), AISNewDialog2.frameBitmap);
						pager.setBackground(drawable);
					}
				}
				
				pager.setAdapter(new MorePagerAdapter2(test1));
				pager.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AISNewDialog2.showMoreAd();
					}
				});
				Log.e("shouldShow onCreate", shouldShow + " asdasdasd");
				// The pager is still built and laid out when shouldShow is false; it is only made
				// invisible.
				if (!shouldShow) {

					pager.setVisibility(View.INVISIBLE);
				}
				myTimer.start();
				// The pager joins moreLayout only when getMoreStatus is true, but moreLayout is
				// added at full size over the content either way.
				if (AISNewDialog2.getMoreStatus()) {
					moreLayout.addView(pager, moreParams);
				} else {
					Log.e("Attention:", "Webservice issue occured");
				}
				RelativeLayout.LayoutParams moreParams1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				addContentView(moreLayout, moreParams1);

				// Returning false lets the pager still handle swipes and clicks, so a tap can call
				// showMoreAd from both this listener and the click listener.
				pager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();

						if (action == MotionEvent.ACTION_DOWN) {

							AISNewDialog2.showMoreAd();
							scaleUpView();
							isFromMoreButton = true;
							Log.e("Pager", "onclicklistener");

						}
						return false;
					}
				});

			}

		}
	}
}
