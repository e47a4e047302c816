package com.gameimax.dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ais.constants.Config;

/**
 * Stand-in for the maker's promotion (ad) web service: the promotions are the PNG images of the folder
 * Config.moreFolder, in name order; frame.png there is the more-games button's frame. They show in plain
 * dialogs.
 */
public class AISNewDialog2 {
	public static ArrayList<Bitmap> moreImagesList;
	public static Bitmap frameBitmap;
	/** The promotion shown last. */
	public static AlertDialog dialog;
	private static Activity activity;
	private static boolean answered;

	public static void setupDialog(Activity act, String packageName, String store) {
		activity = act;
		ArrayList<Bitmap> images = new ArrayList<>();
		frameBitmap = null;
		File[] files = Config.moreFolder.listFiles();
		answered = files != null;
		if (answered) {
			Arrays.sort(files);
			for (File file : files) {
				Bitmap image = file.getName().endsWith(".png") ? BitmapFactory.decodeFile(file.getPath()) : null;
				if (file.getName().equals("frame.png")) {
					frameBitmap = image;
				} else if (image != null) {
					images.add(image);
				}
			}
		}
		moreImagesList = images;
	}

	/** The service answered. */
	public static boolean getMoreStatus() {
		return answered;
	}

	/** The service offers a promotion. */
	public static boolean getMainStatus() {
		return !moreImagesList.isEmpty();
	}

	public static void showMainAd() {
		show(moreImagesList.subList(0, 1));
	}

	public static void showMoreAd() {
		show(moreImagesList);
	}

	private static void show(List<Bitmap> promotions) {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for (Bitmap promotion : promotions) {
			ImageView image = new ImageView(activity);
			image.setImageBitmap(promotion);
			list.addView(image);
		}
		dialog = new AlertDialog.Builder(activity).setView(list).show();
	}
}
