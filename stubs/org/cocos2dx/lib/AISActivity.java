package org.cocos2dx.lib;

import java.util.Locale;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gameimax.dialog.AISNewDialog2;

/**
 * Stand-in for the maker's ads, billing and cross-promotion layer over the engine's activity. Ad and
 * billing services are not rebuilt: the banner and the interstitial are plain views with a word, and
 * billing answers unpaid. The game calls the static methods from its own thread.
 */
public class AISActivity extends Cocos2dxActivity {
	/** The running activity. */
	public static AISActivity test1;
	public static boolean isSuppoertedAllLanguages;
	public static boolean shouldShowAlert = false;
	private static volatile boolean mainScreen;

	protected String myStore;
	protected RelativeLayout moreLayout;
	protected ViewPager pager;
	protected int hGravity, vGravity;
	protected boolean shouldShow = true;
	protected boolean isFromMoreButton;
	private String interstitialId, inmobiInterstitialId;
	private TextView banner;

	/** Turns the more-games button to its next promotion, and starts again when it finishes. */
	protected CountDownTimer myTimer = new CountDownTimer(30000, 3000) {
		@Override
		public void onTick(long millisUntilFinished) {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
		}

		@Override
		public void onFinish() {
			start();
		}
	};

	public void setupPlayInApp(String key) {
		Log.d("AISActivity", "billing stand-in, remove ads bought: " + checkAd());
	}

	public void setInterstitialId(String id) {
		interstitialId = id;
	}

	public void setInmobiInterstitialId(String id) {
		inmobiInterstitialId = id;
	}

	public void setMoreGravity(int vertical, int horizontal) {
		vGravity = vertical;
		hGravity = horizontal;
	}

	public void setupAdmob(int gravity, String id) {
		banner = new TextView(this);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
	}

	public void adshow() {
		onBanner(() -> banner.setVisibility(View.VISIBLE));
	}

	public void adhide() {
		onBanner(() -> banner.setVisibility(View.GONE));
	}

	public void adup() {
		onBanner(() -> moveBanner(Gravity.TOP));
	}

	public void addown() {
		onBanner(() -> moveBanner(Gravity.BOTTOM));
	}

	private void onBanner(Runnable change) {
		if (banner != null) {
			runOnUiThread(change);
		}
	}

	private void moveBanner(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		params.gravity = gravity;
		banner.setLayoutParams(params);
	}

	/** The interstitial, unless ads are removed. */
	public AISActivity showAdDialogG(boolean inmobi) {
		if (!checkAd()) {
			runOnUiThread(() -> new AlertDialog.Builder(this).setTitle("Ad")
					.setMessage(inmobi ? inmobiInterstitialId : interstitialId).show());
		}
		return this;
	}

	/** A short scale-up of the promotion just shown. */
	public void scaleUpView() {
		ScaleAnimation grow = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(300);
		AISNewDialog2.dialog.findViewById(android.R.id.content).startAnimation(grow);
	}

	public static AISActivity showMoreG() {
		return showMore(true);
	}

	public static AISActivity hideMoreG() {
		return showMore(false);
	}

	private static AISActivity showMore(boolean show) {
		test1.runOnUiThread(() -> {
			test1.shouldShow = show;
			if (test1.pager != null) {
				test1.pager.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		});
		return test1;
	}

	public static AISActivity mainScreenTrueG() {
		mainScreen = true;
		return test1;
	}

	public static AISActivity mainScreenFalseG() {
		mainScreen = false;
		return test1;
	}

	/** The game's back key: on the main screen the game ends; elsewhere the game steps back itself. */
	public static AISActivity onKeyDownG() {
		if (mainScreen) {
			test1.runOnUiThread(test1::onBackPressed);
		}
		return test1;
	}

	public static AISActivity call_multilangG(String lang) {
		if (isSuppoertedAllLanguages) {
			test1.runOnUiThread(() -> {
				Locale locale = new Locale(lang);
				Locale.setDefault(locale);
				Resources resources = test1.getResources();
				Configuration config = resources.getConfiguration();
				config.setLocale(locale);
				resources.updateConfiguration(config, resources.getDisplayMetrics());
			});
		}
		return test1;
	}
}
