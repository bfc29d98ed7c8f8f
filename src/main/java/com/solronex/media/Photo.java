/*
 * A mutable bean for one image: a thumbnail URL, a smaller thumbnail URL, a title and a byline,
 * all strings that stay null until set.
 */
package com.solronex.media;

public class Photo {

	private String thumbnail;
	/**
	 * ParsersTest shows a gallery photo's small thumbnail coming from the nested Thumbnail.URL
	 * field of its feed line.
	 */
	private String thumbnailSmall;
	private String title;
	private String byline;

	public Photo() {
	}

	public Photo(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnailSmall() {
		return thumbnailSmall;
	}

	public void setThumbnailSmall(String thumbnailSmall) {
		this.thumbnailSmall = thumbnailSmall;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The byline can be set but has no getter here.
	 */
	public void setByline(String byline) {
		this.byline = byline;
	}
}
