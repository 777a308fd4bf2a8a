package com.midevex.lovephotolivewallpaper;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The frames strip of the settings screen: one cell a frame, the cell at
 * SettingsActivity.touch_position marked as the chosen one.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.FrameHolder> {

	private LayoutInflater inflater;
	private int[] frames;
	private int width, height;
	private ImageLoader imageLoader;

	public RecyclerAdapter(Context context, int[] frames, int width, int height,
			ImageLoader imageLoader) {
		inflater = LayoutInflater.from(context);
		this.frames = frames;
		this.width = width;
		this.height = height;
		this.imageLoader = imageLoader;
	}

	@Override
	public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.frame_item, parent, false);
		// Integer division: a width of 720 gives 144 px cells. The inflated params are changed in
		// place before the holder wraps the view.
		view.getLayoutParams().width = width / 5;
		view.getLayoutParams().height = height / 5;
		return new FrameHolder(view);
	}

	@Override
	public void onBindViewHolder(FrameHolder holder, int position) {
		imageLoader.displayImage("drawable://" + frames[position], holder.frameImage);
		// Each bind sets the background one way or the other, so a recycled cell never keeps an
		// earlier highlight.
		holder.itemView.setBackgroundColor(position == SettingsActivity.touch_position
				? Color.parseColor("#FF4081") : Color.TRANSPARENT);
	}

	@Override
	public int getItemCount() {
		// The length of frames fixes the cell count, so the array must not be null.
		return frames.length;
	}

	static class FrameHolder extends RecyclerView.ViewHolder {
		ImageView frameImage;

		FrameHolder(View view) {
			super(view);
			frameImage = (ImageView) view.findViewById(R.id.frame_image);
		}
	}
}
