package com.midevex.lovephotolivewallpaper.app;

/**
 * One drawer row: its title and icon.
 */
public class ItemObject {

	private String name;
	private int imageId;

	public ItemObject(String name, int imageId) {
		this.name = name;
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public int getImageId() {
		return imageId;
	}
}
