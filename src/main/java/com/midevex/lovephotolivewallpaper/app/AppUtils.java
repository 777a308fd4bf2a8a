/*
 * Holds shared static state: a category index in select and pairs of app lists that serve as
 * per-category caches. Load_apps reads these lists when it opens and fills them after a download.
 * It also holds a stream copy helper.
 */
package com.midevex.lovephotolivewallpaper.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	/**
	 * Picks the category that Load_apps shows; its values 0 to 5 match the cases in Load_apps.
	 */
	public static int select;
	public static List<App> appsList1 = new ArrayList<App>();
	public static List<App> appsList2 = new ArrayList<App>();

	public static List<App> appsList1_extrq = new ArrayList<App>();

	/**
	 * Each category has two lists, one for Load_apps' upper grid and one for its lower grid;
	 * Load_apps downloads only while both are empty.
	 */
	public static ArrayList<App> lwpArrayList1 = new ArrayList<App>();
	public static ArrayList<App> lwpArrayList2 = new ArrayList<App>();

	public static ArrayList<App> pfList1 = new ArrayList<App>();
	public static ArrayList<App> pfList2 = new ArrayList<App>();

	public static ArrayList<App> toolsList1 = new ArrayList<App>();
	public static ArrayList<App> toolsList2 = new ArrayList<App>();

	public static ArrayList<App> gamesList1 = new ArrayList<App>();
	public static ArrayList<App> gamesList2 = new ArrayList<App>();

	public static ArrayList<App> psList1 = new ArrayList<App>();
	public static ArrayList<App> psList2 = new ArrayList<App>();

	/**
	 * Holds the whole More Apps list unsplit; Load_apps gives the first four items to the upper
	 * grid and the rest to the lower one.
	 */
	public static ArrayList<App> moreList = new ArrayList<App>();

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed or flushed here;
	 * the caller owns both, and gets any read or write error.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}
}
