/*
 * Fetches the list of sports that have schedules, sorts it by label while ignoring a men's or
 * women's prefix, and stores it on the proxy through setSports. execute appends the operation
 * query to the assets URL and starts an AsyncLoader. The loader also serves as the Comparator
 * passed to Collections.sort, so sorting happens on the background thread before onPostExecute
 * hands the list over.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;
import com.solronex.util.HTTPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadSportsCommand extends Command {



	@Override
	public void execute(Notification note) {
		
		ApplicationProxy applicationProxy = ((Mojo)application()).applicationProxy();
		
		// get url and parameters
		String url = application().getString(R.string.service_assetsUrl)+"?operation=sports_with_schedules";
		
		// invoke asynchronous retrieval of sports data
		AsyncLoader loaderTask = new AsyncLoader();
		loaderTask.execute(url, applicationProxy);
		
	}
	

	private class AsyncLoader extends AsyncTask<Object, Void, List<Sport>>  implements Comparator<Sport> {

		String url;
		ApplicationProxy applicationProxy;
		
		@Override
		protected List<Sport> doInBackground(Object... params) {
			
			url = (String)params[0];
			applicationProxy = (ApplicationProxy)params[1];

			String result = HTTPUtil.getSyncURLResult(url);
			
			List<Sport> sports = deserializeJson(result);
			// Collections.sort is stable, so two labels that compare equal after stripping, such
			// as "Men's Golf" and "Women's Golf", keep the order in which they were parsed.
			Collections.sort(sports, this);
			
			return sports;
			
		}
		
		@Override 
		protected void onPostExecute(List<Sport> result) {
			
		    applicationProxy.setSports(result);
			
		}
		

		private List<Sport> deserializeJson(String json) {
			
			JSONTokener jsontokener = new JSONTokener(json);

			List<Sport> result = new ArrayList<Sport>();
			
			try {
				while(jsontokener.more()){
					Object obj = jsontokener.nextValue();
					JSONObject container = ((JSONObject)obj);
					
					JSONArray sports = (JSONArray)container.get("sports");
					
					JSONObject sport;
					for (int i=0;i<sports.length();i++) {
						
						sport = sports.getJSONObject(i);
						
						// Each Sport is built from "shortname", "name" and "abbrev"; if any of
						// these is missing, parsing ends and the sports read so far are returned.
						Sport s = new Sport( sport.getString("shortname"),
										sport.getString("name"),
										sport.getString("abbrev"));

						result.add( s );
						
					} // end for
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return result;
			
		}


	    @Override
		public int compare(Sport object1, Sport object2) {
	    	
			// Case is folded first, so the regex only has to match lowercase text. For example,
			// "Women's Soccer" becomes "soccer" and "Men's Basketball" becomes "basketball", which
			// sorts first. Only the first occurrence is removed, wherever it appears in the label.
			String label1 = object1.getLabel().toLowerCase();
			String label2 = object2.getLabel().toLowerCase();
			
			// remove the men's/women's prefix (and surrounding whitespace) so
			// labels sort by the sport name itself
			label1 = label1.replaceFirst("(men's)|(women's)", "").trim();
			label2 = label2.replaceFirst("(men's)|(women's)", "").trim();

			return label1.compareTo(label2);

		}


	}


}
