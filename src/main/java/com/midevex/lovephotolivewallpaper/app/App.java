package com.midevex.lovephotolivewallpaper.app;

/**
 * One entry of an app feed: its icon address, name and store address.
 */
public class App {

	private String imgUrl;
	private String appName;
	private String appUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
