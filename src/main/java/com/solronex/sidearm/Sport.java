/*
 * Fixed once constructed, with getters only for the short name and the label. The abbrev is stored
 * in a protected field, so only subclasses and classes in this package can read it.
 */
package com.solronex.sidearm;

/**
 * A sport as the feeds name it: the short name keys its rosters, schedules and games, and the
 * label is the name the screens show.
 */
public class Sport {

	protected String shortname;
	protected String label;
	protected String abbrev;

	public Sport(String shortname, String label, String abbrev) {
		this.shortname = shortname;
		this.label = label;
		this.abbrev = abbrev;
	}

	public String getShortname() {
		return shortname;
	}

	public String getLabel() {
		return label;
	}
}
