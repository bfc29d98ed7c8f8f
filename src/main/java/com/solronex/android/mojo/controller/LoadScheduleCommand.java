/*
 * Loads either one sport's schedule or a cross-sport list of scores, chosen by the notification
 * name, and stores the result on the application proxy. execute maps the notification to a URL and
 * passes the URL, the proxy, the command's resource id and, for schedules, the sport shortname to
 * an AsyncLoader. doInBackground compares that id to pick deserializeJson or
 * deserializeScoresJson, and onPostExecute uses the same id to call addSchedule or addScores. The
 * getScore, getGameType, getLocation and getResult helpers turn raw strings into Game fields for
 * both parsers.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.schedule.Game;
import com.solronex.sidearm.schedule.Schedule;
import com.solronex.util.DateUtil;
import com.solronex.util.HTTPUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadScheduleCommand extends Command {

	/**
	 * command and shortname are written in doInBackground and read later by deserializeJson and
	 * onPostExecute, so each task instance carries one request.
	 */
	private class AsyncLoader extends AsyncTask<Object, Void, Schedule> {


		String url;
		ApplicationProxy applicationProxy;
		int command;
		String shortname;

		@Override
		protected Schedule doInBackground(Object... params) {
			
			url = (String)params[0];
			applicationProxy = (ApplicationProxy)params[1];
			// The id arrives boxed as an Integer; toString followed by parseInt recovers the int.
			// If it matches neither command, schedule stays null and onPostExecute calls nothing.
			command = Integer.parseInt(params[2].toString());
			Schedule schedule = null;

			if (command == R.string.command_loadSchedule) {
				
				// Only the schedule request passes a fourth parameter, so params[3] is read in
				// this branch alone.
				shortname = (String)params[3];
				
				String result = HTTPUtil.getSyncURLResult(url);
				
				schedule = deserializeJson(result);

			} else if (command == R.string.command_loadScores) {

				String result = HTTPUtil.getSyncURLResult(url);
				
				schedule = deserializeScoresJson(result);
			}
			
			return schedule;
			
		}
		
		@Override 
		protected void onPostExecute(Schedule result) {
			
			if (command == R.string.command_loadSchedule) {
				
		    	applicationProxy.addSchedule(result);
		    	
			} else if (command == R.string.command_loadScores) {
				
				applicationProxy.addScores(result);
				
			}
			
		}
		
		private Schedule deserializeJson(String json) {
			
			JSONTokener jsontokener = new JSONTokener(json);

			Schedule schedule = new Schedule();
			
			// When a shortname is present, the schedule is tagged with a Sport carrying that
			// shortname and an empty name and abbreviation.
			if (shortname != null)
				schedule.setSport(new Sport(shortname,"",""));
			
			// A JSONException anywhere, such as an entry without "radio", stops parsing and
			// returns the games added so far.
			try {
				while(jsontokener.more()){
					Object obj = jsontokener.nextValue();
					JSONObject container = ((JSONObject)obj);
					
					JSONArray scheduleEntries = (JSONArray)container.get("schedule");
					
					for (int i=0;i<scheduleEntries.length();i++) {
						
						JSONObject scheduleEntry = scheduleEntries.getJSONObject(i);
						
						// Dates use month/day/year with optional leading zeros; the time stays the
						// raw string from "time".
						Date eventDate = DateUtil.parseDate( scheduleEntry.getString("date"), "M/d/yyyy" );
						String eventTime = scheduleEntry.getString("time");
						
						Game.GameType gameType = getGameType( scheduleEntry.getString("type") );
						Game.Location locationType = getLocation( scheduleEntry.getJSONObject("location").getString("HAN"));
						String location = scheduleEntry.getJSONObject("location").getString("location");
						
						String tvCoverage = scheduleEntry.getString("tv");
						String radioCoverage = scheduleEntry.getString("radio");
						
						String ticketLink = scheduleEntry.getString("tickets");
						
						String opponentName = scheduleEntry.getJSONObject("opponent").getString("name");
						String tournament = scheduleEntry.getJSONObject("opponent").getString("tournament");
												
						JSONArray results = scheduleEntry.getJSONArray("results");

						int numResults = results.length();

						JSONObject gameResult;
						Game game;
						
						// An entry with results yields one Game per result, each sharing the
						// entry's event fields, with ids such as "id:4:0" and "id:4:1". An entry
						// without results yields a single game "id:4" marked UNPLAYED, with its
						// scores never set.
						if (numResults > 0) { 

							for (int j=0;j<numResults;j++) {
								
								gameResult = results.getJSONObject(j);
								
								game = new Game();
								game.setId("id:"+i+":"+j);
								game.setEventDate(eventDate);
								game.setEventTime(eventTime);
								game.setEventType(gameType);
								game.setLocation(location);
								game.setLocationType(locationType);
								game.setTvAvailability(tvCoverage);
								game.setRadioAvailability(radioCoverage);
								game.setTicketsLink(ticketLink);
								game.setOpponentName(opponentName);
								game.setTournament(tournament);
								// Blank or non-numeric scores become 0 through getScore.
								game.setTeamScore(getScore(gameResult.getString("team_score")));
								game.setOpponentScore(getScore(gameResult.getString("opponent_score")));
								game.setResult( getResult(gameResult.getString("status")) );
								schedule.add(game);
								
							}
							
						} else {
							
							game = new Game();
							game.setId("id:"+i);
							game.setEventDate(eventDate);
							game.setEventTime(eventTime);
							game.setEventType(gameType);
							game.setLocation(location);
							game.setLocationType(locationType);
							game.setTvAvailability(tvCoverage);
							game.setRadioAvailability(radioCoverage);
							game.setTicketsLink(ticketLink);
							game.setOpponentName(opponentName);
							game.setTournament(tournament);
							game.setResult( Game.GameResult.UNPLAYED );
							schedule.add(game);
							
						}

						
						
					} // end for
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return schedule;
			
		}
		

	}

	@Override
	public void execute(Notification note) {
		
		ApplicationProxy applicationProxy = ((Mojo)application()).applicationProxy();

		// The notification name is compared against the text of string resources; a name matching
		// neither command starts no task.
		if ( note.getName().equals( application().getString(R.string.command_loadSchedule) )) {
		
			// get sport from message payload
			String shortsport = (String)note.getBody();
			
			// get url and parameters
			String url = application().getString(R.string.service_scheduleUrl)+"&path="+shortsport;
			
			// invoke asynchronous retrieval of schedule data
			AsyncLoader loaderTask = new AsyncLoader();
			// The resource int itself, not its text, is passed as the command, which is what
			// doInBackground and onPostExecute compare against.
			loaderTask.execute(url, applicationProxy,R.string.command_loadSchedule, shortsport);

		} else if ( note.getName().equals( application().getString(R.string.command_loadScores) )) {
			
			// get url and parameters
			String url = application().getString(R.string.service_scoresUrl);
			
			// invoke asynchronous retrieval of scores data
			AsyncLoader loaderTask = new AsyncLoader();
			loaderTask.execute(url, applicationProxy,R.string.command_loadScores);
			
		}
	}
	

	/**
	 * Parses a "scores" array into one Game per entry with id "id:i". The entry's "sport" value
	 * becomes the second Sport constructor argument, and the other two arguments are empty.
	 */
	public final Schedule deserializeScoresJson(String json) {
		
		JSONTokener jsontokener = new JSONTokener(json);

		Schedule schedule = new Schedule();
		
		try {
			while(jsontokener.more()){
				Object obj = jsontokener.nextValue();
				JSONObject container = ((JSONObject)obj);
				
				JSONArray scoresEntries = (JSONArray)container.get("scores");
				
				for (int i=0;i<scoresEntries.length();i++) {
					
					JSONObject scoresEntry = scoresEntries.getJSONObject(i);
					
					Game game = new Game();
					
					Sport sport = new Sport("",scoresEntry.getString("sport"),"");
					game.setSport(sport);
					
					game.setId("id:"+i);
					game.setEventDate( DateUtil.parseDate( scoresEntry.getString("date"), "M/d/yyyy" ));
					game.setEventTime(scoresEntry.getString("time"));
					game.setLocation(scoresEntry.getJSONObject("location").getString("location"));
					game.setLocationType(getLocation( scoresEntry.getJSONObject("location").getString("HAN")));
					// For away or neutral games, the opponent name is read from "hometeam"; for
					// home games, it is read from "opponent". The location type must already be
					// set for this check.
					game.setOpponentName(
										( game.getLocationType() == Game.Location.AWAY ||
										game.getLocationType() == Game.Location.NEUTRAL)
											? scoresEntry.getString("hometeam") 
												: scoresEntry.getString("opponent"));
					
					game.setTeamScore( getScore(scoresEntry.getString("team_score")) );
					game.setOpponentScore( getScore(scoresEntry.getString("opponent_score")) );
					game.setResult( getResult(scoresEntry.getString("result")) );
					schedule.add(game);
					
				} // end for
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return schedule;
		
	}

	

	/**
	 * Returns 0 for null, empty or unparsable text, so "" and "TBA" both give 0 while "72" gives
	 * 72.
	 */
	private final int getScore(String score) {
		
		int s = 0;
		
		try {
			if (score != null && score.length() != 0)
				s = Integer.parseInt(score);
		} catch (NumberFormatException nfe) {
			s = 0;
		}
		
		return s;
		
	}

	private final Game.GameType getGameType(String type) {
		// Compares without regard to case, so "r" and "R" give REGULAR_SEASON and every other
		// value, including "", gives EXHIBITION; a null type throws.
		return (type.toUpperCase().equals("R") ? Game.GameType.REGULAR_SEASON : Game.GameType.EXHIBITION );
	}

	private final Game.Location getLocation( String loc) {
		
		String loctype = loc.toUpperCase();
		
		// "h" maps to HOME and "a" to AWAY, in either case; any other code, including "N" or "",
		// maps to NEUTRAL.
		Game.Location location = (loctype.equals("H") ? Game.Location.HOME : (loctype.equals("A")) ? Game.Location.AWAY : Game.Location.NEUTRAL);
		
		return location;
		
	}

	private final Game.GameResult getResult ( String res) {
		
		String result = res.toUpperCase();
		
		// "W", "L" and "T", in either case, map to WIN, LOSS and TIE; anything else, such as "" or
		// "P", maps to NO_RESULT.
		Game.GameResult gameResult = (
			result.equals("W") ? Game.GameResult.WIN :
				(result.equals("L") ? Game.GameResult.LOSS :
					(result.equals("T") ? Game.GameResult.TIE : Game.GameResult.NO_RESULT)));
		
		return gameResult;
		
	}
	
}
