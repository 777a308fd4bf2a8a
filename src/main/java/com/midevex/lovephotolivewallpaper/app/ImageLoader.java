/*
 * DisplayImage records which address each view now wants. It answers at once from the static
 * memory cache when it can; otherwise it shows the stub and submits a load to a five-thread pool
 * that every instance shares. The worker tries the file cache first, then downloads into it. It
 * posts the result to the main thread, which shows the bitmap only if the view still wants that
 * address.
 */
package com.midevex.lovephotolivewallpaper.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.midevex.lovephotolivewallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons from their addresses off the UI thread. Pictures are kept in memory and in a
 * file cache in the app's cache folder; a view shows ic_stub until its picture is ready, and keeps
 * it when the load fails.
 */
public class ImageLoader {

	/**
	 * Static with no size limit, so bitmaps stay for the life of the process and are shared by
	 * every instance.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let discarded views be collected. The value is the address a view last asked for,
	 * so a late load for an older address is dropped.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	/**
	 * The pool is static, so at most five loads run at once across all instances.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "appicons");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.ic_stub);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// A failed load caches nothing and leaves the stub showing, so the next
				// DisplayImage for that address tries again.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been recycled for another address meanwhile.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by url.hashCode(), so two addresses with the same hash share one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			return bitmap;
		}
		try {
			URLConnection connection = new URL(url).openConnection();
			// Connect and read each allow 30 seconds; a timeout throws and ends in the catch.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			// Decoding returns null if the downloaded bytes are not an image; the caller then
			// caches and shows nothing.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception ex) {
			// Removes a partly written file, so a later call does not decode it from the file
			// cache.
			file.delete();
			return null;
		}
	}
}
