/*
 * Fetches the list of live games from the live statistics service and publishes it to the
 * application proxy. execute starts an AsyncTask with the service URL. The task downloads the feed
 * in the background and turns each game entry into a LiveStatsDescriptor through the command's
 * deserializeJson. onPostExecute then hands the whole list to the proxy on the UI thread.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.util.HTTPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadLiveStatsFeedCommand extends Command {

	@Override
	public void execute(Notification note) {
		ApplicationProxy appProxy = ((Mojo) this.application()).applicationProxy();
		
		String statsUrl = this.application().getString(R.string.service_liveStatsUrl);
		
		new AsyncLoader().execute(statsUrl, appProxy);
	}

	/**
	 * Expects each top-level value to be an object with a Games array, and each entry becomes one
	 * descriptor in feed order. On a JSONException parsing stops and the descriptors built so far
	 * are returned, so the list is never null but may be short or empty.
	 */
	public List<LiveStatsDescriptor> deserializeJson(String json, String serviceUrl) {

		JSONTokener tokener = new JSONTokener(json);
		ArrayList<LiveStatsDescriptor> parsedList = new ArrayList<LiveStatsDescriptor>();
		
		try {
			while(tokener.more()) {
				Object obj = tokener.nextValue();
				JSONObject jsonObj = (JSONObject) obj;
				JSONArray array = (JSONArray) jsonObj.get("Games");

				for (int i = 0; i < array.length(); i++) {
					jsonObj = array.getJSONObject(i);
					LiveStatsDescriptor descriptor = new LiveStatsDescriptor();
					descriptor.setId(jsonObj.getString("Path"));
					descriptor.setOpponentName(jsonObj.getString("Opponent"));
					// Each game gets its own detail URL; for example, a Path of "mbb" gives
					// serviceUrl + "?detail=game&path=mbb". LoadLiveStatsCommand later fetches
					// this URL through getStatsUrl.
					descriptor.setStatsUrl(serviceUrl + "?detail=game&path=" + jsonObj.getString("Path"));
					descriptor.setLocation(jsonObj.getString("Location"));
					descriptor.setTime(jsonObj.getString("Time"));
					descriptor.setPeriod(jsonObj.getInt("Period"));
					descriptor.setNumRegulationPeriods(jsonObj.getInt("PeriodsRegulation"));
					descriptor.setClockSeconds(jsonObj.getInt("ClockSeconds"));
					descriptor.setHasStarted(jsonObj.getBoolean("HasStarted"));
					descriptor.setIsComplete(jsonObj.getBoolean("IsComplete"));
					// Path also serves as the descriptor ID and as the Sport's first constructor
					// value, so this one field identifies the game, its stats URL and its sport.
					descriptor.setSport(new Sport(jsonObj.getString("Path"), jsonObj.getString("SportTitle"), ""));
					descriptor.setHomeTeamAbbreviation(jsonObj.getJSONObject("HomeTeam").getString("Id"));
					descriptor.setHomeTeamScore(jsonObj.getJSONObject("HomeTeam").getInt("Score"));
					descriptor.setAwayTeamAbbreviation(jsonObj.getJSONObject("VisitingTeam").getString("Id"));
					descriptor.setAwayTeamScore(jsonObj.getJSONObject("VisitingTeam").getInt("Score"));
					parsedList.add(descriptor);		
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parsedList;
	}
	
	private class AsyncLoader extends AsyncTask<Object, Void, List<LiveStatsDescriptor>> {

		ApplicationProxy applicationProxy;
		String url;
		
		@Override
		protected List<LiveStatsDescriptor> doInBackground(Object... params) {
			// First argument is url
			this.url = (String) params[0];
			// Second argument is app proxy
			this.applicationProxy = (ApplicationProxy) params[1];

			String rawFeed = HTTPUtil.getSyncURLResult(this.url);
			/* Deserialize the returned JSON string
			 * and store in a List of LiveStatsDescriptors
			 */
			List<LiveStatsDescriptor> descriptors = 
				deserializeJson(rawFeed, application().getString(R.string.service_liveStatsUrl));
			return descriptors;
		}
		
		@Override
		protected void onPostExecute(List<LiveStatsDescriptor> result) {
			this.applicationProxy.setLiveGames(result);
		}

	}

}
