/*
 * Shows Utils.imageBitmap beneath the drawable Utils.frameId. Both statics are read only in
 * onCreate, so they must be set before this activity starts. Done composes a display-sized ARGB
 * bitmap with the photo stretched to fill it and the frame stretched over it. It writes that
 * bitmap as a JPEG at quality 90 and then finishes, whether or not the write succeeded.
 */
package com.midevex.lovephotolivewallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.midevex.lovephotolivewallpaper.app.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the chosen photo under the chosen frame. Done saves the two, screen-sized, as the
 * framed photo that the wallpaper Test reads, and closes.
 */
public class PhotoFrameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_frame);
		((ImageView) findViewById(R.id.photo)).setImageBitmap(Utils.imageBitmap);
		((ImageView) findViewById(R.id.frame)).setImageResource(Utils.frameId);

		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveFramedPhoto();
				finish();
			}
		});
	}

	private void saveFramedPhoto() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Both layers are stretched to the exact display size, so neither keeps its aspect ratio;
		// for example, a 1000x1000 photo on a 720x1280 screen becomes 720x1280.
		Bitmap framed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(framed);
		// With no photo, the saved picture is just the frame drawn over an empty canvas.
		if (Utils.imageBitmap != null) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.imageBitmap, width, height, true), 0, 0, null);
		}
		// The frame is drawn after the photo so that it sits on top.
		Bitmap frame = BitmapFactory.decodeResource(getResources(), Utils.frameId);
		canvas.drawBitmap(Bitmap.createScaledBitmap(frame, width, height, true), 0, 0, null);

		// The same place that Test reads the framed photo from.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				"/Android/data/" + getPackageName() + "/cache/");
		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream throws
		// and the catch below takes it.
		folder.mkdirs();
		try {
			// The file name is fixed, so each save replaces the previous framed photo.
			FileOutputStream out = new FileOutputStream(new File(folder, "lovephotowallpaper.jpg"));
			framed.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			// Failures are only printed; the click handler still calls finish afterwards.
			e.printStackTrace();
		}
	}
}
