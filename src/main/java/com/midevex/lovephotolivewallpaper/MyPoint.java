package com.midevex.lovephotolivewallpaper;

/**
 * One point of the wallpaper's touch trail.
 */
public class MyPoint {

	String id;
	int x, y;

	public MyPoint(String id, int x, int y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
