package com.mimelor.princessmakeupspasalon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.ais.constants.Constants;
import com.gameimax.dialog.AISNewDialog2;

/** The main activity as the game runs it: launch, banner, more-games button, and the game's calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	private final List<Runnable> tasks = new ArrayList<>();

	@Before
	public void reset() {
		Constants.STORE = "1";
		AISActivity.shouldShowAlert = false;
		AISNewDialog2.moreImagesList = null;
		ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "adsRemoved", false);
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
	}

	private princessmakeupspasalon launch() {
		princessmakeupspasalon activity = Robolectric.buildActivity(princessmakeupspasalon.class).setup().get();
		runTasks();
		return activity;
	}

	private void runTasks() {
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes promotions of 300x200 px, and the frame, in the service stand-in's folder. */
	private void promotions(String... names) throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "more");
		folder.mkdirs();
		for (String name : names) {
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
		return (TextView) content(activity).getChildAt(1);
	}

	private static ViewPager moreButton(princessmakeupspasalon activity) {
		return (ViewPager) ((RelativeLayout) content(activity).getChildAt(2)).getChildAt(0);
	}

	/** Runs a call as the game does, from its own thread, then lets the UI thread do what it posted. */
	private static void fromGame(Runnable call) throws InterruptedException {
		Thread game = new Thread(call);
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheBannerAtTheBottomUnpaid() {
		princessmakeupspasalon activity = launch();
		assertSame(activity, princessmakeupspasalon.getAd());
		assertEquals("Ad", banner(activity).getText().toString());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner(activity).getLayoutParams()).gravity);
		assertTrue(banner(activity).isShown());
		assertFalse(Cocos2dxActivity.checkAd());
	}

	@Test
	public void storeSevenHasNoBannerAndNoPromotions() throws Exception {
		promotions("a.png", "b.png");
		Constants.STORE = "7";
		princessmakeupspasalon activity = launch();
		assertEquals(1, content(activity).getChildCount());
		assertNull(AISNewDialog2.moreImagesList);
		activity.adshow();
		activity.adup();
	}
}
