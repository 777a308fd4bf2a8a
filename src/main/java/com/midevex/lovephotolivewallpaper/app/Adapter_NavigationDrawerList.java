/*
 * Fills navigation drawer rows, each with a name and an icon taken from an ItemObject in the given
 * list. Each row's height and icon size are scaled from the screen size passed to the constructor.
 */
package com.midevex.lovephotolivewallpaper.app;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.lovephotolivewallpaper.R;

import java.util.List;

public class Adapter_NavigationDrawerList extends BaseAdapter {

	private LayoutInflater lInflater;
	private List<ItemObject> listStorage;
	int width, height;

	/**
	 * Keeps the caller's list itself, not a copy, so getCount and getView always read its current
	 * contents; width and height are screen pixels used only for sizing.
	 */
	public Adapter_NavigationDrawerList(Context context,
			List<ItemObject> customizedListView, int width, int height) {
		lInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listStorage = customizedListView;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		return listStorage.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a newly inflated row gets its sizes and holder; a recycled row keeps both through
		// its tag.
		if (convertView == null) {
			View view;
			holder = new ViewHolder();

			view = lInflater.inflate(
					R.layout.adapter_nav_listview_with_text_image, parent,
					false);
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.custom);
			// The row height is height/13, so a 1920 px tall screen gives 147 px rows.
			rel.getLayoutParams().height=height/13;
			holder.textInListView = (TextView) view.findViewById(R.id.textView);
			holder.imageInListView = (ImageView) view.findViewById(R.id.imageView);
			// The icon is a square of width/12, so a 1080 px wide screen gives a 90 px icon.
			holder.imageInListView.getLayoutParams().width=width/12;
			holder.imageInListView.getLayoutParams().height=width/12;

			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textInListView.setText(listStorage.get(position).getName());
		holder.imageInListView.setImageResource(listStorage.get(position)
				.getImageId());
		Log.e("length", ""+position);
		return convertView;
	}

	static class ViewHolder {
		TextView textInListView;
		ImageView imageInListView;
	}
}
