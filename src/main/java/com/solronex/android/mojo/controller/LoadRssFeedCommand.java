/*
 * Fetches a news feed as JSON on a background thread and hands the parsed feed to the application
 * proxy. execute builds the service URL from a string resource plus "&full=true" and starts an
 * AsyncLoader. Its doInBackground downloads synchronously, calls deserializeJson and stamps
 * lastUpdated. onPostExecute then runs on the UI thread and passes the feed to setRssFeed.
 * deserializeJson turns each entry of a "stories" array into an Article with a Photo thumbnail.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;
import android.text.Html;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Article;
import com.solronex.media.Photo;
import com.solronex.media.RssFeed;
import com.solronex.util.DateUtil;
import com.solronex.util.HTTPUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadRssFeedCommand extends Command {



	@Override
	public void execute(Notification note) {
		
		// The cast requires the application object to be a Mojo; the proxy is passed to the task
		// as its second parameter.
		ApplicationProxy applicationProxy = ((Mojo)application()).applicationProxy();
		
		// get url and parameters
		String url = application().getString(R.string.service_rssBaseUrl)+"&full=true";
		
		// invoke asynchronous retrieval of rss data
		AsyncLoader loaderTask = new AsyncLoader();
		loaderTask.execute(url, applicationProxy);
		
	}
	

	public RssFeed deserializeJson(String json) {
		
		JSONTokener jsontokener = new JSONTokener(json);

		RssFeed rssFeed = new RssFeed();
		
		// Any JSONException, such as a missing key in one story, ends parsing at that point, and
		// the feed is returned with only the articles added before it.
		try {
			// Each top-level value is cast to JSONObject and must hold a "stories" array; the
			// stories of every object are appended to the same feed.
			while(jsontokener.more()){
				Object obj = jsontokener.nextValue();
				JSONObject container = ((JSONObject)obj);
				
				JSONArray stories = (JSONArray)container.get("stories");
				
				JSONObject item;
				for (int i=0;i<stories.length();i++) {
					
					item = stories.getJSONObject(i);
					Article article = new Article();
					
					// Ids are positional, so the third story gets "id2"; the counter restarts for
					// each top-level object.
					article.setId("id"+i);
					// The title is converted from HTML to plain text, e.g. "A &amp; B" becomes "A
					// & B". The description is stored unconverted.
					article.setTitle( Html.fromHtml(item.getString("title")).toString() );
					article.setDescription( item.getString("description") );
					article.setLink( item.getString("link") );
					article.setCategory( item.getString("category"));
					
					String pubDateText = "";
					// "pubDateUTC" is tried first; if it is absent, getString throws and "pubDate"
					// is used instead. If both are absent, the exception reaches the outer catch.
					try {
						pubDateText = item.getString("pubDateUTC");
					} catch (JSONException je) {
						pubDateText = item.getString("pubDate");
					}
						
					Date d = DateUtil.parseDate( 	pubDateText, 
													"EEE, d MMM yyyy HH:mm:ss z");
					article.setPubDate( d );

					
					Photo photo = new Photo();
					// Spaces in the thumbnail URL become "+", so "a b.jpg" turns into "a+b.jpg".
					photo.setThumbnail(item.getJSONObject("enclosure").getString("url").replace(" ", "+"));
					
					article.setThumbnail(photo);
					rssFeed.add( article );
					
				} // end for
				
			} // end while
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rssFeed;
		
	}



	/**
	 * Expects params[0] to be the URL String and params[1] the ApplicationProxy; the fields are
	 * set in doInBackground and read in onPostExecute, which AsyncTask runs after doInBackground
	 * returns.
	 */
	private class AsyncLoader extends AsyncTask<Object, Void, RssFeed> {


		String url;
		ApplicationProxy applicationProxy;

		@Override
		protected RssFeed doInBackground(Object... params) {
			
			url = (String)params[0];
			applicationProxy = (ApplicationProxy)params[1];
			
			String result = HTTPUtil.getSyncURLResult(url);
			
			RssFeed rssFeed = deserializeJson(result);
			// The timestamp is set after parsing, so a feed cut short by a JSON error still gets a
			// fresh lastUpdated.
			rssFeed.lastUpdated = new Date();
			return rssFeed;
		}
		
		@Override 
		protected void onPostExecute(RssFeed result) {
			
	    	applicationProxy.setRssFeed(result);
			
		}

	}


}
