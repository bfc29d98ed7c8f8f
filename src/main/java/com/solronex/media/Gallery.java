/*
 * An ArrayList of Photos that also carries one gallery's descriptor: its id, title, category,
 * date, thumbnail and the total photo count the feed reports. The list can hold fewer photos than
 * that total. In ParsersTest one photo is kept while the total reads 2.
 */
package com.solronex.media;

import java.util.ArrayList;
import java.util.Date;

/**
 * The photos of one gallery, with its descriptor fields.
 */
public class Gallery extends ArrayList<Photo> {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String category;
	private Date pubDate;
	/**
	 * The thumbnail is created up front and never reassigned, so getThumbnail never returns null
	 * and setThumbnailUrl always has an object to write into.
	 */
	private Photo thumbnail = new Photo();
	/**
	 * This count is independent of size() and is set only through its setter. It stays 0 until a
	 * parser fills it in.
	 */
	private int totalPhotosAvailable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	public Photo getThumbnail() {
		return thumbnail;
	}

	/**
	 * Sets the URL on the existing thumbnail Photo instead of replacing it, so a caller still
	 * holding the Photo from getThumbnail sees the change.
	 */
	public void setThumbnailUrl(String url) {
		this.thumbnail.setThumbnail(url);
	}

	public int getTotalPhotosAvailable() {
		return totalPhotosAvailable;
	}

	public void setTotalPhotosAvailable(int totalPhotosAvailable) {
		this.totalPhotosAvailable = totalPhotosAvailable;
	}
}
