/*
 * A mutable bean for one news story: its id, text fields, category, publication date and thumbnail
 * Photo. Each field is null until its setter runs.
 */
package com.solronex.media;

import java.util.Date;

public class Article {

	/**
	 * ParsersTest shows the story parser filling this with position-based ids, so the first story
	 * gets "id0".
	 */
	private String id;
	private String title;
	/**
	 * This may hold HTML markup, because the story parser keeps "<p>x</p>" unchanged while it
	 * decodes entities in the title.
	 */
	private String description;
	private String link;
	private String category;
	private Date pubDate;
	/**
	 * The field keeps the Photo reference it was given, so later changes made to that Photo also
	 * show through getThumbnail.
	 */
	private Photo thumbnail;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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

	public void setThumbnail(Photo thumbnail) {
		this.thumbnail = thumbnail;
	}
}
