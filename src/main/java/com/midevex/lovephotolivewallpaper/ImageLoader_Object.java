package com.midevex.lovephotolivewallpaper;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds Universal Image Loader's shared loader, as SettingsActivity configured it.
 */
public class ImageLoader_Object {

	public ImageLoader imageLoader;

	public ImageLoader_Object(Context context) {
		imageLoader = ImageLoader.getInstance();
	}
}
