/*
 * Tests the live wallpaper engine under Robolectric by reading the shadow canvas's text
 * description of what one frame drew. Each test clears the app's static state, creates and shows
 * an engine, and lets it draw through TestSupport.nextFrame. It then checks the description for
 * bitmaps, colors and coordinates. Settings are written to the package-named preferences before
 * the engine is shown, or the engine is shown again after writing them. shapesOfPass groups the
 * coordinates that AT extracts by the "draw color" fill that starts each pass.
 */
package com.midevex.lovephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.midevex.lovephotolivewallpaper.app.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Matches the " at (x,y)" the shadow canvas writes after a bitmap draw; minus signs are
	 * allowed so shapes past the left or top edge still parse, e.g. " at (100,-52)" gives groups
	 * "100" and "-52".
	 */
	private static final Pattern AT = Pattern.compile(" at \\((-?\\d+),(-?\\d+)\\)");

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Application app = TestSupport.reset();
		// Mode 0 is private; the tests put their settings in this package-named file and expect
		// the engine to use them.
		prefs = app.getSharedPreferences(app.getPackageName(), 0);
	}

	/** The engine as Android creates and shows it. */
	private WallpaperService.Engine showEngine() {
		// setupService creates the service, and the engine only draws once it is visible, as
		// hiddenOrDestroyedTheEngineStopsDrawing shows.
		WallpaperService.Engine engine = Robolectric.setupService(Test.class).onCreateEngine();
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** The positions of the shapes in one pass over them (one per "draw color"). */
	private static List<int[]> shapesOfPass(String drawn, int pass) {
		List<int[]> shapes = new ArrayList<int[]>();
		// The description starts with "draw color", so element 0 of the split is empty and pass n
		// sits at index n + 1; asking for a pass that was not drawn throws
		// ArrayIndexOutOfBoundsException.
		Matcher at = AT.matcher(drawn.split("draw color")[pass + 1]);
		while (at.find()) {
			shapes.add(new int[] { Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2)) });
		}
		return shapes;
	}

	@org.junit.Test
	public void visibleEngineTakesTheSettingsAndPaintsBackgroundShapesAndText() {
		// Item 7 is expected to pick the spark shapes and not the heart ones; speed is stored as a
		// string, "10", and the test expects shape 1 to move 10 pixels per pass.
		prefs.edit().putInt("fairy_effect_item", 7).putString("speedKey", "10").putString("bgTextKey", "Love")
				.putInt("FontColor", Color.RED).putString("fontTypeKey", "font/f3.ttf").commit();
		ShadowLegacyCanvas frame = TestSupport.nextFrame(showEngine());
		String drawn = frame.getDescription();

		// 320 x 470 is the host's default screen, so the background fills it after a black fill.
		assertTrue(drawn, drawn.startsWith("draw color " + Color.BLACK
				+ "\nBitmap for resource:com.midevex.lovephotolivewallpaper:drawable/defaultbg scaled to 320 x 470"));
		assertTrue(drawn.contains("drawable/spark1 scaled"));
		assertFalse(drawn.contains("drawable/heart"));
		assertEquals(14, shapesOfPass(drawn, 0).size());
		// Between two passes only shape 1 moves: left and down by the chosen speed.
		int[] before = shapesOfPass(drawn, 0).get(1);
		int[] after = shapesOfPass(drawn, 1).get(1);
		assertEquals(before[0] - 10, after[0]);
		assertEquals(before[1] + 10, after[1]);

		TextHistoryEvent text = frame.getDrawnTextEvent(0);
		assertEquals("Love", text.text);
		assertEquals(Color.RED, text.paint.getColor());
		assertNotNull(text.paint.getTypeface());
		// 160 is half the 320-pixel width.
		assertEquals(160f, text.x, 0f);
	}

	@org.junit.Test
	public void bothShapeGroupsFadeToZeroInStepsThroughAWholeCycle() {
		WallpaperService.Engine engine = showEngine();
		for (String group : new String[] { "paint_obj", "paint_obj1" }) {
			final List<Integer> alphas = new ArrayList<Integer>();
			// Swaps each shape group's Paint for one that records every alpha after it is set;
			// getAlpha returns the stored value in the 0..255 range.
			ReflectionHelpers.setField(engine, group, new Paint() {
				@Override
				public void setAlpha(int alpha) {
					super.setAlpha(alpha);
					alphas.add(getAlpha());
				}
			});
			for (int frame = 0; frame < 30; frame++) {
				TestSupport.nextFrame(engine);
			}
			// Over 30 frames each group must reach 0, and no two successive alphas may differ by
			// more than 6, so the fade is gradual and never jumps.
			assertEquals(group + " " + alphas, 0, (int) Collections.min(alphas));
			for (int pass = 1; pass < alphas.size(); pass++) {
				assertTrue(group + " " + alphas, Math.abs(alphas.get(pass) - alphas.get(pass - 1)) <= 6);
			}
		}
	}

	@org.junit.Test
	public void aTouchStartsATrailAndTheSwitchesTurnTrailAndShapesOff() {
		WallpaperService.Engine engine = showEngine();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		String drawn = TestSupport.nextFrame(engine).getDescription();
		// The touch point is drawn as a 30 x 30 bitmap exactly where the finger went down.
		assertTrue(drawn, drawn.contains("scaled to 30 x 30 with filter true at (100,200)"));
		assertTrue(drawn.contains("at (100,198)"));
		// 28 pixels a frame: after 9 more frames the point has left the top edge and is dropped.
		for (int frame = 0; frame < 9; frame++) {
			TestSupport.nextFrame(engine);
		}
		// After the eleventh frame no trail bitmap remains in the x = 100 column.
		assertFalse(TestSupport.nextFrame(engine).getDescription().contains("with filter true at (100,"));

		prefs.edit().putBoolean("TouchKey", false).putBoolean("UnLockKey", false).commit();
		// The engine is shown again after the switches change, and the frame after a touch then
		// holds no positioned bitmaps at all: neither trail nor shapes.
		engine.onVisibilityChanged(true);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		assertFalse(AT.matcher(TestSupport.nextFrame(engine).getDescription()).find());
	}

	@org.junit.Test
	public void theChosenPhotoIsTheBackgroundWhileOne() {
		Utils.imageBitmap = BitmapFactory.decodeResource(
				org.robolectric.RuntimeEnvironment.getApplication().getResources(), R.drawable.heart4);
		// With Utils.one set, the decoded heart4 replaces defaultbg at the same 320 x 470 size.
		Utils.one = true;

		String drawn = TestSupport.nextFrame(showEngine()).getDescription();
		assertTrue(drawn, drawn.contains("drawable/heart4 scaled to 320 x 470"));
		assertFalse(drawn.contains("defaultbg"));
	}

	@org.junit.Test
	public void hiddenOrDestroyedTheEngineStopsDrawing() {
		WallpaperService.Engine engine = showEngine();
		assertFalse(TestSupport.nextFrame(engine).getDescription().isEmpty());

		engine.onVisibilityChanged(false);
		assertTrue(TestSupport.nextFrame(engine).getDescription().isEmpty());
		// A zero next-task time means nothing is left scheduled on the main looper, so hiding the
		// engine also ends its frame loop; destroying the surface is checked the same way below.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		engine.onVisibilityChanged(true);
		assertFalse(TestSupport.nextFrame(engine).getDescription().isEmpty());
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertTrue(TestSupport.nextFrame(engine).getDescription().isEmpty());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
