/*
 * Robolectric tests of SettingsActivity's controls, each checked against the SharedPreferences
 * file named after the package. They cover the effect-shape and speed lists, the two toggles, and
 * the text dialog with its font spinner and ColorPickerDialog. They also cover the app grid and
 * banner online and offline, the two menu items that close the screen, and the frames strip. Each
 * test opens a fresh activity after TestSupport.reset().
 */
package com.midevex.lovephotolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.midevex.lovephotolivewallpaper.app.Utils;
import com.midevex.lovephotolivewallpaper.app.XmlDataParser_3;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Application app = TestSupport.reset();
		// Mode 0 is MODE_PRIVATE; the activity's choices are read back from this file.
		prefs = app.getSharedPreferences(app.getPackageName(), 0);
	}

	private SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static int toggleImage(SettingsActivity activity, int id) {
		// Reads which drawable resource the toggle's current image was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void effectShapeChoiceIsSavedAndCheckedNextTime() {
		// A phone's screen opens in touch mode, where the settings may take focus and scroll to it.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		SettingsActivity activity = open();
		shadowOf(Looper.getMainLooper()).idle();
		View effectShape = activity.findViewById(R.id.fairy_effect_layout);
		// The scrolling parent two levels up must still be at the top after opening.
		assertEquals(0, ((View) effectShape.getParent().getParent()).getScrollY());
		effectShape.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Eleven effect shapes are listed.
		assertEquals(11, shadowOf(dialog).getItems().length);

		// Picking item 7 saves that index under fairy_effect_item and dismisses the dialog.
		shadowOf(dialog).clickOnItem(7);
		assertEquals(7, prefs.getInt("fairy_effect_item", 0));
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.fairy_effect_layout).performClick();
		// Reopening the list shows the stored index as checked.
		assertEquals(7, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void speedChoiceSavesItsIndexAndSpeed() {
		SettingsActivity activity = open();
		activity.findViewById(R.id.time_interval_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

		assertEquals(3, prefs.getInt("time_interval", 0));
		// Index 3 is stored as the int 3, and its speed is stored as the string "8".
		assertEquals("8", prefs.getString("speedKey", null));
	}

	@Test
	public void togglesFlipTheirKeysAndImages() {
		SettingsActivity activity = open();
		// Defaults with nothing saved: touch is on and unlock is off.
		assertEquals(R.drawable.toggle_on, toggleImage(activity, R.id.touch_on_off));
		assertEquals(R.drawable.toggle_off, toggleImage(activity, R.id.unlock_on_off));

		activity.findViewById(R.id.touch_on_off).performClick();
		activity.findViewById(R.id.unlock_on_off).performClick();
		assertFalse(prefs.getBoolean("TouchKey", true));
		assertTrue(prefs.getBoolean("UnLockKey", false));
		assertEquals(R.drawable.toggle_off, toggleImage(activity, R.id.touch_on_off));
		assertEquals(R.drawable.toggle_on, toggleImage(activity, R.id.unlock_on_off));

		// A second click flips touch back, so each click inverts both the key and the image.
		activity.findViewById(R.id.touch_on_off).performClick();
		assertTrue(prefs.getBoolean("TouchKey", false));
		assertEquals(R.drawable.toggle_on, toggleImage(activity, R.id.touch_on_off));
	}

	@Test
	public void textDialogSavesTextOnOkAndFontAndColourWhenPicked() {
		SettingsActivity activity = open();
		activity.findViewById(R.id.text_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = (EditText) dialog.findViewById(R.id.userText);
		// With nothing saved, the text field starts with APPBASIC.
		assertEquals("APPBASIC", text.getText().toString());

		Spinner fonts = (Spinner) dialog.findViewById(R.id.Spinner1);
		// Eight fonts; position 2 saves font/f3.ttf, so the file numbers are one above the
		// position.
		assertEquals(8, fonts.getAdapter().getCount());
		fonts.setSelection(2);
		// Idling lets the spinner's selection callback run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("font/f3.ttf", prefs.getString("fontTypeKey", null));
		assertEquals(2, prefs.getInt("textfontstyle", 0));

		dialog.findViewById(R.id.colorpickertextimage).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog);
		ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// Child 2 of the swatch grid is red.
		swatches.getChildAt(2).performClick();
		assertEquals(Color.RED, prefs.getInt("FontColor", 0));
		// The picked colour is saved and is also applied to the field's text at once.
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertFalse(picker.isShowing());

		text.setText("Love");
		// Typing alone saves nothing; only OK writes bgTextKey.
		assertFalse(prefs.contains("bgTextKey"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Love", prefs.getString("bgTextKey", null));
	}

	@Test
	public void textDialogCancelKeepsTheSavedText() {
		// commit writes synchronously, so the activity finds Kept when it opens.
		prefs.edit().putString("bgTextKey", "Kept").commit();
		SettingsActivity activity = open();
		activity.findViewById(R.id.text_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.userText)).setText("Dropped");
		// Cancel leaves the stored text as it was.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Kept", prefs.getString("bgTextKey", null));
	}

	@Test
	public void onlineTheGridShowsTheLastFeedAndOpensItsPages() throws Exception {
		new XmlDataParser_3().parseXmlData(TestSupport.feed("grid", 3));
		// Pauses and resumes after setup; the banner's AdView is present right after that.
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().pause().resume().get();
		FrameLayout banner = (FrameLayout) activity.findViewById(R.id.banner);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// The grid is shown only after the clock moves forward, here by one second.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		GridView grid = (GridView) activity.findViewById(R.id.appgrid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getAdapter().getCount());

		// Grid position 1 opens the store page of grid1.
		grid.performItemClick(null, 1, 1);
		assertEquals("market://details?id=grid1", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineTheGridAndBannerStayAway() throws Exception {
		new XmlDataParser_3().parseXmlData(TestSupport.feed("grid", 3));
		// Going offline after the feed is parsed but before the screen opens.
		TestSupport.goOffline();
		SettingsActivity activity = open();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

		// Even after two seconds, the grid stays GONE and the banner has no child.
		assertEquals(View.GONE, activity.findViewById(R.id.appgrid).getVisibility());
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner)).getChildCount());
	}

	@Test
	public void doneAndHomeCloseTheScreen() {
		SettingsActivity done = open();
		shadowOf(done).clickMenuItem(R.id.settings_done);
		assertTrue(done.isFinishing());

		SettingsActivity home = open();
		// Both the done item and the home item finish the screen.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void framesStripRefusesTheFirstCellAndMarksAnotherAsTheFrame() {
		SettingsActivity activity = open();
		shadowOf(Looper.getMainLooper()).idle();

		// Cell 0 only shows a toast and opens no dialog.
		TestSupport.tapFrame(activity, 0);
		assertEquals("Please Select Other Frames", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Cell 3 records its position and frame id and opens the Choose dialog with its camera
		// option.
		TestSupport.tapFrame(activity, 3);
		assertEquals(3, SettingsActivity.touch_position);
		assertEquals(R.drawable.frame3, Utils.frameId);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(choose.isShowing());
		assertNotNull(choose.findViewById(R.id.OpenCamera));
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recyclerview);
		// Only cell 3 has the accent background; the others are transparent.
		assertEquals(Color.parseColor("#FF4081"),
				((ColorDrawable) strip.findViewHolderForAdapterPosition(3).itemView.getBackground()).getColor());
		assertEquals(Color.TRANSPARENT,
				((ColorDrawable) strip.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
	}
}
