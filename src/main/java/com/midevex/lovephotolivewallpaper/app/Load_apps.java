/*
 * Shows one app category, chosen by AppUtils.select, as a header image above two grids of app
 * cards, and a tap on a card opens that app's link. onCreate clears the static appsList1 and
 * appsList2 and then either copies the category's cached lists from AppUtils into them or, if the
 * cache is empty and the device is online, starts LoadApps. LoadApps parses the category's XML
 * sources in the background and then copies the results into the AppUtils cache, so a later visit
 * skips the network. Both paths end the same way: they attach FirstAdapter and SecondAdapter and
 * size each grid with getListViewSize.
 */
package com.midevex.lovephotolivewallpaper.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.lovephotolivewallpaper.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Load_apps extends AppCompatActivity {

	FirstAdapter firstAdapter;
	RelativeLayout dialodRel;
	/**
	 * Category sources; onCreate copies one pair into selectUri1 and selectUri2, while More Apps
	 * uses moreapps alone.
	 */
	String moreapps = "http://catalog.example/apps.xml";
	String lwp1 = "http://catalog.example/lwp1.xml";
	String lwp2 = "http://catalog.example/lwp2.xml";

	String tools1 = "http://catalog.example/tools2.xml";
	String tools2 = "http://catalog.example/tools1.xml";

	String pf1 = "http://catalog.example/pf1.xml";
	String pf2 = "http://catalog.example/pf2.xml";

	String ps1 = "http://catalog.example/ps2.xml";
	String ps2 = "http://catalog.example/ps1.xml";

	String game1 = "http://catalog.example/gms1.xml";
	String game2 = "http://catalog.example/gms2.xml";

	/**
	 * These are set in onCreate before LoadApps starts, and doInBackground reads selectUri2 only
	 * when select is not 4.
	 */
	String selectUri1, selectUri2;

	/**
	 * Because these lists are static they outlive the activity; appsList1 feeds the upper grid
	 * gridview1 and appsList2 the lower grid gridView.
	 */
	public static ArrayList<App> appsList1 = new ArrayList<App>();
	public static ArrayList<App> appsList2 = new ArrayList<App>();

	ImageView scrollImage;
	LinearLayout scrollLinear;
	GridView gridView, gridview1;

	TextView categiryName;
	/**
	 * Screen size in pixels, read in onCreate; it sets the header height and the size of the card
	 * images.
	 */
	int width, height;
	LoadApps loadApps;
	/**
	 * Read once in onCreate; when it is false neither the banner nor LoadApps starts, so an empty
	 * cache leaves both grids with no adapter.
	 */
	boolean isinternet;
	ConnectionDetector cd;
	SecondAdapter secondAdapter;
	ImageLoader loader;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_load_apps);

		loader = new ImageLoader(this);

		cd = new ConnectionDetector(this);
		isinternet = cd.isConnectingToInternet();

		if (isinternet) {
			displayAd();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		dialodRel = (RelativeLayout) findViewById(R.id.dialodRel);
		// A click listener makes the loading overlay consume taps, so the grids beneath it can't
		// be tapped while it is visible.
		dialodRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The overlay stays hidden until LoadApps.onPreExecute shows it.
		dialodRel.setVisibility(View.GONE);

		scrollImage = (ImageView) findViewById(R.id.title_image);
		scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);
		gridView = (GridView) findViewById(R.id.gridView2);
		gridview1 = (GridView) findViewById(R.id.gridview1);

		toolbar = (Toolbar) findViewById(R.id.loadtoolbar);
		toolbar.setTitle(" ");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancelling before finish stops a running task from reaching its onPostExecute
				// work; AsyncTask calls onCancelled instead.
				if (loadApps != null && !loadApps.isCancelled()) {
					loadApps.cancel(true);
				}
				finish();
			}
		});

		ViewGroup.LayoutParams params = scrollImage.getLayoutParams();
		params.width = width;
		// The header is height/2.2 tall; a 1920 px tall screen gives (int) 872.7, which is 872.
		params.height = (int) (height / 2.2);

		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) scrollLinear
				.getLayoutParams();
		// The card area is pulled up over the header's bottom; at height 1920 the top margin is
		// 872.7 - 213 (integer 1920/9) = 659.7, which becomes 659.
		parms.setMargins(0, (int) ((height / 2.2) - (height / 9)), 0, 0);
		scrollLinear.setLayoutParams(parms);

		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Every cell opens its app's link.
				if (position < appsList1.size()) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(appsList1.get(position).getAppUrl()));
					startActivity(myIntent);
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Positions past the end of appsList2 are ignored; any other tap opens the app's
				// URL with ACTION_VIEW.
				if (position < appsList2.size()) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(appsList2.get(position).getAppUrl()));
					startActivity(myIntent);
				}
			}
		});

		categiryName = (TextView) findViewById(R.id.categiryName);

		firstAdapter = new FirstAdapter();
		secondAdapter = new SecondAdapter();
		// The lists are static, so clearing them keeps an earlier visit's items out of this
		// category.
		appsList1.clear();
		appsList2.clear();
		switch (AppUtils.select) {
		case 0:
			categiryName.setText("Live Wallpapers");
			// The download runs only when both cache lists are empty; otherwise the cache is
			// reused with no network call.
			if (AppUtils.lwpArrayList1.size() == 0
					&& AppUtils.lwpArrayList2.size() == 0) {
				selectUri1 = lwp1;
				selectUri2 = lwp2;

				if (isinternet) {
					loadApps = new LoadApps();
					loadApps.execute();
				}
			} else {
				appsList1.addAll(AppUtils.lwpArrayList1);
				appsList2.addAll(AppUtils.lwpArrayList2);
				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
			scrollImage.setImageResource(R.drawable.applivewallpaper);
			break;

		case 1:
			categiryName.setText("Tools");
			if (AppUtils.toolsList1.size() == 0
					&& AppUtils.toolsList2.size() == 0) {
				selectUri1 = tools1;
				selectUri2 = tools2;
				if (isinternet) {
					loadApps = new LoadApps();
					loadApps.execute();
				}
			} else {
				appsList1.addAll(AppUtils.toolsList1);
				appsList2.addAll(AppUtils.toolsList2);
				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
			scrollImage.setImageResource(R.drawable.apptools);
			break;

		case 2:
			categiryName.setText("Photo Suits");
			if (AppUtils.psList1.size() == 0 && AppUtils.psList2.size() == 0) {
				selectUri1 = ps1;
				selectUri2 = ps2;
				if (isinternet) {
					loadApps = new LoadApps();
					loadApps.execute();
				}
			} else {
				appsList1.addAll(AppUtils.psList1);
				appsList2.addAll(AppUtils.psList2);
				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
			scrollImage.setImageResource(R.drawable.appsuits);
			break;
		case 3:
			categiryName.setText("Photo Frames");
			if (AppUtils.pfList1.size() == 0 && AppUtils.pfList2.size() == 0) {
				selectUri1 = pf1;
				selectUri2 = pf2;
				if (isinternet) {
					loadApps = new LoadApps();
					loadApps.execute();
				}
			} else {
				appsList1.addAll(AppUtils.pfList1);
				appsList2.addAll(AppUtils.pfList2);
				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
			scrollImage.setImageResource(R.drawable.appphotoframes);
			break;
		case 4:
			categiryName.setText("More Apps");
			// More Apps has a single source and a single cache list, so only moreList is checked.
			if (AppUtils.moreList.size() == 0) {
				selectUri1 = moreapps;
				if (isinternet) {
					loadApps = new LoadApps();
					loadApps.execute();
				}
			} else {
				// The cached list is split: items at index 0 to 3 go to the upper grid and the
				// rest to the lower one, so 10 items become 4 and 6.
				int more = 4;
				for (int i = 0; i < AppUtils.moreList.size(); i++) {
					if (i < more)
						appsList1.add(AppUtils.moreList.get(i));
					else
						appsList2.add(AppUtils.moreList.get(i));
				}

				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
			scrollImage.setImageResource(R.drawable.appmoreapps_select);
			break;
		case 5:
			categiryName.setText("Games");
			if (AppUtils.gamesList1.size() == 0
					&& AppUtils.gamesList2.size() == 0) {
				selectUri1 = game1;
				selectUri2 = game2;

				if (isinternet) {
					loadApps = new LoadApps();
					loadApps.execute();
				}

			} else {
				appsList1.addAll(AppUtils.gamesList1);
				appsList2.addAll(AppUtils.gamesList2);
				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
			scrollImage.setImageResource(R.drawable.appgames);
			break;
		default:
			break;
		}
	}

	/**
	 * SecondAdapter and FirstAdapter differ only in their list. Each inflates a card that holds
	 * the app name and a square image of width/3 (360 px on a 1080 px wide screen), and keeps a
	 * ViewHolder in the view's tag.
	 */
	private class SecondAdapter extends BaseAdapter {

		class ViewHolderItem {

			ImageView img_item;
			TextView tv_name;
		}

		@Override
		public int getCount() {
			return appsList2.size();
		}

		@Override
		public Object getItem(int position) {
			// The index goes straight into the list, so the position must be below getCount.
			return appsList2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			ViewHolderItem holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.appincardview,
						parent, false);
				holder = new ViewHolderItem();
				holder.img_item = (ImageView) convertView
						.findViewById(R.id.appimage);
				// The square size is set only when the card is inflated; recycled cards already
				// have it.
				holder.img_item.getLayoutParams().width = width / 3;
				holder.img_item.getLayoutParams().height = width / 3;
				holder.tv_name = (TextView) convertView.findViewById(R.id.appname);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();

			}

			// Binds on every call, so a recycled cell shows its new position's app.
			if (appsList2 != null && appsList2.size() > i) {
				loader.DisplayImage(appsList2.get(i).getImgUrl().toString(),
						holder.img_item);
				holder.tv_name.setText(appsList2.get(i).getAppName());
			}

			return convertView;
		}

	}

	/**
	 * Feeds the upper grid from appsList1, in the same way SecondAdapter feeds the lower grid.
	 */
	private class FirstAdapter extends BaseAdapter {

		class ViewHolderItem {

			ImageView img_item;
			TextView tv_name;
		}

		@Override
		public int getCount() {
			return appsList1.size();
		}

		@Override
		public Object getItem(int position) {
			return appsList1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			ViewHolderItem holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.appincardview,
						parent, false);
				holder = new ViewHolderItem();
				holder.img_item = (ImageView) convertView
						.findViewById(R.id.appimage);
				holder.img_item.getLayoutParams().width = width / 3;
				holder.img_item.getLayoutParams().height = width / 3;
				holder.tv_name = (TextView) convertView.findViewById(R.id.appname);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();

			}

			// Binds on every call, including recycled cells.
			if (appsList1 != null && appsList1.size() > i) {
				loader.DisplayImage(appsList1.get(i).getImgUrl().toString(),
						holder.img_item);
				holder.tv_name.setText(appsList1.get(i).getAppName());
			}

			return convertView;
		}

	}

	/**
	 * Asks the adapter for every cell, sums their unconstrained heights, adds 1 px for each gap
	 * between cells and halves the total to get the grid's height. For example, three cells of 400
	 * px give 1200 + 2 = 1202, and halving gives 601. With no adapter it returns and changes
	 * nothing; with no cells the result is (0 - 1) / 2, which integer division makes 0.
	 */
	public static void getListViewSize(GridView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			// convertView is null here, so each call inflates a new card and calls
			// loader.DisplayImage again.
			View listItem = myListAdapter.getView(size, null, myListView);

			listItem.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			listItem.layout(0, 0, listItem.getMeasuredWidth(),
					listItem.getMeasuredHeight());

			// measure(0, 0) passes UNSPECIFIED specs, since both mode and size are 0, so the
			// height read next is still unconstrained.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		params.height = totalHeight
				+ (1 * (myListAdapter.getCount() - 1));

		params.height = params.height / 2;

		myListView.setLayoutParams(params);

		Log.i("height of listItem:", String.valueOf(totalHeight));

	}

	/**
	 * Shows the overlay, then parses the sources off the main thread, then caches and shows the
	 * results on the main thread.
	 */
	public class LoadApps extends AsyncTask<String, Void, Boolean> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialodRel.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// For select 4 only the first source is parsed; any exception from either parse
				// ends the work with false.
				new XmlDataParser_lwp1().parseXmlData(selectUri1);

				if (AppUtils.select != 4) {
					new XmlDataParser_lwp2().parseXmlData(selectUri2);
				}

			} catch (Exception e) {

				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// loadApps is this task. The block runs whenever the task was not cancelled, even
			// after a false result, so it caches and shows whatever the lists hold.
			if (!loadApps.isCancelled()) {
				switch (AppUtils.select) {
				case 0:
					// The cache was empty when the task started, so after addAll it matches the
					// loaded lists.
					AppUtils.lwpArrayList1.addAll(appsList1);
					AppUtils.lwpArrayList2.addAll(appsList2);
					break;

				case 1:
					AppUtils.toolsList1.addAll(appsList1);
					AppUtils.toolsList2.addAll(appsList2);
					break;

				case 2:
					AppUtils.psList1.addAll(appsList1);
					AppUtils.psList2.addAll(appsList2);
					break;

				case 3:
					AppUtils.pfList1.addAll(appsList1);
					AppUtils.pfList2.addAll(appsList2);
					break;
				case 4:
					int more = 4;
					// moreList keeps the full list. appsList2, cleared in onCreate, takes the
					// items from index 4 on, and appsList1 is cut back to its first four. With 10
					// loaded apps that gives 4 and 6; with 3 it gives 3 and 0.
					AppUtils.moreList.addAll(appsList1);

					for (int i = more; i < appsList1.size(); i++) {
						appsList2.add(appsList1.get(i));
					}

					appsList1.clear();

					for (int i = 0; i < more && i < AppUtils.moreList.size(); i++) {
						appsList1.add(AppUtils.moreList.get(i));
					}
					break;
				case 5:
					AppUtils.gamesList1.addAll(appsList1);
					AppUtils.gamesList2.addAll(appsList2);
					break;

				default:
					break;
				}

				// The overlay is hidden first, then the adapters are attached and the grids sized,
				// as on the cached path.
				dialodRel.setVisibility(View.GONE);
				gridview1.setAdapter(firstAdapter);
				gridView.setAdapter(secondAdapter);
				getListViewSize(gridview1);
				getListViewSize(gridView);
			}
		}
	}

	/**
	 * Adds a banner view to the banner frame and requests an ad; any exception is dropped, so
	 * onCreate goes on without the banner.
	 */
	private void displayAd() {

		try {

			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

			FrameLayout layout = (FrameLayout) findViewById(R.id.banner);
			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; cancel(true) then keeps onPostExecute from running
		// for a task that is still going.
		super.onBackPressed();
		if (loadApps != null) {

			loadApps.cancel(true);
		}
	}

}
