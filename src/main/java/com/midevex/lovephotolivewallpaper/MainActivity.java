/*
 * Main screen of a live wallpaper app. onCreate measures the screen and builds a pulsing scale
 * animation, then initviews sizes views from the screen width, wires the wallpaper and settings
 * buttons, and, when online, starts LoadApps and shows a banner ad. A delayed task seeds an
 * external folder with eight bundled images through copyImage and copyFile. The drawer list and
 * the toolbar menu route taps by position or item id, and show a no-internet dialog when offline.
 * isInternetPresent is state shared by the drawer, back handling, exitDialog and the menu;
 * exitDialog shows four entries from the static appsList1, which LoadApps fills.
 */
package com.midevex.lovephotolivewallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.lovephotolivewallpaper.app.Adapter_NavigationDrawerList;
import com.midevex.lovephotolivewallpaper.app.App;
import com.midevex.lovephotolivewallpaper.app.AppUtils;
import com.midevex.lovephotolivewallpaper.app.ConnectionDetector;
import com.midevex.lovephotolivewallpaper.app.ImageLoader;
import com.midevex.lovephotolivewallpaper.app.ItemObject;
import com.midevex.lovephotolivewallpaper.app.Load_apps;
import com.midevex.lovephotolivewallpaper.app.XmlDataParser_3;
import com.midevex.lovephotolivewallpaper.app.XmlDataParser_lwp1;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {

	TextView txt1, txt2, txt3, txt4, moretext, appNameNav;
	/**
	 * These lists are static, so they outlive any one activity instance. appsList1 is the list
	 * exitDialog reads for its four promoted entries. appsList starts null, while the other two
	 * start empty.
	 */
	public static List<App> appsList, appsList1 = new ArrayList<App>(), appsList2 = new ArrayList<App>();

	ImageView shapp1, shapp2, shapp3, shapp4, setwall;
	ImageView settings;
	Toolbar topToolBar;
    RelativeLayout my_siderelativelayout,headerview;
    ImageView circleview;
	ListView mDrawerList;
	ImageLoader loader;
	private ConnectionDetector cd;

	private Animation animation;
	/**
	 * Static, so it holds the drawer of the most recently created instance.
	 */
	public static DrawerLayout my_drawerlayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Pixel sizes set in onCreate. Every size in initviews and exitDialog is derived from them, so
	 * they must be set before initviews runs.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Set true only when the user taps Ok in the permission dialog. onResume asks again only after
	 * that, so returning from settings without granting reopens the dialog, while the first
	 * onResume after onCreate does not show a second copy.
	 */
	boolean perm = false;
	/**
	 * Cached connectivity result, read by onBackPressed, exitDialog and the menu. It is refreshed
	 * only in onCreate and on each drawer tap.
	 */
	private Boolean isInternetPresent = false;
    CardView card_view2;
    int count=0;

	/**
	 * Created with no arguments during construction, so it posts to the main thread's looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Ends with a slash so that file names like k1.jpg can be appended directly.
	 */
	private String dataPath;
	/**
	 * Scratch field that both the delayed seeding task and copyImage overwrite.
	 */
	private File file;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		loader = new ImageLoader(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// Scales from full size to 90% around the view's centre for 300 ms, then reverses, and
		// repeats forever. The result is a 1 to 0.9 to 1 pulse every 600 ms, shared by the four
		// images in exitDialog.
		animation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		// initviews reads isInternetPresent and the screen sizes, so it must run after both are
		// set above.
		initviews();
		// When storage write access is missing at startup, the dialog sends the user to this app's
		// settings page.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permssiondialog();
		}

	}

	private void initviews() {
		moretext = (TextView) findViewById(R.id.moretext);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);
		setwall = (ImageView) findViewById(R.id.setwallpaper);
		// The wallpaper and settings buttons are squares one third of the width; for example, 1080
		// px gives 360 px. The four shapp icons below are one fifth, giving 216 px.
		setwall.getLayoutParams().width = screenWidth / 3;
		setwall.getLayoutParams().height = screenWidth / 3;
		settings = (ImageView) findViewById(R.id.settings);
		settings.getLayoutParams().width = screenWidth / 3;
		settings.getLayoutParams().height = screenWidth / 3;
		shapp1 = (ImageView) findViewById(R.id.shapp1);
		shapp1.getLayoutParams().width = screenWidth / 5;
		shapp1.getLayoutParams().height = screenWidth / 5;
		shapp2 = (ImageView) findViewById(R.id.shapp2);
		shapp2.getLayoutParams().width = screenWidth / 5;
		shapp2.getLayoutParams().height = screenWidth / 5;
		shapp3 = (ImageView) findViewById(R.id.shapp3);
		shapp3.getLayoutParams().width = screenWidth / 5;
		shapp3.getLayoutParams().height = screenWidth / 5;
		shapp4 = (ImageView) findViewById(R.id.shapp4);
		shapp4.getLayoutParams().width = screenWidth / 5;
		shapp4.getLayoutParams().height = screenWidth / 5;

		setwall.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View view) {
				// On API levels above ICE_CREAM_SANDWICH_MR1, the preview for the Test component
				// opens directly. Older devices get only the general live wallpaper chooser.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, Test.class));
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(intent);
				}
			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		});



		// Offline at startup, the label is hidden and no feeds or ads load, so appsList1 keeps
		// whatever it held before.
		if (isInternetPresent) {
			moretext.setVisibility(View.VISIBLE);
			new LoadApps().execute("");
			displayAd();
		} else {
			moretext.setVisibility(View.GONE);
		}

		dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/autochangewallpaper/";
		file = new File(dataPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Copy the bundled default images when the wallpaper folder is empty
		mHandler.postDelayed(new Runnable() {

			@SuppressWarnings("unused")
			@Override
			public void run() {
				// file.list() returns null when the path is not a readable directory; that case is
				// treated like an empty folder. Each of k1 to k8 is then copied only if it is
				// absent. This runs on the main thread 900 ms after posting.
				file = new File(dataPath);
				String[] checkerlist = file.list();
				if (checkerlist == null || checkerlist.length == 0) {
					file = new File(dataPath + "k1.jpg");
					if (!file.exists()) {
						copyImage(1);
					}
					file = new File(dataPath + "k2.jpg");
					if (!file.exists()) {
						copyImage(2);
					}
					file = new File(dataPath + "k3.jpg");
					if (!file.exists()) {
						copyImage(3);
					}
					file = new File(dataPath + "k4.jpg");
					if (!file.exists()) {
						copyImage(4);
					}
					file = new File(dataPath + "k5.jpg");
					if (!file.exists()) {
						copyImage(5);
					}
					file = new File(dataPath + "k6.jpg");
					if (!file.exists()) {
						copyImage(6);
					}
					file = new File(dataPath + "k7.jpg");
					if (!file.exists()) {
						copyImage(7);
					}
					file = new File(dataPath + "k8.jpg");
					if (!file.exists()) {
						copyImage(8);
					}
				}

			}
		}, 900);

		topToolBar = (Toolbar) findViewById(R.id.toolbar);
		topToolBar.setTitle(getResources().getString(R.string.app_name));
		topToolBar.setTitleTextColor(Color.WHITE);
		Drawable mDrawable = topToolBar.getBackground();
        // An alpha of 40 out of 255 leaves the toolbar background mostly transparent.
        mDrawable.setAlpha(40);
		setSupportActionBar(topToolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

        my_siderelativelayout = (RelativeLayout) findViewById(R.id.sideview);
        // The side panel takes two thirds of the width, for example 720 px of 1080. The header
        // takes a third of the height, and the circle image is a square a third of the width.
        my_siderelativelayout.getLayoutParams().width = screenWidth - (screenWidth/3);
        my_drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        headerview=(RelativeLayout)findViewById(R.id.headerview);
        headerview.getLayoutParams().height=screenHeight/3;

        circleview=(ImageView)findViewById(R.id.circleview);
        circleview.getLayoutParams().height=screenWidth/3;
        circleview.getLayoutParams().width=screenWidth/3;
        appNameNav=(TextView)findViewById(R.id.appNameNav);
        appNameNav.setText(getResources().getString(R.string.app_name));
		// Both overrides call invalidateOptionsMenu, so the menu is rebuilt each time the drawer
		// opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, my_drawerlayout, topToolBar, R.string.drawer_open, R.string.drawer_close) {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu();

			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
		};
		my_drawerlayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// syncState matches the hamburger icon to the drawer's current open or closed state.
		mDrawerToggle.syncState();

		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		List<ItemObject> rowItems = new ArrayList<ItemObject>();

		// The order of additions fixes the positions 0 to 7 that the click listener tests: 6 is
		// Rate Us and 7 is Exit.
		rowItems.add(new ItemObject("LiveWallpapers", R.drawable.livewallpaper));

		rowItems.add(new ItemObject("Tools", R.drawable.tools));
		rowItems.add(new ItemObject("Suits", R.drawable.suit));
		rowItems.add(new ItemObject("Frames", R.drawable.frames1));
		rowItems.add(new ItemObject("More Apps", R.drawable.moreapps1));
		rowItems.add(new ItemObject("Games", R.drawable.gamepad));
		rowItems.add(new ItemObject("Rate Us", R.drawable.rateus));
		rowItems.add(new ItemObject("Exit", R.drawable.exitapp));

		Adapter_NavigationDrawerList adapter = new Adapter_NavigationDrawerList(this, rowItems, screenWidth, screenHeight);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// Connectivity is checked again on each tap because the value from onCreate may be
				// stale. This also updates the field that onBackPressed and exitDialog() read.
				isInternetPresent = cd.isConnectingToInternet();
				my_drawerlayout.closeDrawers();
				if (!isInternetPresent) {
					// Offline, only Exit works, and it finishes at once without the exit dialog.
					// Every other row shows the no-internet dialog.
					if (postion == 7) {
						MainActivity.this.finish();
					} else {
						no_Internet_Dialouge();
					}
				} else {
					// The position is stored in AppUtils.select for every row, including 6 and 7.
					// Positions 0 to 5 all open Load_apps.
					AppUtils.select = postion;
					if (postion == 6 || postion == 7) {
						if (postion == 6) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						} else {
							exitDialog();
						}
					} else {
						Intent intent = new Intent(MainActivity.this, Load_apps.class);
						startActivity(intent);
					}
				}
			}
		});

	}

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics session is tied to onStart and onStop, so it spans only the time the
        // activity is visible.
        FlurryAgent.onStartSession(this, getString(R.string.Flurry_id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// perm is true only after the user was sent to settings, so this re-check covers returning
		// from there still without storage access.
		if ((perm) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
			permssiondialog();
		}
	}

	private void permssiondialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only Ok or Exit closes it. Exit finishes the activity.
		builder.setCancelable(false);
		builder.setTitle("App requires Storage permissions to work perfectly..!");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				perm = true;
				dialog.dismiss();
				// Opens the system details page for this package so that the user can grant
				// storage access there.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
			}
		});

		builder.show();
	}

	public void no_Internet_Dialouge() {
		AlertDialog.Builder builder;
		// From API 21 on, the Material alert theme is used; older devices use the default dialog
		// theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		// Both buttons only dismiss, so the dialog is purely informational.
		builder.setMessage("Sorry No Internet Connection please try again later").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Maps key 1 to 8 to asset kN.jpg and to the same file name under dataPath, then streams one
	 * into the other. Exceptions are caught and ignored, so the seeding task in initviews goes on
	 * with the next key.
	 */
	public void copyImage(int key) {
		InputStream inputStream = null;
		OutputStream outputStream;
		AssetManager assetManager = getAssets();
		try {
			if (key == 1) {
				inputStream = assetManager.open("k1.jpg");
			}
			if (key == 2) {
				inputStream = assetManager.open("k2.jpg");
			}
			if (key == 3) {
				inputStream = assetManager.open("k3.jpg");
			}
			if (key == 4) {
				inputStream = assetManager.open("k4.jpg");
			}
			if (key == 5) {
				inputStream = assetManager.open("k5.jpg");
			}
			if (key == 6) {
				inputStream = assetManager.open("k6.jpg");
			}
			if (key == 7) {
				inputStream = assetManager.open("k7.jpg");
			}
			if (key == 8) {
				inputStream = assetManager.open("k8.jpg");
			}

			if (key == 1) {
				file = new File(dataPath + "k1.jpg");
			}
			if (key == 2) {
				file = new File(dataPath + "k2.jpg");
			}
			if (key == 3) {
				file = new File(dataPath + "k3.jpg");
			}
			if (key == 4) {
				file = new File(dataPath + "k4.jpg");
			}
			if (key == 5) {
				file = new File(dataPath + "k5.jpg");
			}
			if (key == 6) {
				file = new File(dataPath + "k6.jpg");
			}
			if (key == 7) {
				file = new File(dataPath + "k7.jpg");
			}
			if (key == 8) {
				file = new File(dataPath + "k8.jpg");
			}

			// FileOutputStream truncates an existing file, so the asset fully replaces any earlier
			// contents.
			if (!file.exists()) {
				file.createNewFile();
			}
			outputStream = new FileOutputStream(file);
			copyFile(inputStream, outputStream);
			// The input is closed first, then the output is flushed and closed, after the copy
			// finishes.
			inputStream.close();
			outputStream.flush();
			outputStream.close();
		} catch (Exception exception) {

		}

	}

	/**
	 * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read. For
	 * example, 2500 bytes are written as 1024, 1024 and 452. It closes neither stream; the caller
	 * owns them.
	 */
	public void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, read);
		}
	}

	/**
	 * A field, so that the cancel and exit click listeners can dismiss the dialog they belong to.
	 */
	private Dialog customDialog;
	private int dialogWidth;
	private int dialogHeight;


	public void exitDialog() {


		try {
			customDialog = new Dialog(this);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.exitscreenlowerdevice);


			// The dialog is 90% of the screen width and 95% of its height. For 1080 x 1920,
			// dialogWidth is 1080 - 108 = 972 and dialogHeight is 1920 - 96 = 1824.
			dialogWidth = screenWidth - (screenWidth / 10);
			dialogHeight = screenHeight - (screenHeight / 20);

			LinearLayout parent = (LinearLayout) customDialog.findViewById(R.id.linear442);
			parent.getLayoutParams().width = dialogWidth;
			// Integer division happens before the multiply. For 1824, this gives 182 + (int)(202 *
			// 4.5) = 182 + 909 = 1091.
			parent.getLayoutParams().height = dialogHeight / 10 + (int) ((dialogHeight / 9) * 4.5);

			LinearLayout firstBlock = (LinearLayout) customDialog.findViewById(R.id.linear12);
			firstBlock.getLayoutParams().width = dialogWidth;
			// 1824 / 11 = 165, which sets the top block. The second block is 165 * 6 = 990, each
			// row is (int)(165 * 1.5) = 247, and view2 is 165.
			firstBlock.getLayoutParams().height = dialogHeight / 11;

			LinearLayout secondBlock = (LinearLayout) customDialog.findViewById(R.id.linear22);
			secondBlock.getLayoutParams().width = dialogWidth;
			secondBlock.getLayoutParams().height = dialogHeight / 11 * 6;


			RelativeLayout firstRow = (RelativeLayout) customDialog.findViewById(R.id.real12);
			firstRow.getLayoutParams().width = dialogWidth;
			firstRow.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);

			RelativeLayout secondRow = (RelativeLayout) customDialog.findViewById(R.id.real22);
			secondRow.getLayoutParams().width = dialogWidth;
			secondRow.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);

			View view = customDialog.findViewById(R.id.view2);
			view.getLayoutParams().width = dialogWidth;
			view.getLayoutParams().height = (dialogHeight / 11);

			final ImageView firstImage = (ImageView) customDialog.findViewById(R.id.firstImage);
			// Each app image is a square one third of the dialog width less 20 px: 972 / 3 - 20 =
			// 304.
			firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
			firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;

			final ImageView secondImage = (ImageView) customDialog.findViewById(R.id.secondImage);
			secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
			secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;

			final ImageView thirdImage = (ImageView) customDialog.findViewById(R.id.thirdImage);
			thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
			thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;

			final ImageView fourthImage = (ImageView) customDialog.findViewById(R.id.fourthImage);
			fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
			fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;


			ImageView exitImage = (ImageView) customDialog.findViewById(R.id.exitImage);

			// The exit and cancel buttons are three quarters of the width by one quarter: 243 * 3
			// = 729 by 243 for a width of 972.
			exitImage.getLayoutParams().width = ((dialogWidth / 4) * 3);
			exitImage.getLayoutParams().height = (dialogWidth / 4);

			ImageView cancelImage = (ImageView) customDialog.findViewById(R.id.cancelImage);
			cancelImage.getLayoutParams().width = ((dialogWidth / 4) * 3);
			cancelImage.getLayoutParams().height = (dialogWidth / 4);



			// All four images share one Animation instance, so they pulse in step.
			firstImage.startAnimation(animation);
			secondImage.startAnimation(animation);
			thirdImage.startAnimation(animation);
			fourthImage.startAnimation(animation);

			final TextView firstText = (TextView) customDialog.findViewById(R.id.firstText);
			final TextView secondText = (TextView) customDialog.findViewById(R.id.secondText);
			final TextView thirdText = (TextView) customDialog.findViewById(R.id.thirdText);
			final TextView fourthText = (TextView) customDialog.findViewById(R.id.fourthText);

			// Names and icons are filled only when appsList1 holds at least four entries.
			// Otherwise the texts and images keep their layout defaults.
			if (appsList1 != null && appsList1.size() >= 4) {
				firstText.setText(appsList1.get(0).getAppName());
				secondText.setText(appsList1.get(1).getAppName());
				thirdText.setText(appsList1.get(2).getAppName());
				fourthText.setText(appsList1.get(3).getAppName());
			}

			if (appsList1 != null && appsList1.size() >= 4) {
				loader.DisplayImage(appsList1.get(0).getImgUrl().toString(), firstImage);
				loader.DisplayImage(appsList1.get(1).getImgUrl().toString(), secondImage);
				loader.DisplayImage(appsList1.get(2).getImgUrl().toString(), thirdImage);
				loader.DisplayImage(appsList1.get(3).getImgUrl().toString(), fourthImage);

				firstImage.startAnimation(animation);
				secondImage.startAnimation(animation);
				thirdImage.startAnimation(animation);
				fourthImage.startAnimation(animation);

			}

			// The four image click handlers are attached only when online with at least four
			// entries. Each handler checks the size again at tap time, because the static list is
			// read then, not when the dialog was built.
			if (isInternetPresent) {
				if (appsList1 != null && appsList1.size() >= 4) {
					firstImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (appsList1 != null && appsList1.size() >= 1) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(0).getAppUrl())));
							}
						}
					});

					secondImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (appsList1 != null && appsList1.size() >= 2) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(1).getAppUrl())));
							}
						}
					});

					thirdImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (appsList1 != null && appsList1.size() >= 3) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(2).getAppUrl())));
							}
						}
					});

					fourthImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (appsList1 != null && appsList1.size() >= 4) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(3).getAppUrl())));
							}
						}
					});

				}

			}

			cancelImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					customDialog.dismiss();

				}
			});

			// The dialog is dismissed before finish() so it does not stay attached to the closing
			// activity.
			exitImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					customDialog.dismiss();
					finish();

				}
			});

			// Not cancelable, so the back key and outside taps do nothing; only the cancel and
			// exit images close it.
			customDialog.setCancelable(false);
			customDialog.show();

		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	@Override
	public void onBackPressed() {
		// This uses the cached connectivity flag. When online, back opens the exit dialog instead
		// of closing the app directly.
		if (isInternetPresent) {
			exitDialog();
		} else {
			finish();
		}
	}

	/**
	 * doInBackground parses two feeds off the main thread and returns false on any exception.
	 * onPostExecute ignores that result. It copies Load_apps.appsList1 into appsList1 only when
	 * that list has at least four entries.
	 */
	class LoadApps extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				XmlDataParser_lwp1 lwp = new XmlDataParser_lwp1();
				String url_lwp = "https://feeds.example/lwp2.xml";
				// The feeds are parsed in sequence, so an exception in the first skips the second.
				lwp.parseXmlData(url_lwp);

				XmlDataParser_3 xmlDataParser = new XmlDataParser_3();
				String url = "https://feeds.example/newapps.xml";
				xmlDataParser.parseXmlData(url);
			} catch (Exception ex) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (Load_apps.appsList1 != null && Load_apps.appsList1.size() >= 4) {
				appsList1.addAll(Load_apps.appsList1);
			}
		}
	}

	/**
	 * Shrinks the banner space to 5 dp, builds a BANNER-size AdView with the unit id from
	 * resources, adds it to the banner frame and loads a request. Any exception is ignored, so a
	 * failure leaves no ad rather than a crash.
	 */
	private void displayAd() {

		try {
			RelativeLayout bannerspacelayout = (RelativeLayout) findViewById(R.id.bannerspace);
			ViewGroup.LayoutParams params = bannerspacelayout.getLayoutParams();
			params.height = SplashScreen.dpToPx(5);
			final AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.banner);
			frameLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	/**
	 * Both store actions use the cached connectivity flag and show the no-internet dialog when
	 * offline. Other item ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.more) {
			if (isInternetPresent) {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
				startActivity(viewIntent);
			} else {
				no_Internet_Dialouge();
			}
			return true;
		}
		if (id == R.id.action_like) {
			if (isInternetPresent) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} else {
				no_Internet_Dialouge();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
