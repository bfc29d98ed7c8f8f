/*
 * Holds an immutable label, URL and description for one link, all fixed by the constructor. The
 * description may be null or empty, which is the case hasDescription checks for.
 */
package com.solronex.media;

public class Link {

	private String label;
	private String url;
	private String description;

	public Link(String label, String url, String description) {
		this.label = label;
		this.url = url;
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * A null or empty description counts as none.
	 */
	public boolean hasDescription() {
		// The null test comes first, so a link with no description returns false instead of
		// throwing a NullPointerException.
		return description != null && description.length() > 0;
	}
}
