/*
 * Keeps a sport's games as a list and derives season figures from them, counting regular-season
 * games only.
 */
package com.solronex.sidearm.schedule;

import com.solronex.sidearm.Sport;
import com.solronex.sidearm.schedule.Game.GameResult;
import com.solronex.sidearm.schedule.Game.GameType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Schedule extends ArrayList<Game> {

	private static final long serialVersionUID = 1L;
	
	private Sport sport;
	
	public int getWins() {		
		return getTotalByGameResult(GameResult.WIN);
	}
	
	public int getLosses() {
		return getTotalByGameResult(GameResult.LOSS);
	}
	
	public int getTies() {
		return getTotalByGameResult(GameResult.TIE);
	}
	
	/**
	 * Gives wins-losses and adds ties only when there are any, so 5 wins, 2 losses and 1 tie give
	 * "5-2-1"; all zeros give an empty string.
	 */
	public String getRecord() {
		String record = "";
		int wins = getWins();
		int losses = getLosses();
		int ties = getTies();
		
		if ((wins != 0) || (losses != 0) || (ties != 0)) {
			record = wins + "-" + losses;
			if (ties > 0) record += "-" + ties;			
		}
		
		return record;
	}
	
	protected int getTotalByGameResult(GameResult gameResult) {
		int result = 0;
		for (Game g: this) {
			// Exhibition games never reach the count, so they never affect the record.
			if (g.getResult() == gameResult && g.getEventType() == GameType.REGULAR_SEASON)
				result++;				
		}
		return result;
	}
	
	public Game getNextGame() {
		Game nextGame = null;
		// Create a date object for today's date without the time component
		// so upcoming games for the current day may be included in the 'next game'
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		
		Date currentDate = calendar.getTime();
		for (Game g: this) {
			// Returns the first game in list order dated at or after midnight today, which is the
			// earliest only if the list is sorted by date; returns null when none qualifies.
			if (g.eventDate.compareTo(currentDate) >= 0)
			{
				nextGame = g;
				break;
			}
		}
		return nextGame;
	}	
	
	public String getShortname() {
		// sport must be set before this or getSportLabel is called.
		return sport.getShortname();
	}
	
	public String getSportLabel() {
		return sport.getLabel();
	}
	
	public Sport getSport() {
		return sport;
	}
	
	public void setSport(Sport sport) {
		this.sport = sport;
	}
}
