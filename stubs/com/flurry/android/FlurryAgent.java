/*
 * Stand-in for the Flurry analytics agent (not served here; analytics services are not rebuilt).
 * It records and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
