package com.midevex.lovephotolivewallpaper.app;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Utils {

	public static int select, pos, frameId;
	public static boolean scrollUpBool;
	public static Bitmap imageBitmap;
	public static ArrayList<App> lastAppList = new ArrayList<App>();
	public static boolean one = false;
	public static Boolean bottombool = false;
	public static Boolean splashbool = false;

	/**
	 * Copies in 1024-byte chunks until read returns -1. The streams are neither closed nor flushed
	 * here; the caller keeps ownership, and gets any read or write error.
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
