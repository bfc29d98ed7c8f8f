/*
 * A list of Messages that also records, in a public field, when it was last updated.
 */
package com.solronex.media;

import java.util.ArrayList;
import java.util.Date;

public class SocialFeed extends ArrayList<Message> {

	private static final long serialVersionUID = 1L;
	/**
	 * This stays null until a caller assigns it.
	 */
	public Date lastUpdated;

}
