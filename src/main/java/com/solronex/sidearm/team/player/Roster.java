/*
 * A list of Players tied to one Sport. getShortname delegates to that sport, so it throws
 * NullPointerException if the roster was built with a null sport.
 */
package com.solronex.sidearm.team.player;

import com.solronex.sidearm.Sport;

import java.util.ArrayList;

/**
 * The players of one sport.
 */
public class Roster extends ArrayList<Player> {

	private static final long serialVersionUID = 1L;

	private Sport sport;

	public Roster(Sport sport) {
		this.sport = sport;
	}

	public String getShortname() {
		return sport.getShortname();
	}
}
