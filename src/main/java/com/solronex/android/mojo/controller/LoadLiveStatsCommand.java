/*
 * Refreshes the live statistics for one game and hands them to the application proxy. execute
 * takes a LiveStatsDescriptor from the notification. The AsyncTask looks up any GameData already
 * held for that sport, fetches the descriptor's stats URL on a background thread and parses the
 * response into that same object, then stamps the update time and sport. onPostExecute passes the
 * result to the proxy on the UI thread.
 */
package com.solronex.android.mojo.controller;

import android.graphics.Color;
import android.os.AsyncTask;

import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.livestats.GameData;
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.sidearm.livestats.Play;
import com.solronex.sidearm.livestats.StatisticsGroup;
import com.solronex.sidearm.schedule.Game;
import com.solronex.util.HTTPUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadLiveStatsCommand extends Command {

	@Override
	public void execute(Notification note) {
		ApplicationProxy appProxy = ((Mojo) this.application()).applicationProxy();
		LiveStatsDescriptor descriptor = (LiveStatsDescriptor) note.getBody();
		
		new AsyncLoader().execute(descriptor, appProxy);
	}
	
	private class AsyncLoader extends AsyncTask<Object, Void, GameData> {

		ApplicationProxy applicationProxy;
		LiveStatsDescriptor descriptor;

		@Override
		protected GameData doInBackground(Object... params) {
			// First argument is LiveStatsDescriptor
			this.descriptor = (LiveStatsDescriptor) params[0];
			// Second argument is ApplicationProxy
			this.applicationProxy = (ApplicationProxy) params[1];

			/* Get a reference to an existing GameData object
			* for this game if possible
			 */
			GameData gameData = this.applicationProxy.getGameData(this.descriptor.getSport().getShortname());
			
			if (gameData == null) {
				// Assume the game has never been loaded before
				gameData = new GameData();
			}
			
			String rawResult = HTTPUtil.getSyncURLResult(this.descriptor.getStatsUrl());
			this.deserializeJson(rawResult, gameData, this.descriptor.getLoadFullData());
			// This is set even when parsing stopped early on a JSONException, so the timestamp
			// marks the fetch rather than a complete update.
			gameData.setLastUpdated(new Date());
			gameData.setSport(this.descriptor.getSport());

			return gameData;
		}
		
		@Override
		protected void onPostExecute(GameData result) {
			this.applicationProxy.addGameData(result);
		}


		/**
		 * When loadFullData is true the game fields sit under a "Game" object; otherwise they are
		 * read from the top-level object itself. A null Boolean fails when it is unboxed in the if
		 * test.
		 */
		private void deserializeJson(String json, GameData gameData, Boolean loadFullData) {
			JSONTokener tokener = new JSONTokener(json);
			try {
				while(tokener.more()) {
					Object obj = tokener.nextValue();
					JSONObject jsonObj = (JSONObject) obj;
					if (loadFullData) {
						jsonObj = jsonObj.getJSONObject("Game");
					}
					gameData.setHasStarted(jsonObj.getBoolean("HasStarted"));
					gameData.setIsComplete(jsonObj.getBoolean("IsComplete"));
					gameData.setCurrentPeriod(jsonObj.getInt("Period"));
					gameData.setNumRegulationPeriods(jsonObj.getInt("PeriodsRegulation"));
					gameData.setClockSeconds(jsonObj.getInt("ClockSeconds"));
					gameData.setLocation(jsonObj.getString("Location"));
					
					// setTeamProperties catches its own JSONException, so a bad team block leaves
					// that team partly filled while parsing goes on to the other team and the
					// plays.
					this.setTeamProperties(gameData.getHomeTeam(), jsonObj.getJSONObject("HomeTeam"));
					this.setTeamProperties(gameData.getAwayTeam(), jsonObj.getJSONObject("VisitingTeam"));
					if (loadFullData) {
					}

					// Fills the play-by-play node
					JSONArray array = (JSONArray) jsonObj.get("LastPlays");
					// Existing plays are cleared first, so repeated refreshes of the same GameData
					// replace the play list instead of adding to it.
					gameData.removePlays();
					for (int i = 0; i < array.length(); i++) {
						jsonObj = array.getJSONObject(i);
						int clockSeconds = jsonObj.getInt("ClockSeconds");
						int period = jsonObj.getInt("Period");
						String narrative = jsonObj.getString("Narrative");
						Play play = new Play();
						play.setClockSeconds(clockSeconds);
						play.setPeriod(period);
						play.setNarrative(narrative);
						play.setDesignation(this.getTeamDesignation(jsonObj.getString("Team")));
						gameData.addPlay(play);
					}

				}
				
			} catch (JSONException e) {
				// Any JSONException outside the team blocks ends parsing. Fields already set keep
				// their new values, and the rest keep those from the last refresh.
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Maps a play's Team field: "HomeTeam" gives HOME, "VisitingTeam" gives AWAY, and anything
		 * else, including null, gives NEUTRAL.
		 */
		private Game.Location getTeamDesignation(String designation) {
			return "HomeTeam".equals(designation) ? Game.Location.HOME :
				"VisitingTeam".equals(designation) ? Game.Location.AWAY :
					Game.Location.NEUTRAL;
		}
		
		/**
		 * Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a color name. Anything else gives the
		 * fallback color.
		 */
		private int parseColor(String rawColor, int fallback) {
			try {
				return Color.parseColor(rawColor);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return fallback;
			}
		}
		
		private void setTeamProperties(GameData.Team team, JSONObject jsonObj) {
			try {
				team.setName(jsonObj.getString("Name"));
				team.setLogoUrl(jsonObj.getString("Logo"));
				team.setScore(jsonObj.getInt("Score"));
				team.setAbbreviation(jsonObj.getString("Id"));
				// A bad colour string falls back to black for the primary colour and white for the
				// text colour, instead of aborting the team.
				team.setPrimaryColor(parseColor(jsonObj.getString("Color"), Color.BLACK));
				team.setSecondaryColor(parseColor(jsonObj.getString("TextColor"), Color.WHITE));
				JSONArray array = jsonObj.getJSONArray("PeriodScores");
				// Copies one score per period in array order; for example, [7, 3, 0, 14] becomes a
				// four-element array.
				int[] scores = new int[array.length()];
				for (int i = 0; i < array.length(); i ++) {
					scores[i] = array.getInt(i);
				}
				team.setScores(scores);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		private void setPlayerStatistics(GameData.Team team, JSONArray array) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject arrObj = array.getJSONObject(i);
					JSONArray jsonStatKeys = arrObj.getJSONArray("Key");
					JSONArray jsonStatValues = arrObj.getJSONArray("Values");
					StatisticsGroup stats = new StatisticsGroup();
					stats.setNumHeaders(jsonStatKeys.length());
					String[] headers = stats.getHeaders();
					for (int j = 0; j < jsonStatKeys.length(); j++) {
						headers[j] = jsonStatKeys.getString(j);
					}
					for (int j = 0; j < jsonStatValues.length(); j++) {
						JSONArray player = jsonStatValues.getJSONArray(j);
						// Populate the stats with the object
						String[] playerStats = new String[player.length() - 2];
						for (int k = 2; k < player.length(); k++) {
							playerStats[k - 2] = player.getString(k);
						}
						stats.addPlayerStats(player.getString(0), player.getString(1), playerStats);
					}
					team.setPlayerStatistics(stats);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
