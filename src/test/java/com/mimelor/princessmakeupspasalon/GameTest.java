/*
 * Each test starts from reset, which puts back the static flags earlier tests change and routes
 * AsyncTask work into a list. launch can then build the main activity and run that work and the
 * main looper by hand. Helpers find views by their index under android.R.id.content, where the
 * game view, the banner and the more-games layout sit in that order. fromGame runs a call on a
 * separate thread the way the game does, then drains the main looper so the UI changes it posted
 * take effect. camera follows the game's camera request into a CamearActivity and answers its
 * capture with a red photo.
 */
package com.mimelor.princessmakeupspasalon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.ais.constants.Constants;
import com.gameimax.dialog.AISNewDialog2;

/** The main activity as the game runs it: launch, banner, more-games button, the game's calls, the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * AsyncTask work lands here instead of on a background thread, so each test decides when the
	 * activity's loading runs; runTasks empties it.
	 */
	private final List<Runnable> tasks = new ArrayList<>();

	@Before
	public void reset() {
		// These statics keep whatever an earlier test set, so each test puts back store "1", no
		// alert, no promotions loaded and ads not removed.
		Constants.STORE = "1";
		AISActivity.shouldShowAlert = false;
		AISNewDialog2.moreImagesList = null;
		// adsRemoved is private with no setter, so reflection is the only way the tests can flip
		// it.
		ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "adsRemoved", false);
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
	}

	private princessmakeupspasalon launch() {
		// setup takes the activity through create, start, resume and visible before the queued
		// work runs.
		princessmakeupspasalon activity = Robolectric.buildActivity(princessmakeupspasalon.class).setup().get();
		runTasks();
		return activity;
	}

	private void runTasks() {
		// The list is checked again after each task, since a task may queue more work; tasks run
		// oldest first.
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
		// Results that AsyncTask posts back, and anything posted with runOnUiThread, wait on the
		// main looper until it idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes images of 300x200 px under these names in the service stand-in's folder. */
	private void promotions(String... names) throws Exception {
		// The same folder Config.init points the promotion list at, so AISNewDialog2.setupDialog
		// reads these files.
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "more");
		folder.mkdirs();
		for (String name : names) {
			// The 300x200 size lets the more-button test check that the button keeps this image's
			// ratio.
			Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
			image.eraseColor(Color.BLUE);
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static ViewGroup content(princessmakeupspasalon activity) {
		return activity.findViewById(android.R.id.content);
	}

	private static TextView banner(princessmakeupspasalon activity) {
		// Index 1 holds only while the banner is the second view added; store "7" adds no banner,
		// so this lookup would fail there.
		return (TextView) content(activity).getChildAt(1);
	}

	private static ViewPager moreButton(princessmakeupspasalon activity) {
		// The pager is the first child of the more-games layout at index 2.
		return (ViewPager) ((RelativeLayout) content(activity).getChildAt(2)).getChildAt(0);
	}

	/** Runs a call as the game does, from its own thread, then lets the UI thread do what it posted. */
	private static void fromGame(Runnable call) throws InterruptedException {
		Thread game = new Thread(call);
		game.start();
		// join makes the call finish before the idle, or its posted work might not be queued yet.
		game.join();
		// runOnUiThread from a thread other than the main one only posts, so the change shows
		// after this idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheBannerAtTheBottomUnpaid() {
		princessmakeupspasalon activity = launch();
		assertSame(activity, princessmakeupspasalon.getAd());
		assertEquals("Ad", banner(activity).getText().toString());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner(activity).getLayoutParams()).gravity);
		assertTrue(banner(activity).isShown());
		// Billing answers unpaid, as reset sets it.
		assertFalse(Cocos2dxActivity.checkAd());
	}

	@Test
	public void storeSevenHasNoBannerAndNoPromotions() throws Exception {
		promotions("a.png", "b.png");
		// Set after the images are written but before launch, so the activity sees store "7" when
		// it starts loading.
		Constants.STORE = "7";
		princessmakeupspasalon activity = launch();
		// Only the game view is left: no banner and no more-games layout.
		assertEquals(1, content(activity).getChildCount());
		assertNull(AISNewDialog2.moreImagesList);
		// These must not throw although no banner exists; onBanner skips when the banner is null.
		activity.adshow();
		activity.adup();
	}

	@Test
	public void promotionsBecomeATurningMoreButtonAtTheTopRight() throws Exception {
		promotions("a.png", "b.png", "frame.png");
		princessmakeupspasalon activity = launch();
		ViewPager button = moreButton(activity);
		int width = activity.getResources().getDisplayMetrics().widthPixels / 6;
		assertEquals(width, button.getLayoutParams().width);
		// The height keeps the 300x200 ratio with integer division: a 320 px wide screen gives
		// width 53 and height 200*53/300 = 35.
		assertEquals(200 * width / 300, button.getLayoutParams().height);
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((RelativeLayout) button.getParent()).getGravity());
		// frame.png is the button's frame, not a page, so three files give two pages.
		assertEquals(2, button.getAdapter().getCount());
		assertTrue(button.getBackground() instanceof BitmapDrawable);
		int page = button.getCurrentItem();
		// Three seconds is one tick of the 3000 ms timer; with two pages, (page + 1) % 2 equals 1
		// - page.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1 - page, button.getCurrentItem());
		// A tap on the button opens the dialog with all promotions, which then scales up.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(more.isShowing());
		assertTrue(more.findViewById(android.R.id.content).getAnimation() instanceof ScaleAnimation);
	}

	@Test
	@Config(qualifiers = "land")
	public void theMoreButtonIsOneSixthOfTheWidthInLandscape() throws Exception {
		promotions("a.png");
		princessmakeupspasalon activity = launch();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 6,
				moreButton(activity).getLayoutParams().width);
	}

	@Test
	public void anEmptyServiceGivesNoMoreButton() throws Exception {
		// The folder exists but holds nothing, so the list loads empty and no more-games layout is
		// added: game view and banner only.
		promotions();
		assertEquals(2, content(launch()).getChildCount());
	}

	@Test
	public void theMainPromotionShowsFromTheSecondRunUnlessAdsAreRemoved() throws Exception {
		promotions("a.png");
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A second launch in the same test counts as the second run, so the run count outlives one
		// activity.
		launch();
		AlertDialog main = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(main.isShowing());
		ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "adsRemoved", true);
		launch();
		// With ads removed no new dialog is built, so the latest is still the one from the second
		// run.
		assertSame(main, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theGameHidesTheMoreButtonBeforeItComesAndShowsIt() throws Exception {
		promotions("a.png");
		// Built without launch, so the queued loading has not run and no button exists yet.
		princessmakeupspasalon activity = Robolectric.buildActivity(princessmakeupspasalon.class).setup().get();
		// The hide call comes before the button exists; the button made by runTasks must still
		// start invisible.
		fromGame(princessmakeupspasalon::hideMore);
		runTasks();
		assertEquals(View.INVISIBLE, moreButton(activity).getVisibility());
		fromGame(princessmakeupspasalon::showMore);
		assertEquals(View.VISIBLE, moreButton(activity).getVisibility());
	}

	@Test
	public void theBackKeyEndsTheGameOnlyOnTheMainScreen() throws Exception {
		princessmakeupspasalon activity = launch();
		// Only the call after mainScreenTrue ends the activity; on other screens it keeps running.
		fromGame(() -> princessmakeupspasalon.mainScreenFalse().getInstance());
		assertFalse(activity.isFinishing());
		fromGame(() -> princessmakeupspasalon.mainScreenTrue().getInstance());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theInterstitialShowsUnlessAdsAreRemoved() throws Exception {
		launch();
		fromGame(() -> princessmakeupspasalon.getAd().showAdDialog());
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the interstitial id the activity set at start.
		assertEquals("interstitial-id-placeholder", shadowOf(ad).getMessage().toString());
		ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "adsRemoved", true);
		fromGame(() -> princessmakeupspasalon.getAd().showAdDialog());
		assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theGameMovesHidesAndShowsTheBanner() throws Exception {
		TextView banner = banner(launch());
		fromGame(() -> princessmakeupspasalon.getAd().adup());
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		fromGame(() -> princessmakeupspasalon.getAd().adhide());
		assertEquals(View.GONE, banner.getVisibility());
		// Moving back down and showing again must restore the launch state: bottom and visible.
		fromGame(() -> princessmakeupspasalon.getAd().addown());
		fromGame(() -> princessmakeupspasalon.getAd().adshow());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue(banner.isShown());
	}

	@Test
	public void theGameSetsTheLanguage() throws Exception {
		princessmakeupspasalon activity = launch();
		// The language changes only when isSuppoertedAllLanguages was set at startup, so this also
		// checks that.
		fromGame(() -> princessmakeupspasalon.call_multilang("fr"));
		assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	/** Opens the camera as the game does, and hands back a red photo of 240x240 px with the result. */
	private CamearActivity camera(int result) {
		princessmakeupspasalon game = launch();
		// Called from the test thread; the game activity's next started intent carries the
		// "fileName" extra.
		princessmakeupspasalon.OpenCamaraFullScreen("face.png");
		Intent started = shadowOf(game).getNextStartedActivity();
		// Built from that intent, so getStringExtra("fileName") in save sees "face.png".
		CamearActivity camera = Robolectric.buildActivity(CamearActivity.class, started).setup().get();
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// Answers the capture request as the camera app would, with the photo under "data"; result
		// decides between keeping it and cancelling.
		shadowOf(camera).receiveResult(capture.intent, result, new Intent().putExtra("data", photo));
		shadowOf(Looper.getMainLooper()).idle();
		return camera;
	}

	/** A touch with one pointer a pair of coordinates. */
	private static void touch(View view, int action, float... xy) {
		// Coordinates come in x, y pairs, one pair per pointer: 4 values give 2 pointers, and an
		// odd last value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Pointer count, ids and coordinates go in as built; metaState, buttonState, deviceId,
		// edgeFlags, source and flags are 0, and both precisions are 1.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePhotoIsDraggedPinchedAndSavedForTheGame() {
		CamearActivity camera = camera(Activity.RESULT_OK);
		CustomImageView photo = camera.photo;
		assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
		touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		// Dragging from (10, 10) to (60, 30) moves the margins by (50, 20).
		touch(photo, MotionEvent.ACTION_MOVE, 60, 30);
		// A jump to (10000, 10000) must leave the margins as they were.
		touch(photo, MotionEvent.ACTION_MOVE, 10000, 10000);
		assertEquals(50, params.leftMargin);
		assertEquals(20, params.topMargin);
		touch(photo, MotionEvent.ACTION_UP, 10000, 10000);
		touch(photo, MotionEvent.ACTION_DOWN, 60, 30);
		// The second pointer's index 1 is packed into the action; the fingers start 200 px apart.
		touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 30, 260, 30);
		// Spreading the fingers to 260 px apart grows the photo, and pinching them to 100 px
		// shrinks it.
		touch(photo, MotionEvent.ACTION_MOVE, 60, 30, 320, 30);
		assertEquals(300, params.height);
		touch(photo, MotionEvent.ACTION_MOVE, 60, 30, 160, 30);
		assertEquals(200, params.width);
		touch(photo, MotionEvent.ACTION_POINTER_UP, 60, 30, 160, 30);
		// After the second finger lifts, the remaining finger drags the photo alone.
		touch(photo, MotionEvent.ACTION_MOVE, 200, 60);
		assertEquals(90, params.leftMargin);
		assertEquals(50, params.topMargin);
		((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(1).performClick();
		Bitmap saved = BitmapFactory.decodeFile(new File(camera.getFilesDir(), "face.png").getPath());
		// (150, 120) lies inside the photo at margins (90, 50), while (20, 10), left of and above
		// it, stays transparent.
		assertEquals(Color.RED, saved.getPixel(150, 120));
		assertEquals(0, saved.getPixel(20, 10));
		assertTrue(camera.isFinishing());
	}

	@Test
	public void aCancelledCameraSavesNothing() {
		CamearActivity camera = camera(Activity.RESULT_CANCELED);
		assertTrue(camera.isFinishing());
		// A cancelled camera finishes the screen before save can run, so no file is written.
		assertFalse(new File(camera.getFilesDir(), "face.png").exists());
	}
}
