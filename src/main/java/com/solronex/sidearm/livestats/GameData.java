/*
 * Holds the live state of one game (sport, clock, period, two teams and a list of plays) and turns
 * it into a display status string. The constructor creates empty home and away teams and an empty
 * play list, so those getters return objects that callers fill in place. Static helpers format
 * clock seconds as MM:SS and numbers as ordinals, and LiveStatsDescriptor reuses them for its own
 * status text.
 */
package com.solronex.sidearm.livestats;

import com.solronex.sidearm.Sport;
import com.solronex.sidearm.schedule.Game;

import java.util.ArrayList;
import java.util.Date;

public class GameData {	
	private Date lastUpdated;
	private Sport sport;
	/**
	 * hasStarted and isComplete are boxed and start null; getGameStatus unboxes both, so they must
	 * be set before it is called.
	 */
	private Boolean hasStarted;
	private Boolean isComplete;
	/**
	 * Compared with the current period: any larger period is reported as overtime.
	 */
	private int numRegulationPeriods;
	private int currentPeriod;
	/**
	 * Remaining clock time in whole seconds, shown as MM:SS by getGameStatus.
	 */
	private int clockSeconds;
	private Team homeTeam;
	private Team awayTeam;
	private String location;
	/**
	 * Assigned once in the constructor and afterward only added to or cleared, so a list obtained
	 * from getPlays stays the live one.
	 */
	private ArrayList<Play> plays;
		
	public GameData() {
		this.plays = new ArrayList<Play>();
		this.homeTeam = new Team();
		this.awayTeam = new Team();
	}
	
	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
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

	public int getNumRegulationPeriods() {
		return numRegulationPeriods;
	}

	public void setNumRegulationPeriods(int numRegulationPeriods) {
		this.numRegulationPeriods = numRegulationPeriods;
	}

	public int getCurrentPeriod() {
		return currentPeriod;
	}

	public void setCurrentPeriod(int currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public int getClockSeconds() {
		return clockSeconds;
	}

	public void setClockSeconds(int seconds) {
		this.clockSeconds = seconds;
	}
	
	public Team getHomeTeam() {
		return homeTeam;
	}
	
	public Team getAwayTeam() {
		return awayTeam;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ArrayList<Play> getPlays() {
		return plays;
	}
	
	/**
	 * Completed games show "Final" or "Final OT"; started games show the clock and the ordinal
	 * period, or "OT" past regulation; otherwise a waiting message. Example with 4 regulation
	 * periods: clock 125 in period 2 gives "02:05 2nd", period 5 gives "02:05 OT", and a completed
	 * game at period 5 gives "Final OT".
	 */
	public String getGameStatus() {
		String gameStatus = "";
		if(this.isComplete) {
			gameStatus = "Final";
			if(this.currentPeriod > this.numRegulationPeriods) {
				gameStatus += " OT";
			}
			
		} else if(hasStarted) {
			String minutesStatus = GameData.convertSecondsToMinutes(
					this.clockSeconds);		
			String periodStatus = "OT";
			if(this.currentPeriod <= this.numRegulationPeriods) {
				periodStatus = GameData.getNumericOrdinalString(this.currentPeriod);
			}
			
			gameStatus = minutesStatus + " " + periodStatus;
		} else {
			gameStatus = "Game data will be available shortly.";
		}
		
		return gameStatus;
	}
	
	public void addPlay(Play play) {
		this.plays.add(play);
	}
	
	public void removePlays() {
		this.plays.clear();
	}
	
	/**
	 * Linear scan that matches only when clock, period and narrative all agree; narrative must be
	 * non-null, because equals is called on it.
	 */
	public Boolean hasPlay(int clockSeconds, int period, String narrative) {
		Boolean hasPlay = false;
		
		for(Play play : this.plays) {
			if(play.getClockSeconds() == clockSeconds && 
					play.getPeriod() == period && narrative.equals(play.getNarrative())) {
				hasPlay = true;
				break;
			}
		}
		
		return hasPlay;
	}
	
	/**
	 * Example: 125 seconds gives 2 minutes and 5 seconds, shown as "02:05"; minutes are not
	 * wrapped, so 6000 gives "100:00".
	 */
	public static String convertSecondsToMinutes(int seconds) {
		// Get the remaining clock time in minutes and seconds.
		int minutes = seconds / 60;
		seconds %= 60;
		
		// Convert the clock time to be in the format 00:00 (MM:SS).
		String convertedMinutes = String.format("%02d", minutes);
		String convertedSeconds = String.format("%02d", seconds);
		
		return convertedMinutes + ":" + convertedSeconds;
	}
	
	/**
	 * Example: 1 gives "1st", 22 "22nd", 23 "23rd", 12 "12th", 4 "4th"; values from 10 to 20 get
	 * "th" before the last-digit checks run.
	 */
	public static String getNumericOrdinalString(int value) {	
		String strValue = "" + value;
		String ordinalSuffix;
		
        // Get the appropriate ordinal suffix for the number. The "teens" just get a "th".
        if(value >= 10 && value <= 20) {
            ordinalSuffix = "th";
        } else if(strValue.endsWith("1")) {
            ordinalSuffix = "st";
        } else if(strValue.endsWith("2")) {
        	ordinalSuffix = "nd";
        } else if(strValue.endsWith("3")) {
        	ordinalSuffix = "rd";
        } else {
        	ordinalSuffix = "th";
        }
        
        return value + ordinalSuffix;
	}
	
	/**
	 * Non-static inner class: each Team is tied to an enclosing GameData, and code outside needs
	 * that instance to create one.
	 */
	public class Team {
		private String name;
		private int primaryColor;
		private int secondaryColor;
		private String logoUrl;
		private int score;
		/**
		 * Per-period scores; the setter stores the caller's array itself, so later changes to that
		 * array show here.
		 */
		private int[] scores;
		private Game.Location designation;
		private StatisticsGroup playerStatistics;
		private StatisticsGroup teamStatistics;
		private String abbreviation;
		
		public void setPlayerStatistics(StatisticsGroup playerStatistics) {
			this.playerStatistics = playerStatistics;
		}
		
		public StatisticsGroup getPlayerStatistics() {
			return playerStatistics;
		}
		
		public StatisticsGroup getTeamStatistics() {
			return teamStatistics;
		}
	
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public int getPrimaryColor() {
			return primaryColor;
		}
		
		public void setPrimaryColor(int primaryColor) {
			this.primaryColor = primaryColor;
		}
		
		public int getSecondaryColor() {
			return secondaryColor;
		}
		
		public void setSecondaryColor(int secondaryColor) {
			this.secondaryColor = secondaryColor;
		}
		
		public String getLogoUrl() {
			return logoUrl;
		}
		
		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}
		
		public int getScore() {
			return score;
		}
		
		public void setScore(int score) {
			this.score = score;
		}
		
		public int[] getScores() {
			return scores;
		}
		
		public void setScores(int[] scores) {
			this.scores = scores;
		}
		
		public Game.Location getDesignation() {
			return designation;
		}
		
		public void setDesignation(Game.Location designation) {
			this.designation = designation;
		}
		
		public String getAbbreviation() {
			return abbreviation;
		}
		
		public void setAbbreviation(String abbreviation) {
			this.abbreviation = abbreviation;
		}
	}
}
