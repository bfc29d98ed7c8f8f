/*
 * Holds one ad's id, title, link URL and image URL, each set through its own setter. Only the link
 * and the image have getters, and both stay null until set.
 */
package com.solronex.android.mojo.ads;

import java.net.URL;

/**
 * One ad from the ad interface: an image that opens a link.
 */
public class SidearmAd {

	private int id;
	private String title;
	private URL link;
	private URL image;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public URL getLink() {
		return link;
	}

	public void setLink(URL link) {
		this.link = link;
	}

	public URL getImage() {
		return image;
	}

	public void setImage(URL image) {
		this.image = image;
	}
}
