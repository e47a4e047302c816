package com.ais.constants;

import java.io.File;

import org.cocos2dx.lib.AISActivity;

/** Stand-in for the maker's settings: where the promotion web service is. */
public class Config {
	/** The promotion service's stand-in: the folder "more" in the app's files folder. */
	public static File moreFolder;

	public static void init() {
		moreFolder = new File(AISActivity.test1.getFilesDir(), "more");
	}
}
