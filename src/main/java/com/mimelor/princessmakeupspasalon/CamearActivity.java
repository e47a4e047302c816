/*
 * onCreate builds the screen and at once asks the camera app for a photo. onActivityResult then
 * puts the returned bitmap into the photo view, or closes the screen on any other result. save
 * renders the whole layout into a PNG file. save needs a measured layout, since
 * Bitmap.createBitmap throws on a zero width or height.
 */
package com.mimelor.princessmakeupspasalon;

import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Full screen: takes a photo with the device's camera app; the player drags, pinches and turns it into
 * place, and the button saves what the layout shows as PNG under the extra "fileName" in the app's files
 * folder, where the game reads it.
 */
public class CamearActivity extends Activity {
	private static final int TAKE_PHOTO = 1;
	RelativeLayout layout;
	CustomImageView photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		photo = new CustomImageView(this);
		layout.addView(photo, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(v -> save());
		// Added beside the layout rather than inside it, so layout.draw in save leaves the button
		// out of the saved image.
		addContentView(save, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Without EXTRA_OUTPUT the camera app returns only a small bitmap, under the "data"
			// extra.
			photo.setImageBitmap((Bitmap) data.getExtras().get("data"));
		} else {
			finish();
		}
	}

	void save() {
		// ARGB_8888 keeps an alpha channel, so areas the photo does not cover stay transparent
		// (pixel value 0) in the PNG.
		Bitmap shown = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(shown));
		try (FileOutputStream out = openFileOutput(getIntent().getStringExtra("fileName"), MODE_PRIVATE)) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("CamearActivity", "photo not saved", e);
		}
		// Runs even when writing failed, so the game gets control back with no file.
		finish();
	}
}
