/*
 * A mutable bean for one social message: its author, text, publication date and avatar Photo.
 */
package com.solronex.media;

import java.util.Date;

/**
 * One social feed message with its author's avatar.
 */
public class Message {

	private String author;
	/**
	 * The date is stored exactly as given. This class does no check against the current clock.
	 */
	private Date pubDate;
	private String message;
	private Photo avatar;

	/**
	 * Leaves every field null, so the fields can be filled one by one through the setters.
	 */
	public Message() {
	}

	/**
	 * Sets everything except the avatar, which stays null until setAvatar is called.
	 */
	public Message(String author, Date pubDate, String message) {
		this.author = author;
		this.pubDate = pubDate;
		this.message = message;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Photo getAvatar() {
		return avatar;
	}

	public void setAvatar(Photo avatar) {
		this.avatar = avatar;
	}
}
