/*
 * Holds one scheduled game for a sport: its date and time, opponent, home, away or neutral
 * placement, broadcast details, and the result with both scores. Besides plain accessors, it
 * builds display strings such as "vs Opponent" or "W 3-1". It also decides whether the game is
 * still upcoming by comparing its date with the current clock. Games order by event date through
 * compareTo, so a list of them can be sorted chronologically.
 */
package com.solronex.sidearm.schedule;

import com.solronex.sidearm.Sport;

import java.util.Date;

public class Game implements IScheduleItem, Comparable<Game>{
	
	protected String id;
	protected Date eventDate;
	protected String eventTime;
	protected Sport sport;
	protected GameType eventType;
	protected String opponentName;
	/**
	 * Only WIN, LOSS and TIE count as decided in hasResult; NO_RESULT, UNPLAYED or null do not.
	 */
	protected GameResult gameResult;
	protected int teamScore;
	protected int opponentScore;
	protected String tvAvailability;
	protected String radioAvailability;
	protected String tournament;
	protected Boolean isConferenceGame;
	protected String location;
	protected Location locationType;
	private String ticketsLink;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Date getEventDate() {
		return eventDate;
	}
	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}
	
	public String getEventTime() {
		return eventTime;
	}
	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public enum GameType {
		EXHIBITION,
		REGULAR_SEASON
	}

	public enum GameResult { 
		WIN,
		LOSS,
		TIE,
		NO_RESULT,
		UNPLAYED 
	}
	
	public enum Location {
		HOME,
		AWAY,
		NEUTRAL
	}
	
	
	public GameType getEventType() {
		return eventType;
	}
	public void setEventType(GameType eventType) {
		this.eventType = eventType;
	}
	public String getTvAvailability() {
		return tvAvailability;
	}
	public void setTvAvailability(String tvAvailability) {
		this.tvAvailability = tvAvailability;
	}
	public String getRadioAvailability() {
		return radioAvailability;
	}
	public void setRadioAvailability(String radioAvailability) {
		this.radioAvailability = radioAvailability;
	}
	public String getOpponentName() {
		return opponentName;
	}
	public String getOpponentAndLocation() {
		String s = "";
		// HOME and NEUTRAL give "vs" and AWAY gives "@", so an away game against Ridge reads "@
		// Ridge". locationType must be set, because a switch on a null enum throws
		// NullPointerException.
		switch (this.locationType) {
		case HOME:
		case NEUTRAL:
			s = "vs";
			break;
		case AWAY:
		default:
			s = "@";
			break;
		}
		
		return s + " " + opponentName;
	}
	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}
	public String getTournament() {
		return tournament;
	}
	public void setTournament(String tournament) {
		this.tournament = tournament;
	}
	
	public Boolean getIsConferenceGame() {
		return isConferenceGame;
	}
	public void setIsConferenceGame(Boolean isConferenceGame) {
		this.isConferenceGame = isConferenceGame;
	}
	
	public GameResult getResult() {
		return gameResult;
	}
	public void setResult(GameResult value) {
		this.gameResult = value;
	}
	public boolean hasResult() {
		return gameResult == GameResult.WIN 
			|| gameResult == GameResult.LOSS 
			|| gameResult == GameResult.TIE;
	}
	public String getResultSummary() {
		String summary = "";
		if (hasResult()) {
			
			if (gameResult == GameResult.WIN) {
				summary = "W ";
			} else if (gameResult == GameResult.LOSS) {
				summary = "L ";
			} else if (gameResult == GameResult.TIE) {
				summary = "T ";
			}
			// For example, WIN with teamScore 3 and opponentScore 1 gives "W 3-1"; an undecided
			// game skips this and returns an empty string.
			summary += teamScore + "-" + opponentScore;
		}
		
		return summary;
	}
	public int getTeamScore() {
		return teamScore;
	}
	public void setTeamScore(int teamScore) {
		this.teamScore = teamScore;
	}
	public int getOpponentScore() {
		return opponentScore;
	}
	public void setOpponentScore(int opponentScore) {
		this.opponentScore = opponentScore;
	}
	
	public Boolean isUpcomingGame() {
	    Date todayDate = new Date();
		// True when the event date is later than now, or when it falls on today with no result
		// yet. && binds tighter than ||, so the result check applies only to same-day games.
		// eventDate must not be null.
		int dateComparison = eventDate.compareTo(todayDate);
		return (dateComparison > 0 
				|| onSameDay(todayDate) && !hasResult());
	}
	
	private Boolean onSameDay(Date date) {
		// Compares year, month and day of month in the default time zone, ignoring the time of
		// day.
		if (eventDate.getYear() == date.getYear() 
			&& eventDate.getMonth() == date.getMonth() 
			&& eventDate.getDate() == date.getDate()) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Location getLocationType() {
		return locationType;
	}
	public void setLocationType(Location locationType) {
		this.locationType = locationType;
	}
	public Sport getSport() {
		return sport;
	}
	public void setSport(Sport sport) {
		this.sport = sport;
	}
	
	public void setTicketsLink(String ticketsLink) {
		this.ticketsLink = ticketsLink;
	}

	public String getTicketsLink() {
		return ticketsLink;
	}

	@Override
	public int compareTo(Game o) {
		// Orders games by event date ascending; both dates must be non-null.
		return eventDate.compareTo(o.getEventDate());
	}
}
