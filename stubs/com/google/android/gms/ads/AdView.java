/*
 * Stand-in for the ad SDK's banner view (the SDK is not served here, and ad services are not
 * rebuilt). A plain empty view of the banner's size that loads nothing and reaches no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** The unit id names no real ad unit here. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Nothing is fetched: the stand-in keeps the banner's room empty. */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
