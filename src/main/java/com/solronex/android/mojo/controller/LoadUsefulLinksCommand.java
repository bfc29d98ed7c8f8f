/*
 * Downloads a navigation list and stores it on the application proxy as useful links. execute
 * reads the URL from a string resource and starts an AsyncLoader with the URL and the proxy.
 * doInBackground downloads the list and converts each "nav" entry into a Link, and onPostExecute
 * passes the list to setUsefulLinks on the UI thread.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Link;
import com.solronex.util.HTTPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadUsefulLinksCommand extends Command {



	@Override
	public void execute(Notification note) {
		
		ApplicationProxy applicationProxy = ((Mojo)application()).applicationProxy();
		
		// get url and parameters
		String url = application().getString(R.string.service_usefulLinksUrl);

		// invoke asynchronous retrieval of useful links data
		AsyncLoader loaderTask = new AsyncLoader();
		loaderTask.execute(url, applicationProxy);
		
	}
	
	private class AsyncLoader extends AsyncTask<Object, Void, List<Link>> {

		String url;
		ApplicationProxy applicationProxy;
		
		@Override
		protected List<Link> doInBackground(Object... params) {
			
			url = (String)params[0];
			applicationProxy = (ApplicationProxy)params[1];
			
			String result = HTTPUtil.getSyncURLResult(url);
			List<Link> links = deserializeJson(result);

			return links;
			
		}
		
		@Override 
		protected void onPostExecute(List<Link> result) {
			
			applicationProxy.setUsefulLinks(result);
			
		}
		
		/**
		 * Returns a one-element list with a fixed link, built without any network access.
		 */
		private List<Link> generateTempData() {
			
			ArrayList<Link> links = new ArrayList<Link>();
			Link l = new Link("mbasket","http://www.google.com","Men's Basketball");
			links.add(l);
			
			return links;
			
		}
		
		private List<Link> deserializeJson(String json) {
			
			JSONTokener jsontokener = new JSONTokener(json);

			List<Link> result = new ArrayList<Link>();
			
			try {
				// Each top-level value must be an object holding a "nav" array; entries from every
				// such object are appended to the same list.
				while(jsontokener.more()){
					Object obj = jsontokener.nextValue();
					JSONObject container = ((JSONObject)obj);
					
					JSONArray nav = (JSONArray)container.get("nav");
					
					JSONObject item;
					for (int i=0;i<nav.length();i++) {
						
						item = nav.getJSONObject(i);
						
						// Uses "nav_title" and "nav_link" with an empty third argument; a
						// JSONException, for example from an entry lacking "nav_link", ends
						// parsing and returns the links read so far.
						Link l = new Link( 
											item.getString("nav_title"),
											item.getString("nav_link"),
											"");

						result.add( l );
						
					} // end for
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return result;
			
		}


	}



}
