package com.midevex.lovephotolivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.midevex.lovephotolivewallpaper.app.App;
import com.midevex.lovephotolivewallpaper.app.AppUtils;
import com.midevex.lovephotolivewallpaper.app.Load_apps;
import com.midevex.lovephotolivewallpaper.app.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared set-up of the tests: the app's static state, permission, network and feeds. */
public final class TestSupport {

	/** An icon that the feeds name. */
	public static final String ICON = "file:" + new File("src/main/res/drawable/spark1.png").getAbsolutePath();

	/** Clears what the app keeps in static fields between visits, grants storage, stays online. */
	public static Application reset() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity.appsList1.clear();
		Load_apps.appsList1.clear();
		Load_apps.appsList2.clear();
		Utils.lastAppList = new ArrayList<App>();
		Utils.one = false;
		Utils.imageBitmap = null;
		SettingsActivity.touch_position = 0;
		for (List<App> cache : List.of(AppUtils.lwpArrayList1, AppUtils.lwpArrayList2, AppUtils.toolsList1,
				AppUtils.toolsList2, AppUtils.psList1, AppUtils.psList2, AppUtils.pfList1, AppUtils.pfList2,
				AppUtils.gamesList1, AppUtils.gamesList2, AppUtils.moreList)) {
			cache.clear();
		}
		return app;
	}

	/** Background tasks wait in the returned list until a test runs them. */
	public static List<Runnable> holdTasks() {
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return tasks;
	}

	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Writes a feed of apps "<prefix>0".."<prefix>n-1" and returns its file: URL. */
	public static String feed(String prefix, int count) throws Exception {
		File file = File.createTempFile("feed-" + prefix, ".xml");
		try (FileWriter out = new FileWriter(file)) {
			out.write("<?xml version=\"1.0\"?>\n<apps>\n");
			for (int i = 0; i < count; i++) {
				out.write("<app><image>" + ICON + "</image><name>" + prefix + i + "</name><url>market://details?id="
						+ prefix + i + "</url></app>\n");
			}
			out.write("</apps>\n");
		}
		return "file:" + file.getAbsolutePath();
	}

	/** Taps a cell of the settings screen's frames strip, as a finger would. */
	public static void tapFrame(SettingsActivity activity, int position) {
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recyclerview);
		View cell = strip.findViewHolderForAdapterPosition(position).itemView;
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a wallpaper engine draw for a millisecond and returns what it drew then. */
	public static ShadowLegacyCanvas nextFrame(WallpaperService.Engine engine) {
		// Android allows drawing once the engine's surface exists; the host here has no surface.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		drawn.resetCanvasHistory();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
		return drawn;
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
