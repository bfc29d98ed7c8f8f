/*
 * Loads one of two social message feeds, chosen by the notification name, and stores it on the
 * application proxy. execute builds the matching URL and hands the URL, the proxy and the
 * command's resource id to an AsyncLoader. doInBackground downloads and parses either feed with
 * the same deserializeJson and stamps lastUpdated. onPostExecute then uses the command id to call
 * setCoachTalk or setFanBuzz.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Message;
import com.solronex.media.Photo;
import com.solronex.media.SocialFeed;
import com.solronex.util.DateUtil;
import com.solronex.util.HTTPUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadSocialFeedCommand extends Command {



	@Override
	public void execute(Notification note) {
		
		ApplicationProxy applicationProxy = ((Mojo)application()).applicationProxy();
		
		// get url and parameters
		if (note.getName().equals(application().getString(R.string.command_loadCoachTalk))) {

			String url = application().getString(R.string.service_coachTalkUrl);

			// invoke asynchronous retrieval of social feed data
			AsyncLoader loaderTask = new AsyncLoader();
			loaderTask.execute(url, applicationProxy, R.string.command_loadCoachTalk);
			
		} else if (note.getName().equals(application().getString(R.string.command_loadFanBuzz))) {

			// Math.random() makes each request URL different, for example ending in
			// "&page=1&rand=0.4137", so repeated loads never reuse the same URL.
			String url = application().getString(R.string.service_fanBuzzUrl)+"&page=1&rand="+Math.random();

			// invoke asynchronous retrieval of social feed data
			AsyncLoader loaderTask = new AsyncLoader();
			loaderTask.execute(url, applicationProxy, R.string.command_loadFanBuzz);
			
		}
		
	}
	



	private class AsyncLoader extends AsyncTask<Object, Void, SocialFeed> {

		int command;
		String url;
		ApplicationProxy applicationProxy;
		
		@Override
		protected SocialFeed doInBackground(Object... params) {
			
			url = (String)params[0];
			applicationProxy = (ApplicationProxy)params[1];
			// The command id is passed boxed and is recovered as an int through its text.
			command = Integer.parseInt(params[2].toString());

			SocialFeed socialFeed = null;
			
			String result = HTTPUtil.getSyncURLResult(url);
			
			if (command == R.string.command_loadCoachTalk) {

				socialFeed = deserializeJson(result);

			} else if (command == R.string.command_loadFanBuzz) {
				
				socialFeed = deserializeJson(result);
				
			} 

			// Both recognised commands parse the same way; lastUpdated records when this fetch
			// finished parsing.
			socialFeed.lastUpdated = new Date();			
			return socialFeed;
			
		}
		
		@Override 
		protected void onPostExecute(SocialFeed result) {
			
			if (command == R.string.command_loadCoachTalk) {
				
		    	applicationProxy.setCoachTalk(result);

			} else if (command == R.string.command_loadFanBuzz) {
				
		    	applicationProxy.setFanBuzz(result);
				
			}
			
		}
		
		/**
		 * Builds a feed of 15 identical messages, all stamped with the current time, without any
		 * network access.
		 */
		private SocialFeed generateTempData() {
		
			SocialFeed socialFeed = new SocialFeed();
		
			Date d = new Date();
			Message message;
			
			for (int i=0;i<15;i++) {
				
				message = new Message("testuser",d,"hello world");
				socialFeed.add(message);
				
			}
			
			return socialFeed;
			
		}

		private SocialFeed deserializeJson(String json) {
			
			JSONTokener jsontokener = new JSONTokener(json);

			SocialFeed socialFeed = new SocialFeed();
			
			// Captured once before the loop, so every future-dated message is clamped to the same
			// instant.
			Date todayDate = new Date();
			
			try {
				while(jsontokener.more()){
					Object obj = jsontokener.nextValue();
					JSONObject container = ((JSONObject)obj);
					
					JSONArray results = (JSONArray)container.get("results");
					
					JSONObject item;
					for (int i=0;i<results.length();i++) {
						
						item = results.getJSONObject(i);
						Message message = new Message();
						
						Photo avatar = new Photo( item.getString("profile_image_url") );
						message.setAvatar(avatar);
						
						message.setAuthor( item.getString("from_user") );
						
						// The pattern uses Z, a numeric zone offset such as "+0000", whereas the
						// news feed parser uses z.
						Date d = DateUtil.parseDate(
								item.getString("created_at"), 
								"EEE, d MMM yyyy HH:mm:ss Z");
						
						// A created_at later than the start of parsing is replaced by that start
						// time, so no message carries a future date.
						if (todayDate.before(d)) {
							d = todayDate;
						}
						
						message.setPubDate( d );
						
						message.setMessage( item.getString("text") );
						
						socialFeed.add( message );
						
					} // end for
					
				} // end while
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return socialFeed;
			
		}

	}


}
