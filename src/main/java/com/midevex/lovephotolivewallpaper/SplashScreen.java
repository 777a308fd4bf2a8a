package com.midevex.lovephotolivewallpaper;

import android.content.res.Resources;

public class SplashScreen {

	/** Converts dp to pixels by the display's density. */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
