package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's activity. The engine's GL view and the game's C++ scenes are
 * not rebuilt: a plain placeholder shows where the game would be.
 */
public class Cocos2dxActivity extends Activity {

	/** The billing stand-in's answer to "remove ads": unpaid. Nothing in the app sets it. */
	private static boolean adsRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View game = new View(this);
		game.setBackgroundColor(Color.rgb(255, 192, 203));
		setContentView(game);
	}

	/** Whether "remove ads" is bought. */
	public static boolean checkAd() {
		return adsRemoved;
	}
}
