/*
 * Loads the roster for one sport from the roster service, sorts it by last name and stores it in
 * the application proxy. execute takes the sport code from the notification body, builds the URL
 * and starts an AsyncTask that also serves as the sort comparator. Fetching, parsing and sorting
 * all happen on the background thread, and onPostExecute adds the finished roster to the proxy.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.team.player.Player;
import com.solronex.sidearm.team.player.Roster;
import com.solronex.util.HTTPUtil;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadRosterCommand extends Command {

	@Override
	public void execute(Notification note) {

		ApplicationProxy appProxy = ((Mojo) this.application()).applicationProxy();
		String sportCode = (String) note.getBody();
		
		// For example, the sport code "wbb" appends "&path=wbb" to the configured roster URL.
		String rosterUrl = this.application().getString(R.string.service_rosterUrl)
			+ "&path=" + sportCode;

		new AsyncLoader().execute(rosterUrl, appProxy, sportCode);

	}

	private class AsyncLoader extends AsyncTask<Object, Void, Roster>
			implements Comparator<Player> {

		ApplicationProxy applicationProxy;
		String url;
		String sportCode;

		@Override
		protected Roster doInBackground(Object... params) {
			// First argument is url
			this.url = (String) params[0];
			// Second argument is app proxy
			this.applicationProxy = (ApplicationProxy) params[1];
			// Third argument is sport code
			this.sportCode = (String) params[2];

			String rawResult = HTTPUtil.getSyncURLResult(this.url);
			Roster roster = this.deserializeJson(rawResult);
			// The roster is sorted in place before hand-off, so the proxy receives the players
			// already ordered.
			Collections.sort(roster, this);
			
			return roster;
		}

		@Override
		protected void onPostExecute(Roster result) {
			applicationProxy.addRoster(result);
		}

		/**
		 * Compares last names ignoring case. Players without a last name sort after all others,
		 * and two missing names compare equal; for example, "smith", null and "Adams" sort as
		 * Adams, smith, then the null entry.
		 */
		public int compare(Player object1, Player object2) {
			String lname1 = object1.getLastName();
			String lname2 = object2.getLastName();
			if (lname1 != null && lname2 == null) {
				return -1;
			} else if (lname1 == null && lname2 != null) {
				return 1;
			} else if (lname1 == null) {
				return 0;
			}
			return lname1.compareToIgnoreCase(lname2);
		}
			
		private Roster deserializeJson(String json) {
			JSONTokener tokener = new JSONTokener(json);
			// This Sport carries only the sport code; its other two values are empty strings.
			Roster roster = new Roster(new Sport(this.sportCode, "", ""));
			try {
				while(tokener.more()) {
					Object obj = tokener.nextValue();
					JSONObject jsonObj = (JSONObject) obj;
					JSONArray array = (JSONArray) jsonObj.get("roster");
					for (int i = 0; i < array.length(); i++) {
						jsonObj = array.getJSONObject(i);
						Player player = new Player();
						// Each ID joins the sport code with the player's index in the response,
						// for example "wbb0" and "wbb1", and is assigned before sorting.
						player.setId(this.sportCode + i);
						player.setName(jsonObj.getString("name"));
						player.setUni(jsonObj.getJSONObject("playerinfo").getString("uni"));
						player.setPosition(jsonObj.getJSONObject("playerinfo").getString("pos_short"));
						player.setPositionVerbose(jsonObj.getJSONObject("playerinfo").getString("pos_long"));
						player.setWeight(jsonObj.getJSONObject("playerinfo").getString("weight"));
						player.setHeight(jsonObj.getJSONObject("playerinfo").getString("height"));
						player.setEligibility(jsonObj.getJSONObject("playerinfo").getString("year"));
						player.setEligibilityVerbose(jsonObj.getJSONObject("playerinfo").getString("year_long"));
						player.setHomeTown(jsonObj.getJSONObject("playerinfo").getString("hometown"));
						player.setHighSchool(jsonObj.getJSONObject("playerinfo").getString("highschool"));
						player.setBio(jsonObj.getString("bio"));
						JSONArray photoObj = jsonObj.getJSONArray("photos");
						if (photoObj.length() >= 1) {
							// Only the first photo is used, with spaces turned into '+', so "head
							// shot.jpg" becomes "head+shot.jpg". An empty photos array leaves the
							// player with no thumbnail.
							player.setThumbnailUrl(photoObj.getJSONObject(0).getString("roster").replace(" ", "+"));
						}

						roster.add(player);
					}
				}
			} catch (JSONException e) {
				// A JSONException ends parsing, but the players read so far are still sorted and
				// delivered.
				e.printStackTrace();
			}
			return roster;
		}

	}

}
