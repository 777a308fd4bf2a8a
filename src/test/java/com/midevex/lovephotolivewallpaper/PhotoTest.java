/*
 * Robolectric tests of getting a photo into SettingsActivity by camera or by gallery, and of the
 * frame path that runs from a frame tap through PhotoFrameActivity to what the Test wallpaper
 * engine draws. A ContentProvider registered under the MediaStore authority answers every query
 * with one row holding pickedPath. It answers every call with a file Uri for its argument, so the
 * activity's media store lookups work in the test.
 */
package com.midevex.lovephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;

import com.midevex.lovephotolivewallpaper.app.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/** The device's media store, as far as the photo jobs reach it: one picked row, and scans. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static, so a test can set it before delivering the gallery result; every query returns
		 * this value.
		 */
		static String pickedPath;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The one-value row fits only a one-column projection, because MatrixCursor rejects a
			// row whose length differs from its column count.
			MatrixCursor row = new MatrixCursor(projection);
			row.addRow(new Object[] { pickedPath });
			return row;
		}

		/** A scan hands back the scanned file's address (a real store: a content: one for it). */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is treated as a file path.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private SettingsActivity settings;

	@Before
	public void setUp() {
		TestSupport.reset();
		// Registered before the activity is built, so any media store call it makes reaches this
		// provider.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Lets work posted during setup run before a test taps anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks Camera or Gallery in the Choose dialog and returns what it started. */
	private IntentForResult choose(int option) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(option).performClick();
		IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		// The request must also be the next plain started activity, so both records show the same
		// intent.
		assertEquals(request.intent, shadowOf(settings).getNextStartedActivity());
		return request;
	}

	private static void writePicture(File file) throws Exception {
		// The target folder may not exist yet, so it is created first.
		file.getParentFile().mkdirs();
		// k2.jpg from the assets gives a real JPEG that decodes to a bitmap.
		try (InputStream picture = RuntimeEnvironment.getApplication().getAssets().open("k2.jpg")) {
			Files.copy(picture, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** The camera writes its picture to the file that the request names, then answers OK. */
	private void takePhoto() throws Exception {
		IntentForResult capture = choose(R.id.OpenCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// Writes the picture to the path of the EXTRA_OUTPUT Uri, as a camera app would.
		writePicture(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result is RESULT_OK with no data, since the picture is already in the file.
		shadowOf(settings).receiveResult(capture.intent, Activity.RESULT_OK, null);
	}

	@org.junit.Test
	public void cameraPhotoFromAddImageBecomesTheBackground() throws Exception {
		settings.findViewById(R.id.add_image).performClick();
		takePhoto();

		assertNotNull(Utils.imageBitmap);
		// A photo from Add Image sets Utils.one and starts no further activity.
		assertTrue(Utils.one);
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@org.junit.Test
	public void galleryPhotoFromAddImageBecomesTheBackground() throws Exception {
		settings.findViewById(R.id.add_image).performClick();
		IntentForResult pick = choose(R.id.OpenGallery);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		writePicture(picture);
		MediaStoreStandIn.pickedPath = picture.getPath();
		// The result carries a content address; the photo can only come from the provider's query
		// answer, pickedPath.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		assertNotNull(Utils.imageBitmap);
		assertTrue(Utils.one);
	}

	@org.junit.Test
	public void framedPhotoIsSavedForTheWallpaper() throws Exception {
		// A photo added on the same screen first does not keep the frame's photo from its frame.
		settings.findViewById(R.id.add_image).performClick();
		// Add Image first, then a frame tap on cell 2, then a second photo.
		takePhoto();
		TestSupport.tapFrame(settings, 2);
		takePhoto();
		// The photo taken after the frame tap clears Utils.one and starts PhotoFrameActivity.
		assertFalse(Utils.one);
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(PhotoFrameActivity.class.getName(), started.getComponent().getClassName());

		// The frame screen is built from the very intent that was started.
		PhotoFrameActivity frame = Robolectric.buildActivity(PhotoFrameActivity.class, started).setup().get();
		frame.findViewById(R.id.done).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.midevex.lovephotolivewallpaper/cache/lovephotowallpaper.jpg");
		// Done must leave a non-empty file at the fixed path under external storage and close the
		// screen.
		assertTrue(saved.length() > 0);
		assertTrue(frame.isFinishing());

		// Test here is this package's wallpaper service class, not the JUnit annotation, which is
		// why the test methods write org.junit.Test in full.
		WallpaperService.Engine engine = Robolectric.setupService(Test.class).onCreateEngine();
		engine.onVisibilityChanged(true);
		String drawn = TestSupport.nextFrame(engine).getDescription();
		// Making the engine visible draws a frame, and its description must show the saved file
		// scaled to 320 by 470.
		assertTrue(drawn, drawn.contains("lovephotowallpaper.jpg scaled to 320 x 470"));
	}
}
