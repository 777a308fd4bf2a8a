/*
 * Robolectric tests of MainActivity, each starting a fully resumed activity and judging it by its
 * views, the intents it starts, the dialogs it shows and the files it writes. They cover the
 * toolbar, drawer rows, banner, default picture copy, storage permission prompt, buttons, exit
 * dialog and options menu, both online and offline. setUp calls TestSupport.reset() before every
 * test and keeps the list from TestSupport.holdTasks(), whose size tells a test what start queued.
 */
package com.midevex.lovephotolivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.lovephotolivewallpaper.app.AppUtils;
import com.midevex.lovephotolivewallpaper.app.Load_apps;
import com.midevex.lovephotolivewallpaper.app.XmlDataParser_lwp1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;
	private List<Runnable> tasks;

	@Before
	public void setUp() {
		// The Application returned here is kept for reading the assets that the copy test compares
		// against.
		app = TestSupport.reset();
		tasks = TestSupport.holdTasks();
	}

	private MainActivity start() {
		// setup() drives create, start, post-create, resume and visible, so the returned activity
		// is fully on screen.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void clickRow(MainActivity activity, int position) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// getView builds a fresh row to pass as the clicked view; the position and the id are both
		// the row index.
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
	}

	@Test
	public void startShowsTitleButtonsDrawerBannerAndLoadsFeeds() {
		MainActivity activity = start();

		assertEquals("Love Photo Live Wallpaper", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		assertNotNull(activity.findViewById(R.id.setwallpaper));
		assertNotNull(activity.findViewById(R.id.settings));
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Eight rows in the order asserted below; later tests click by this index: 0
		// LiveWallpapers, 2 Suits, 6 Rate Us, 7 Exit.
		assertEquals(8, drawer.getAdapter().getCount());
		String[] rows = new String[8];
		for (int i = 0; i < 8; i++) {
			rows[i] = ((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.textView)).getText()
					.toString();
		}
		assertArrayEquals(new String[] { "LiveWallpapers", "Tools", "Suits", "Frames", "More Apps", "Games",
				"Rate Us", "Exit" }, rows);
		// Online, the banner frame's first child is an AdView.
		assertTrue(((FrameLayout) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
		// Online, start queues exactly one task.
		assertEquals(1, tasks.size());
	}

	@Test
	public void offlineStartLoadsNoFeedAndNoBanner() {
		// Set before start, so the connectivity checks made while starting already see no network.
		TestSupport.goOffline();
		MainActivity activity = start();

		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner)).getChildCount());
		// Offline, start queues nothing and adds no banner.
		assertTrue(tasks.isEmpty());
	}

	@Test
	public void defaultPicturesAreCopiedIntoAnEmptyFolder() throws Exception {
		start();
		File folder = new File(Environment.getExternalStorageDirectory(), "autochangewallpaper");
		// The copy is not done by the time start returns: the first picture is still missing.
		assertFalse(new File(folder, "k1.jpg").exists());

		// Advancing the main looper's clock by 900 ms runs whatever is due by then, so the copy
		// must be scheduled within that time.
		shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);

		// Each of k1.jpg to k8.jpg must equal its asset byte for byte.
		for (int i = 1; i <= 8; i++) {
			try (InputStream asset = app.getAssets().open("k" + i + ".jpg")) {
				assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(folder, "k" + i + ".jpg").toPath()));
			}
		}
	}

	@Test
	public void oneFileInTheFolderSkipsAllDefaults() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "autochangewallpaper");
		folder.mkdirs();
		// A single one-byte file is enough for the folder to count as not empty.
		Files.write(new File(folder, "mine.jpg").toPath(), new byte[] { 1 });
		start();

		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		// Only mine.jpg remains, so no default was copied beside it.
		assertEquals(1, folder.list().length);
	}

	@Test
	public void storagePermissionDialogOpensDetailsAndShowsAgainOnReturn() {
		// Denied before setup, so the prompt appears while the activity starts.
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("App requires Storage permissions to work perfectly..!", shadowOf(dialog).getTitle());

		// The positive button opens this package's details page in system settings and closes the
		// dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent details = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.midevex.lovephotolivewallpaper", details.getData().toString());
		assertFalse(dialog.isShowing());

		// Pausing and resuming checks the permission again; since it is still denied, a new dialog
		// instance is shown.
		controller.pause().resume();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());

		// The negative button finishes the activity.
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void withPermissionNoDialogShows() {
		start();
		// With the permission granted, no alert dialog appears at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void setWallpaperOpensThePreviewOfTheTestService() {
		MainActivity activity = start();
		activity.findViewById(R.id.setwallpaper).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// Test is written in full because the simple name is taken by the imported org.junit.Test;
		// the extra names that wallpaper service class.
		assertEquals(new ComponentName(activity, com.midevex.lovephotolivewallpaper.Test.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void settingsButtonOpensSettings() {
		MainActivity activity = start();
		activity.findViewById(R.id.settings).performClick();

		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerRowsOpenCatalogueStoreAndExitDialog() {
		MainActivity activity = start();

		// Row 2 (Suits) stores its index in AppUtils.select and opens Load_apps.
		clickRow(activity, 2);
		assertEquals(2, AppUtils.select);
		assertEquals(Load_apps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Rate Us opens the store page for this package.
		clickRow(activity, 6);
		assertEquals("market://details?id=com.midevex.lovephotolivewallpaper",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Online, Exit shows a dialog with an exit image instead of finishing.
		clickRow(activity, 7);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertNotNull(exit.findViewById(R.id.exitImage));
	}

	@Test
	public void offlineDrawerExitFinishesAndOtherRowsShowNoInternet() {
		MainActivity activity = start();
		// Going offline after start shows that each drawer click checks connectivity again.
		TestSupport.goOffline();

		clickRow(activity, 0);
		// Offline, row 0 starts nothing and shows an alert with the no-internet message instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Sorry No Internet Connection please try again later",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		clickRow(activity, 7);
		// Offline, Exit finishes at once and shows no dialog.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogShowsFourFeedAppsThatOpenTheirPages() throws Exception {
		MainActivity activity = start();
		// Parses a four-entry feed straight away and calls onPostExecute(true) directly, without
		// any background step; the assertions show the entries are named exit0 to exit3.
		new XmlDataParser_lwp1().parseXmlData(TestSupport.feed("exit", 4));
		activity.new LoadApps().onPostExecute(true);

		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("exit0", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
		assertEquals("exit3", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());
		final ImageView fourth = (ImageView) dialog.findViewById(R.id.fourthImage);
		final Drawable stub = fourth.getDrawable();
		// Waits until the fourth image no longer shows the drawable it started with, then checks
		// that it became a bitmap.
		TestSupport.waitFor(() -> fourth.getDrawable() != stub);
		assertTrue(fourth.getDrawable() instanceof BitmapDrawable);

		// Tapping an app opens the store page of its package, exit3 here.
		fourth.performClick();
		assertEquals("market://details?id=exit3", shadowOf(activity).getNextStartedActivity().getDataString());

		// Cancel only dismisses the dialog; the activity keeps running.
		dialog.findViewById(R.id.cancelImage).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Another back press shows the dialog again, and its exit image finishes the activity.
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFeedOfFewerThanFourAppsLeavesTheExitDialogEmpty() throws Exception {
		MainActivity activity = start();
		// With three entries, appsList1 stays empty after onPostExecute, so the exit dialog shows
		// empty text and its images start nothing.
		new XmlDataParser_lwp1().parseXmlData(TestSupport.feed("short", 3));
		activity.new LoadApps().onPostExecute(true);

		assertTrue(MainActivity.appsList1.isEmpty());
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
		dialog.findViewById(R.id.firstImage).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void offlineBackFinishes() {
		TestSupport.goOffline();
		MainActivity activity = start();
		// Offline, back finishes without showing any dialog.
		activity.onBackPressed();

		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuOpensStoreSearchAndStorePage() {
		MainActivity activity = start();

		shadowOf(activity).clickMenuItem(R.id.more);
		// More opens a store search by publisher; the like item opens this package's store page.
		assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.action_like);
		assertEquals("market://details?id=com.midevex.lovephotolivewallpaper",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineOptionsMenuShowsNoInternet() {
		TestSupport.goOffline();
		MainActivity activity = start();

		shadowOf(activity).clickMenuItem(R.id.action_like);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Offline, the like item starts nothing and shows an alert.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
