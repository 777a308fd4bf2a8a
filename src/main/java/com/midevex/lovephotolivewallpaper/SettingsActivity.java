/*
 * Runs the wallpaper's settings screen. Each choice is written into the SharedPreferences file
 * named after the package, through one shared editor. The choices are single-choice dialogs for
 * effect shape and time interval, two on/off toggles, and a text dialog for the message, its font
 * and its colour. onCreate sizes every row from the screen's pixel width and height, restores the
 * two dialog selections, and starts a one-second Handler poll. That poll fills an app grid from
 * Utils.lastAppList once the list exists. A frame tap or the add button opens a camera-or-gallery
 * chooser; onActivityResult decodes the picked picture into Utils.imageBitmap, and the field one
 * then decides whether PhotoFrameActivity opens or only Utils.one is set.
 */
package com.midevex.lovephotolivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.lovephotolivewallpaper.app.ConnectionDetector;
import com.midevex.lovephotolivewallpaper.app.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Settings Activity, here the user can change the settings used by the
 * wallpaper: effect shape, time interval, touch actions, text, background
 * image, etc.
 */
@SuppressLint("NewApi")
public class SettingsActivity extends AppCompatActivity {

	//********** Variable Declaration **********//

	// Image Loader with Universal Image Loader Library
	public static Context context;
	/**
	 * Universal Image Loader singleton. It is configured once in onCreate and then handed to
	 * RecyclerAdapter for the frame thumbnails.
	 */
	ImageLoader imageloader;

	// Toolbar
	Toolbar toolbar;

	// variables for size and positions
	int height, width;

	// Check for Internet connectivity
	ConnectionDetector connectionDetector;
	/**
	 * Sampled once in onCreate. onResume and the polling runnable read only this stored value.
	 */
	private Boolean isInternetPresent = false;

	// Handler
	Handler handler = new Handler();
	/**
	 * Number of polls that found Utils.lastAppList still null. The runnable resets it to 0 when it
	 * reaches 25.
	 */
	public int count = 0;

	// These Layouts are used to let the user choose between the camera and
	// the gallery
	AlertDialog.Builder opencameragallery;
	/**
	 * Both chooser rows are looked up again from the freshly inflated view each time createdialog
	 * runs. Their click listeners dismiss alert before launching the camera or gallery.
	 */
	LinearLayout OpenCamera;
	LinearLayout OpenGallery;

	// Dialog
	AlertDialog alert;

	// Shared Preferences and Editor
	SharedPreferences sharedPref;
	/**
	 * One editor is shared by every listener. Each change is written with commit, which saves
	 * synchronously before the listener returns.
	 */
	SharedPreferences.Editor editor;

	// These are just used to get result after open camera of gallery
	int CAMERA_REQUEST = 12;
	/**
	 * Together with CAMERA_REQUEST, this is the request code onActivityResult matches to tell a
	 * gallery result from a camera result. The two values only need to differ from each other.
	 */
	int GALLERY_REQUEST = 35;
	/**
	 * True when the chooser was opened from the add button and false when it was opened by tapping
	 * a frame. onActivityResult reads it to choose between setting Utils.one and opening
	 * PhotoFrameActivity.
	 */
	boolean one;

	// Units
	Uri outputFileUri;
	/**
	 * Fixed JPEG file that the camera is asked to write to and that onActivityResult reads back.
	 * Each capture replaces the previous one.
	 */
	File sdImageMainDirectory;

	//******************* Effect Layout **********************//
	RelativeLayout fairyEffectShapeLayout;
	// String
	String[] effect_array;
	/**
	 * Index pre-checked when the effect dialog opens. getSharedPrefs loads it, and it is re-read
	 * from preferences after every pick.
	 */
	int fairycheckedItem;
	//******************* Time interval Layout **********************//
	RelativeLayout time_interval_layout;
	// String
	String[] time_interval_array;
	/**
	 * Parallel to time_interval_array: the label at index i is shown in the dialog, and the entry
	 * at the same index is stored under speedKey.
	 */
	String[] time_interval_array_options;
	/**
	 * Index pre-checked when the time dialog opens, kept in step with the stored time_interval
	 * value.
	 */
	int timeCheckedItem;
	//******************* Touch to Action Layout **********************//
	RelativeLayout touch_layout, touchimage_layout, touchtext_layout;
	RelativeLayout unlock_layout, unlock_layouttext_layout,
			unlock_layoutimage_layout;
	ImageView touch_on_off;
	ImageView unlock_on_off;
	//******************* Background Image/Frames Layout **********************//
	RelativeLayout add_layout;
	ImageView add_image;
	RecyclerView recyclerview;
	RelativeLayout recycle_layout;
	RecyclerAdapter recycleradapter;
	/**
	 * Static index of the frame last tapped in the strip. The tap handler sets it just before
	 * asking the adapter to rebind.
	 */
	public static int touch_position;
	/**
	 * Index 0 is the default background, which the tap handler refuses. Indices 1 to 7 are frames
	 * whose resource id is copied into Utils.frameId when tapped.
	 */
	int[] frames = { R.drawable.defaultbg, R.drawable.frame1, R.drawable.frame2,
			R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
			R.drawable.frame6, R.drawable.frame7 };
	//******************* Text Style Layout **********************//
	//Font Style
	Spinner Spinner1;
	/**
	 * preTypeFaceStyle is passed as the style argument of setTypeface, and 0 there is
	 * Typeface.NORMAL. preTypeFaceSelect remembers the last spinner index picked in the text
	 * dialog.
	 */
	int preTypeFaceStyle = 0, preTypeFaceSelect;
	/**
	 * Asset paths indexed by the stored textfontstyle value. The spinner position, that index and
	 * the fontTypeKey string stay in step because all three come from this one array.
	 */
	String typeFaceString[] = { "font/f1.otf", "font/f2.otf", "font/f3.ttf",
			"font/f4.ttf", "font/f5.ttf", "font/f6.ttf", "font/f7.ttf",
			"font/f8.ttf" };
	// Font Typeface
	public static Typeface App_Typeface;
	//******************** Text Layout **********************//
	EditText userText;
	// LinearLayout For Text
	RelativeLayout editTextRelative, textLayout;
	ImageView colorpickertextimage, textOk, textCancel;
	LinearLayout textlinear, textstylelinear, textcolorlinear;
	//******************** App Grid **********************//
	GridView grid;
	CacheAdapter gridAppAdapter;
	/**
	 * Replaced with a new ImageLoader_Object on every getView call of the grid adapter.
	 */
	ImageLoader_Object loader;
	//******************** ColorPicker Layout **********************//
	int color, fontcolor = Color.BLACK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set layout for Settings Activity
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_settings);

		// Get Device screen width and height
		DisplayMetrics metrics = new DisplayMetrics();
		// Pixel sizes are captured once, and every later size in this class is a fraction of them.
		// For example, on a 1080 x 1920 screen each settings row is 1920 / 10 = 192 px tall.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		// Check Internet Connection
		connectionDetector = new ConnectionDetector(SettingsActivity.this);
		// Read once here; every later connectivity check uses this snapshot.
		isInternetPresent = connectionDetector.isConnectingToInternet();

		// context variable to be used globally
		context = this;

		//******************* Action Bar Codding **********************//
		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setTitle("Settings");

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow only closes the screen. Nothing needs saving here because every
				// setting is committed at the moment it changes.
				finish();
			}
		});

		//******************** Set Image loader and it's options universal Image loader**********************/
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.showImageOnLoading(R.drawable.ic_stub).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// The memory and disk caches are each 50 * 1024 * 1024 = 52,428,800 bytes, served by five
		// loader threads, with debug logging on.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				.memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5).writeDebugLogs().build();

		imageloader = ImageLoader.getInstance();
		// Initialised here, before the same instance is handed to RecyclerAdapter further down.
		imageloader.init(config);

		File imageDirectory = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "aquarium" + File.separator);
		// The folder is created on the first run and reused afterwards.
		if (!imageDirectory.exists())
			imageDirectory.mkdirs();

		// A single fixed file name, so the camera always writes to the same place.
		sdImageMainDirectory = new File(imageDirectory, "myPicName.jpg");

		//********************* Get value from Shared Preference **********************/
		sharedPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		// Needs sharedPref assigned on the line above, so these three lines must stay in this
		// order.
		getSharedPrefs();

		//***************** Effect (Fairy Effect) ****************//
		add_layout = (RelativeLayout) findViewById(R.id.add_layout);
		// The add box is height/7 wide and height/5 tall. On a 1920-px-high screen that is 274 by
		// 384 px, because integer division drops the fraction of 274.28.
		add_layout.getLayoutParams().width = height / 7;
		add_layout.getLayoutParams().height = height / 5;

		fairyEffectShapeLayout = (RelativeLayout) findViewById(R.id.fairy_effect_layout);
		fairyEffectShapeLayout.getLayoutParams().width = width;
		fairyEffectShapeLayout.getLayoutParams().height = height / 10;
		fairyEffectShapeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The labels are reloaded each time the dialog opens; the pre-checked row comes
				// from fairycheckedItem.
				effect_array = getResources().getStringArray(R.array.Object);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SettingsActivity.this);
				builder.setTitle("Fairy Effect Shape");

				builder.setSingleChoiceItems(effect_array, fairycheckedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Tapping an entry saves its index at once and closes the dialog,
								// so there is no OK step. Cancel leaves the stored value
								// untouched.
								editor.putInt("fairy_effect_item", item);
								editor.commit();
								// Reads back the value just committed, so the next opening
								// pre-checks it.
								fairycheckedItem = sharedPref.getInt(
										"fairy_effect_item", 0);

								dialog.dismiss();

							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog multiDialog = builder.create();
				multiDialog.show();
				// The window size is applied after show(). It becomes 7/8 of the width and 3/4 of
				// the height, e.g. 1080 - 135 = 945 by 1920 - 480 = 1440 px.
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.copyFrom(multiDialog.getWindow().getAttributes());
				layoutParams.width = width - width / 8;
				layoutParams.height = height - height / 4;
				multiDialog.getWindow().setAttributes(layoutParams);

			}
		});

		//***************** Time Interval Layout ****************//
		time_interval_layout = (RelativeLayout) findViewById(R.id.time_interval_layout);
		time_interval_layout.getLayoutParams().width = width;
		time_interval_layout.getLayoutParams().height = height / 10;
		time_interval_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				time_interval_array = getResources().getStringArray(
						R.array.ObjectSpeed);
				// Indexed with the same item as the labels, so this array must be at least as long
				// as time_interval_array. Otherwise storing speedKey throws.
				time_interval_array_options = getResources().getStringArray(
						R.array.ObjectSpeedOptions);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SettingsActivity.this);
				builder.setTitle("Time Interval");
				builder.setSingleChoiceItems(time_interval_array,
						timeCheckedItem, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								editor.putInt("time_interval", item);
								// Stores the matching options entry under speedKey, not the
								// visible label, alongside the index used to pre-check the dialog.
								editor.putString("speedKey",
										time_interval_array_options[item]);
								editor.commit();
								timeCheckedItem = sharedPref.getInt(
										"time_interval", 0);

								dialog.dismiss();

							}
						})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				// Unlike the effect dialog, this one keeps its default window size.
				builder.create().show();

			}
		});

		//***************** Touch to Action Layout ****************//
		touch_layout = (RelativeLayout) findViewById(R.id.touch_layout);
		touch_layout.getLayoutParams().width = width;
		touch_layout.getLayoutParams().height = height / 10;
		touchtext_layout = (RelativeLayout) findViewById(R.id.touchtext_layout);
		// The row is split into a text part two thirds wide and a toggle part one third wide.
		// Because the division comes first, (width / 3) * 2 on a 1080-px screen gives 720.
		touchtext_layout.getLayoutParams().width = (width / 3) * 2;
		touchtext_layout.getLayoutParams().height = height / 10;
		touchimage_layout = (RelativeLayout) findViewById(R.id.touchimage_layout);
		touchimage_layout.getLayoutParams().width = width / 3;
		touchimage_layout.getLayoutParams().height = height / 10;

		touch_on_off = (ImageView) findViewById(R.id.touch_on_off);
		touch_on_off.getLayoutParams().width = width / 4;
		// The toggle icon is a quarter of the width by height/22, e.g. 270 by 87 px on a 1080 x
		// 1920 screen.
		touch_on_off.getLayoutParams().height = height / 22;

		// TouchKey defaults to true, so with nothing saved the touch toggle starts on. UnLockKey
		// below defaults to false.
		if (sharedPref.getBoolean("TouchKey", true)) {
			touch_on_off.setImageResource(R.drawable.toggle_on);
		} else {
			touch_on_off.setImageResource(R.drawable.toggle_off);
		}

		touch_on_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new state is decided from the stored value, not from the icon, and then both
				// are flipped. The default here must match the one used at startup, or the first
				// tap would disagree with what is shown.
				if (sharedPref.getBoolean("TouchKey", true)) {
					editor.putBoolean("TouchKey", false);
					touch_on_off.setImageResource(R.drawable.toggle_off);

				} else {
					editor.putBoolean("TouchKey", true);
					touch_on_off.setImageResource(R.drawable.toggle_on);

				}
				editor.commit();

			}
		});
		unlock_layout = (RelativeLayout) findViewById(R.id.touch_unlock_layout);
		unlock_layout.getLayoutParams().width = width;
		unlock_layout.getLayoutParams().height = height / 10;
		unlock_layouttext_layout = (RelativeLayout) findViewById(R.id.touch_unlock_text_layout);
		unlock_layouttext_layout.getLayoutParams().width = (width / 3) * 2;
		unlock_layouttext_layout.getLayoutParams().height = height / 10;
		unlock_layoutimage_layout = (RelativeLayout) findViewById(R.id.unlockimage_layout);
		unlock_layoutimage_layout.getLayoutParams().width = width / 3;
		unlock_layoutimage_layout.getLayoutParams().height = height / 10;

		unlock_on_off = (ImageView) findViewById(R.id.unlock_on_off);
		unlock_on_off.getLayoutParams().width = width / 4;
		unlock_on_off.getLayoutParams().height = height / 22;

		if (sharedPref.getBoolean("UnLockKey", false)) {
			unlock_on_off.setImageResource(R.drawable.toggle_on);
		} else {
			unlock_on_off.setImageResource(R.drawable.toggle_off);
		}

		unlock_on_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flip as the touch toggle but with a default of false, so on a fresh install
				// the first tap turns unlock on.
				if (sharedPref.getBoolean("UnLockKey", false)) {
					editor.putBoolean("UnLockKey", false);
					unlock_on_off.setImageResource(R.drawable.toggle_off);

				} else {
					editor.putBoolean("UnLockKey", true);
					unlock_on_off.setImageResource(R.drawable.toggle_on);

				}
				editor.commit();

			}
		});
		//***************** Text Layout ****************//
		textLayout = (RelativeLayout) findViewById(R.id.text_layout);
		textLayout.getLayoutParams().width = width;
		textLayout.getLayoutParams().height = height / 10;
		textLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textdialog();

			}
		});
		//***************** App Grid ****************//
		grid = (GridView) findViewById(R.id.appgrid);

		// When online, the grid is shown right away; the runnable later either fills it or hides
		// it.
		if (isInternetPresent) {
			grid.setVisibility(View.VISIBLE);
		}

		// The first poll runs one second from now. The runnable re-posts itself until the list
		// arrives or 25 tries pass, and onDestroy removes any pending post.
		handler.postDelayed(runnable, 1000);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes Utils.lastAppList directly, the same list CacheAdapter draws
				// from. The tapped cell therefore opens that entry's URL with ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Utils.lastAppList.get(position).getAppUrl()));
				startActivity(intent);
			}
		});
		//***************** Background Image Add ****************//
		add_image = (ImageView) findViewById(R.id.add_image);
		// height / 8.5 is computed in floating point and then truncated, so 1920 / 8.5 ≈ 225.88
		// becomes a 225-px square.
		add_image.getLayoutParams().width = (int) (height / 8.5);
		add_image.getLayoutParams().height = (int) (height / 8.5);

		add_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks this pick as a plain background, so onActivityResult sets Utils.one
				// instead of opening PhotoFrameActivity.
				one = true;
				createdialog();

			}

		});
		//***************** Touch Background Layout ****************//
		recycle_layout = (RelativeLayout) findViewById(R.id.recycle_layout);
		// The strip and the add box share the height/5 height.
		recycle_layout.getLayoutParams().height = height / 5;
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerview.getLayoutParams().height = height / 5;
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		recyclerview.setLayoutManager(layoutManager);
		recyclerview.setHasFixedSize(true);

		// Initialize the RecyclerView Adapter
		recycleradapter = new RecyclerAdapter(SettingsActivity.this, frames,
				width, height, imageloader);

		// Assign the RecyclerView Adapter
		recyclerview.setAdapter(recycleradapter);

		// Detect Click event on RecyclerView Item
		recyclerview.addOnItemTouchListener(new RecyclerTouchListener(this,
				recyclerview, new ClickListener() {

					@Override
					public void onClick(View view, final int position) {

						// Position 0 is the default background, which has no frame. A toast is
						// shown and no chooser opens.
						if (position == 0) {
							Toast.makeText(getApplicationContext(),
									"Please Select Other Frames",
									Toast.LENGTH_SHORT).show();
						} else {
							// Both flags are set to false before the chooser opens, so the picked
							// photo is routed to PhotoFrameActivity with Utils.frameId as its
							// frame.
							Utils.one = false;
							one = false;
							Utils.frameId = frames[position];
							touch_position = position;
							// Rebinds the strip after touch_position changes.
							recyclerview.getAdapter().notifyDataSetChanged();
							createdialog();
						}

					}

					@Override
					public void onLongClick(View view, int position) {

					}
				}));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the connectivity snapshot from onCreate; when offline, no banner is built.
		if (isInternetPresent) {
			displayAd();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the app-list polling posted in onCreate.
		handler.removeCallbacks(runnable);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar's done item and the home arrow both just close the screen.
		if (id == R.id.settings_done || id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	//******************** Banner Ads ********************/
	private void displayAd() {
		// Any exception while building or loading the banner is caught and dropped, and the screen
		// then shows no ad.
		try {
			RelativeLayout spaceLayout;
			// The spacer is 5 dp high, converted to pixels by SplashScreen.dpToPx.
			int heightInDP = 5;
			spaceLayout = (RelativeLayout) findViewById(R.id.bannerspace);
			spaceLayout.getLayoutParams().height = SplashScreen
					.dpToPx(heightInDP);

			// A new AdView is built on every call, with BANNER size and the unit id taken from
			// resources.
			final AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId(getResources()
					.getString(R.string.Banner_Ad_id));
			FrameLayout layout1 = (FrameLayout) findViewById(R.id.banner);
			// Runs on every resume: the new banner replaces the one added before.
			layout1.removeAllViews();
			layout1.addView(mAdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}

	}

	//******************** Function to get value from Shared Preference ********************/
	public void getSharedPrefs() {
		// The defaults of 0 pre-check the first entry of each dialog when nothing has been saved
		// yet.
		fairycheckedItem = sharedPref.getInt("fairy_effect_item", 0);
		timeCheckedItem = sharedPref.getInt("time_interval", 0);

	}

	//******************** Text Dialog ********************/
	private void textdialog() {
		// Builds the text dialog from saved values: bgTextKey (default APPBASIC), textfontstyle
		// (default 6, the seventh font) and FontColor (default black). Font and colour are
		// committed the moment they are picked. Only the typed text waits for OK, so Cancel
		// discards the text but keeps font and colour.
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				SettingsActivity.this);
		LayoutInflater factory = getLayoutInflater();
		View textEntryView = factory.inflate(R.layout.text_layout, null);
		dialog.setView(textEntryView);

		String userTextPref = sharedPref.getString("bgTextKey", "APPBASIC");
		// Used as an index into typeFaceString, so a stored value outside 0 to 7 would throw here.
		int fontStyle = sharedPref.getInt("textfontstyle", 6);
		int FontColor = sharedPref.getInt("FontColor", Color.BLACK);

		// Text Shape
		userText = (EditText) textEntryView.findViewById(R.id.userText);
		userText.setText(userTextPref);
		userText.setTypeface(
				Typeface.createFromAsset(getAssets(),
						typeFaceString[fontStyle]), preTypeFaceStyle);
		userText.setTextColor(FontColor);

		editTextRelative = (RelativeLayout) textEntryView
				.findViewById(R.id.edittextrelative);
		// The edit row is height/12 tall and each option row is height/13, e.g. 160 and 147 px on
		// a 1920-px screen.
		editTextRelative.getLayoutParams().height = height / 12;
		textlinear = (LinearLayout) textEntryView.findViewById(R.id.textlinear);
		textlinear.getLayoutParams().height = height / 13;
		textstylelinear = (LinearLayout) textEntryView
				.findViewById(R.id.textstylelinear);
		textstylelinear.getLayoutParams().height = height / 13;

		textcolorlinear = (LinearLayout) textEntryView
				.findViewById(R.id.textcolorlinear);
		textcolorlinear.getLayoutParams().height = height / 13;

		colorpickertextimage = (ImageView) textEntryView
				.findViewById(R.id.colorpickertextimage);
		colorpickertextimage.getLayoutParams().width = width / 11;
		// The colour swatch is square, width/11 on each side, e.g. 98 px on a 1080-px screen.
		colorpickertextimage.getLayoutParams().height = width / 11;
		colorpickertextimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens at the fontcolor field, which starts as black and holds the
				// last colour picked in this activity instance. It is not read from the saved
				// FontColor.
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
						SettingsActivity.this, fontcolor,
						new ColorPickerDialog.OnColorSelectedListener() {

							@Override
							public void onColorSelected(int color) {

								fontcolor = color;
								userText.setTextColor(fontcolor);
								editor.putInt("FontColor", color);
								// Saves the colour and sets FontColorKey to false. Both overloads
								// do the same work, whichever one the picker calls.
								editor.putBoolean("FontColorKey", false);
								editor.commit();

							}

							@Override
							public void onColorSelected(int color, Boolean b) {

								fontcolor = color;
								userText.setTextColor(fontcolor);
								editor.putInt("FontColor", color);
								editor.putBoolean("FontColorKey", false);
								editor.commit();
							}
						});
				colorPickerDialog.show();
			}
		});

		Spinner1 = (Spinner) textEntryView.findViewById(R.id.Spinner1);
		Spinner1.setSelection(preTypeFaceSelect);
		// The spinner box is width/2 on each side.
		Spinner1.getLayoutParams().width = width / 2;
		Spinner1.getLayoutParams().height = width / 2;

		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Only the text is saved on OK; an empty field is stored as an empty string.
				String et = userText.getText().toString();
				editor.putString("bgTextKey", et);
				editor.commit();
			}
		});

		dialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		MyFontStyleAdapter adapter = new MyFontStyleAdapter();
		Spinner1.setAdapter(adapter);
		Spinner1.setSelection(fontStyle);
		Spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Each pick redraws the edit field in the chosen font and commits both the asset
				// path and its index.
				userText.setTypeface(
						Typeface.createFromAsset(getAssets(),
								typeFaceString[i]), preTypeFaceStyle);
				preTypeFaceSelect = i;
				editor.putString("fontTypeKey", typeFaceString[i]);
				editor.putInt("textfontstyle", i);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		dialog.create().show();
	}

	/**
	 * Spinner adapter with one row per asset in typeFaceString, each row's label drawn in that
	 * font. getView inflates a new row and loads the typeface from assets on every call.
	 */
	public class MyFontStyleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeFaceString.length;
		}

		@Override
		public Object getItem(int position) {
			return typeFaceString[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.fonstylelayout, parent,
					false);
			TextView tv = (TextView) view.findViewById(R.id.fontstyle);
			tv.setTypeface(Typeface.createFromAsset(getAssets(),
					typeFaceString[position]));
			return view;
		}
	}

	// Object For Recycler View methods
	public interface ClickListener {
		/**
		 * Receives the tapped child view and its adapter position.
		 */
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	// Recycler Touch Listener Class for Detecting Click on RecyclerView Items
	class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		/**
		 * Used only to recognise a single tap. onSingleTapUp returns true, so onTouchEvent reports
		 * true on the up event of a tap and false for scrolls.
		 */
		private GestureDetector gestureDetector;
		private ClickListener clicklistener;

		public RecyclerTouchListener(Context context,
				final RecyclerView recycleView, ClickListener clicklistener) {

			this.clicklistener = clicklistener;
			gestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return true;
						}

					});

		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			// Runs for every touch before the children see it. The click fires only when the event
			// lands on a child and the detector reports a completed tap. It always returns false,
			// so scrolling and child touches carry on normally.
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clicklistener != null
					&& gestureDetector.onTouchEvent(e)) {
				clicklistener.onClick(child, rv.getChildAdapterPosition(child));
			}

			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}

	// Handler Runnable that waits for the app list, giving up after 25 tries
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// When the list exists and the device was online, the grid gets a fresh adapter, is
			// sized to its content and is shown, and nothing is re-posted. When the list exists
			// but the device was offline, neither branch re-posts, so polling also stops and the
			// grid is left as it was.
			if (Utils.lastAppList != null) {
				if (isInternetPresent) {
					gridAppAdapter = new CacheAdapter();
					grid.setAdapter(gridAppAdapter);
					getListViewSize(grid);
					grid.setVisibility(View.VISIBLE);
					handler.removeCallbacks(runnable);
				}
			} else {
				count = count + 1;
				// 25 failed checks at one second each is about 25 seconds before the grid is
				// hidden, the counter is reset and polling stops.
				if (count == 25) {
					count = 0;
					grid.setVisibility(View.GONE);
					handler.removeCallbacks(runnable);
					return;
				}
				handler.postDelayed(runnable, 1000);
			}

		}
	};

	//******************** Gridview Cache Adapter To Hold the Cache Images ********************/
	private class CacheAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the static list on every call, so the grid always reflects its current size.
			return Utils.lastAppList.size();
		}

		@Override
		public Object getItem(int position) {
			return Utils.lastAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when there is none to recycle. The holder caches the
			// lookups, and sizes are set once per inflated view.
			if (convertView == null) {
				convertView = View.inflate(
						getApplicationContext(),
						R.layout.app_grid_items, null);
				holder = new ViewHolder();
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.root);
				LayoutParams params = holder.layout.getLayoutParams();
				params.width = width / 2;
				// Cell height is height/3 - height/8, e.g. 640 - 240 = 400 px on a 1920-px screen.
				// The icon side below is width/3 - width/10, e.g. 360 - 108 = 252 px on a 1080-px
				// screen.
				params.height = (height / 3) - (height / 8);

				holder.appicon = (ImageView) convertView
						.findViewById(R.id.iv_cache_icon);
				LayoutParams param = holder.appicon.getLayoutParams();
				param.width = (width / 3) - (width / 10);
				param.height = (width / 3) - (width / 10);
				holder.appname = (TextView) convertView
						.findViewById(R.id.tv_cache_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new ImageLoader_Object is created for each bound cell and kept in loader. The icon
			// is drawn into holder.appicon through its imageLoader field.
			loader = new ImageLoader_Object(
					getApplicationContext());
			loader.imageLoader
					.displayImage(Utils.lastAppList.get(position).getImgUrl()
							.toString(), holder.appicon);
			holder.appname.setText(Utils.lastAppList.get(position).getAppName());
			Log.e("", position + "");
			return convertView;
		}

		class ViewHolder {
			RelativeLayout layout;

			ImageView appicon;

			TextView appname;
		}
	}

	//******************** DialogBox For Open Camera And Gallery For Background  ********************/
	public void createdialog() {
		// Builds and shows the camera-or-gallery chooser with the static context. Callers set the
		// field one first, so that the later result is routed correctly.
		opencameragallery = new AlertDialog.Builder(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate the custom layout/view
		View customView = inflater.inflate(R.layout.opencaremagarllerylayout,
				null);
		// Set the custom layout as alert dialog view
		opencameragallery.setView(customView);
		opencameragallery.setTitle(Html
				.fromHtml("<font color='#141414'>Choose</font>"));
		OpenCamera = (LinearLayout) customView.findViewById(R.id.OpenCamera);
		OpenCamera.getLayoutParams().height = width / 3;
		OpenGallery = (LinearLayout) customView.findViewById(R.id.OpenGallery);
		OpenGallery.getLayoutParams().height = width / 3;

		ImageView cameraimg = (ImageView) customView.findViewById(R.id.cameraimg);
		cameraimg.getLayoutParams().width = width / 6;
		cameraimg.getLayoutParams().height = width / 6;

		ImageView galleryimg = (ImageView) customView.findViewById(R.id.galleryimage);
		galleryimg.getLayoutParams().width = width / 6;
		galleryimg.getLayoutParams().height = width / 6;

		// Negative Btn
		opencameragallery.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		alert = opencameragallery.create();
		// Tapping outside does not close the chooser; only Cancel or back does.
		alert.setCanceledOnTouchOutside(false);

		// The button colour is set in onShow, once the dialog's buttons exist.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				alert.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setTextColor(Color.parseColor("#141414"));
			}
		});

		alert.show();

		// On Click Of open Camera then Camera will open
		OpenCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.dismiss();
				// The camera is told to write its output to the fixed file. onActivityResult reads
				// that same file rather than the returned intent.
				outputFileUri = Uri.fromFile(sdImageMainDirectory);
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});

		// On Click Of Open Gallery then Gallery will Open
		OpenGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.dismiss();
				// ACTION_PICK on the external images collection returns a content Uri for one
				// picture, which onActivityResult resolves to a file path.
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						GALLERY_REQUEST);
			}
		});

	}

	//******************** After open camera and gallery it use to  get selected image in the uri path ********************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both branches end the same way. The decoded picture goes into Utils.imageBitmap, then
		// one chooses between opening PhotoFrameActivity after a frame tap and setting Utils.one
		// after the add button. Cancelled results match neither branch and change nothing.
		Bitmap bitmap = null;

		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

			// The camera branch ignores data and decodes the file it asked the camera to write.
			Uri uri = Uri.fromFile(sdImageMainDirectory);

			try {
				bitmap = android.provider.MediaStore.Images.Media.getBitmap(
						context.getContentResolver(), uri);

			} catch (Exception e) {
				e.printStackTrace();

			}
			// A photo that could not be read is neither framed nor shown.
			if (bitmap == null) {
				return;
			}
			Utils.imageBitmap = bitmap;
			if (!one) {
				Intent i = new Intent(getApplicationContext(),
						PhotoFrameActivity.class);
				startActivity(i);

			} else {
				Utils.one = true;
			}

		}

		if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
			Bitmap bitmap1 = null;

			// A null intent, a null or empty cursor, or a failed decode all land in the catch and
			// leave Utils.imageBitmap unchanged; nothing is routed then.
			try {

				Uri uri = data.getData();
				// Asks the media store for the DATA column, which holds the picked item's file
				// path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(uri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				String picturePath = cursor.getString(columnIndex);

				cursor.close();

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The platform decoder may round inSampleSize down to a power of two. In that case
				// each side is halved, e.g. 3000 x 4000 decodes to 1500 x 2000.
				opts.inSampleSize = 3;

				// The DATA column can be null, for example for items without a local file; the
				// bitmap is then left as it was and nothing is routed.
				if (picturePath != null) {
					bitmap1 = BitmapFactory.decodeFile(picturePath, opts);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Image  Error", "****" + e.getMessage());

			}
			if (bitmap1 == null) {
				return;
			}
			Utils.imageBitmap = bitmap1;
			if (!one) {
				Intent i = new Intent(getApplicationContext(),
						PhotoFrameActivity.class);
				startActivity(i);

			} else {
				Utils.one = true;
			}

		}

	}

	//******************** Called this method from the cache Adapter and get the size of the GridView ********************/
	public static void getListViewSize(GridView myGridView) {
		// Sets the grid's height to fit every item. Each item view is measured unconstrained, the
		// heights are summed, 1 px is added per gap, and the total is halved because items sit two
		// per row. Example: 6 items of 400 px give 2400 + 5 = 2405, which is halved to 1202 by
		// integer division.
		ListAdapter myListAdapter = myGridView.getAdapter();
		if (myListAdapter == null) {
			// nothing to measure
			return;
		}
		// set listAdapter in loop for getting final size
		int totalHeight = 0;
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			// Passing null as convertView makes the adapter inflate a fresh view for every item,
			// so every item is built once here just for measuring.
			View listItem = myListAdapter.getView(size, null, myGridView);
			listItem.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			listItem.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			listItem.layout(0, 0, listItem.getMeasuredWidth(),
					listItem.getMeasuredHeight());
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// apply the measured height (two items per row)
		LayoutParams params = myGridView.getLayoutParams();
		params.height = totalHeight
				+ (1 * (myListAdapter.getCount() - 1));
		params.height = params.height / 2;
		myGridView.setLayoutParams(params);
		// print height of adapter on log
		Log.i("height of listItem:", String.valueOf(totalHeight));
	}

}
