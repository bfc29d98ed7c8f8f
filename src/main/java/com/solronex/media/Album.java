/*
 * A list of galleries that also records a reported total, which getTotalGalleriesAvailable raises
 * to at least the list's current size.
 */
package com.solronex.media;

import java.util.ArrayList;

public class Album extends ArrayList<Gallery> {

	private static final long serialVersionUID = 1L;
	private int totalGalleriesAvailable;
	
	public int getTotalGalleriesAvailable() {
		// Example: a total of 3 set while 5 galleries are held returns 5.
		return Math.max(this.totalGalleriesAvailable, this.size());
	}

	public void setTotalGalleriesAvailable(int totalGalleriesAvailable) {
		this.totalGalleriesAvailable = totalGalleriesAvailable;
	}

}
