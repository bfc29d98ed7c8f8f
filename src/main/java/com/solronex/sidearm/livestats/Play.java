/*
 * A mutable bean for one play. getPlayStatus turns the raw clock seconds and the period number
 * into display text using GameData's static helpers.
 */
package com.solronex.sidearm.livestats;

import com.solronex.sidearm.schedule.Game;

/**
 * One play of the play-by-play: game clock, period, narrative and the team it belongs to.
 */
public class Play {

	private int clockSeconds;
	private int period;
	private String narrative;
	/**
	 * The play's team is expressed with the schedule's Game.Location. ParsersTest maps a
	 * "VisitingTeam" play to AWAY and a play with no team to NEUTRAL.
	 */
	private Game.Location designation;

	public int getClockSeconds() {
		return clockSeconds;
	}

	public void setClockSeconds(int clockSeconds) {
		this.clockSeconds = clockSeconds;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getNarrative() {
		return narrative;
	}

	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}

	public Game.Location getDesignation() {
		return designation;
	}

	public void setDesignation(Game.Location designation) {
		this.designation = designation;
	}

	/**
	 * Clock and period, e.g. 125 seconds in period 2 gives "02:05 2nd".
	 */
	public String getPlayStatus() {
		return GameData.convertSecondsToMinutes(clockSeconds) + " "
				+ GameData.getNumericOrdinalString(period);
	}
}
