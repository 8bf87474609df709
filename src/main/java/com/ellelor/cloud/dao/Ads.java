package com.ellelor.cloud.dao;

/**
 * One ad of an Advertisement: where it shows (identifier 1 left menu, 2 My Vitals), its picture
 * and its link.
 */
public class Ads {
	private int identifier;
	private String img;
	private String link;

	public int getIdentifier() {
		return identifier;
	}

	public String getImg() {
		return img;
	}

	public String getLink() {
		return link;
	}
}
