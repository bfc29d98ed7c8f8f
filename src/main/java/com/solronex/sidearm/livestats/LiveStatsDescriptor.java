/*
 * Summarizes one game for a listing: its identity, sport, opponent, stats location, and a snapshot
 * of scores, clock and period. getSummary and getGameStatus build display text from that snapshot
 * and reuse GameData's clock and ordinal formatters. Unlike GameData, a game that has not started
 * yields an empty string instead of a waiting message.
 */
package com.solronex.sidearm.livestats;

import com.solronex.sidearm.Sport;

public class LiveStatsDescriptor {
	private String id;
	private Sport sport;
	private String location;
	private String opponentName;
	private String statsUrl;
	private String time;
	
	private String homeTeamAbbreviation;
	private String awayTeamAbbreviation;
	private int homeTeamScore;
	private int awayTeamScore;
	private int clockSeconds;
	private int period;
	/**
	 * Boxed and null until set: getSummary unboxes hasStarted, and once that is true getGameStatus
	 * also unboxes isComplete.
	 */
	private Boolean hasStarted;
	private Boolean isComplete;
	/**
	 * getGameStatus treats any period above this count as overtime.
	 */
	private int numRegulationPeriods;
	private Boolean loadFullData;
	
	public LiveStatsDescriptor() {}
	
	/**
	 * Builds a Sport from the shortname and label with an empty third value; id, location, time
	 * and the score snapshot stay unset.
	 */
	public LiveStatsDescriptor(String sportShortname, String sportLabel,
			String opponentName, String statsUrl) {
		this.sport = new Sport(sportShortname, sportLabel, "");
		this.opponentName = opponentName;
		this.statsUrl = statsUrl;
	}
			
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Sport getSport() {
		return sport;
	}
	
	public void setSport(Sport sport) {
		this.sport = sport;
	}
	
	public String getOpponentName() {
		return opponentName;
	}
	
	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}
	
	public String getStatsUrl() {
		return statsUrl;
	}
	
	public void setStatsUrl(String statsUrl) {
		this.statsUrl = statsUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * The away side is listed first. Example: away "AWY" 3, home "HOM" 2, started, clock 90 in
	 * period 1 of 2 gives "AWY 3 - 2 HOM 01:30 1st"; before the start it returns an empty string.
	 */
	public String getSummary() {
		String summary = "";
		if(this.hasStarted) {
	    	summary = this.awayTeamAbbreviation + " " + this.awayTeamScore + 
					" - " + this.homeTeamScore + " " + this.homeTeamAbbreviation + 
					" " + this.getGameStatus();
		}
		
		return summary;
	}

	public Boolean getHasStarted() {
		return hasStarted;
	}

	public void setHasStarted(Boolean hasStarted) {
		this.hasStarted = hasStarted;
	}

	public Boolean getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(Boolean isComplete) {
		this.isComplete = isComplete;
	}
	
	public String getHomeTeamAbbreviation() {
		return homeTeamAbbreviation;
	}

	public void setHomeTeamAbbreviation(String homeTeamAbbreviation) {
		this.homeTeamAbbreviation = homeTeamAbbreviation;
	}

	public String getAwayTeamAbbreviation() {
		return awayTeamAbbreviation;
	}

	public void setAwayTeamAbbreviation(String awayTeamAbbreviation) {
		this.awayTeamAbbreviation = awayTeamAbbreviation;
	}

	public int getHomeTeamScore() {
		return homeTeamScore;
	}

	public void setHomeTeamScore(int homeTeamScore) {
		this.homeTeamScore = homeTeamScore;
	}

	public int getAwayTeamScore() {
		return awayTeamScore;
	}

	public void setAwayTeamScore(int awayTeamScore) {
		this.awayTeamScore = awayTeamScore;
	}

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

	public int getNumRegulationPeriods() {
		return numRegulationPeriods;
	}

	public void setNumRegulationPeriods(int numRegulationPeriods) {
		this.numRegulationPeriods = numRegulationPeriods;
	}
	
	/**
	 * Applies GameData's status rules to the period field. Example with 2 regulation periods:
	 * complete at period 3 gives "Final OT", and in progress at period 3 with 45 seconds gives
	 * "00:45 OT".
	 */
	public String getGameStatus() {
		String gameStatus = "";
		if(this.isComplete) {
			gameStatus = "Final";
			if(this.period > this.numRegulationPeriods) {
				gameStatus += " OT";
			}
			
		} else if(this.hasStarted) {
			String minutesStatus = GameData.convertSecondsToMinutes(
					this.clockSeconds);		
			String periodStatus = "OT";
			if(this.period <= this.numRegulationPeriods) {
				periodStatus = GameData.getNumericOrdinalString(this.period);
			}
			
			gameStatus = minutesStatus + " " + periodStatus;
		}
		
		return gameStatus;
	}

	public Boolean getLoadFullData() {
		return loadFullData;
	}

	public void setLoadFullData(Boolean loadFullData) {
		this.loadFullData = loadFullData;
	}
}
