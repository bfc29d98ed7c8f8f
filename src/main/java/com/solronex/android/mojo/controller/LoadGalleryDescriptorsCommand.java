/*
 * Loads one page of gallery descriptors from the same gallery service and adds them to the
 * application proxy. execute reads the start position and page size from the notification's
 * Bundle. The AsyncTask fetches and parses off the UI thread, and onPostExecute stores the total
 * gallery count and the parsed page. Unlike the photo loader, it sends no gallery parameter.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;
import android.os.Bundle;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Album;
import com.solronex.media.Gallery;
import com.solronex.util.DateUtil;
import com.solronex.util.HTTPUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadGalleryDescriptorsCommand extends Command {

	@Override
	public void execute(Notification note) {
		
		Bundle bundle = (Bundle) note.getBody();
		int startPos = bundle.getInt("startPos");
		int numResults = bundle.getInt("numResults");
		
		ApplicationProxy appProxy = ((Mojo) this.application()).applicationProxy();

		// For example, startPos 0 and numResults 12 append "&start=0&results=12" to the configured
		// service URL.
		String albumUrl = this.application().getString(R.string.service_galleryUrl)
				+ "&start=" + startPos
				+ "&results=" + numResults;

		new AsyncLoader().execute(albumUrl, appProxy);
	}
	
	private class AsyncLoader extends AsyncTask<Object, Void, Album> {

		/**
		 * These are set in doInBackground and read in onPostExecute, where the proxy is updated on
		 * the UI thread.
		 */
		ApplicationProxy applicationProxy;
		String url;
		
		@Override
		protected Album doInBackground(Object... params) {
			// First argument is url
			this.url = (String) params[0];
			// Second argument is app proxy
			this.applicationProxy = (ApplicationProxy) params[1];
			
			String rawResult = HTTPUtil.getSyncURLResult(this.url);
			Album galleries = this.deserializeJson(rawResult);

			return galleries;
		}
		
		@Override
		protected void onPostExecute(Album result) {
			this.applicationProxy.setAvailableGalleries(result.getTotalGalleriesAvailable());
			this.applicationProxy.addGalleries(result);
		}

		private Album generateTempData() {
			Album galleries = new Album();
			galleries.setTotalGalleriesAvailable(40);
			int pageSize = Integer.parseInt(application().getString(R.string.album_page_size));
			
			for(int i = 0; i < pageSize; i++) {
				Gallery gallery = new Gallery();
				gallery.setId("id" + i);
				gallery.setPubDate(new Date());
				gallery.setTitle("Temporary Gallery");
				gallery.setCategory("Men's Basketball");
				gallery.setThumbnailUrl("http://athletics.example/custompages/gallery/MBB_Detroit2010/thumbs/_middle_MBB111.jpg");
				galleries.add(gallery);
			}
			return galleries;
		}

		/**
		 * Expects each top-level value to be an object that holds totalResultsAvailable and a
		 * galleries array directly, with no ResultSet wrapper. Each entry maps gallery_id, title,
		 * sport (as the category), date and photo (as the thumbnail URL).
		 */
		private Album deserializeJson(String json) {
			JSONTokener tokener = new JSONTokener(json);
			Album galleries = new Album();
			try {
				while(tokener.more()) {
					Object obj = tokener.nextValue();
					JSONObject jsonObj = (JSONObject) obj;
					galleries.setTotalGalleriesAvailable(jsonObj.getInt("totalResultsAvailable"));
					JSONArray array = (JSONArray) jsonObj.get("galleries");
					for (int i = 0; i < array.length(); i++) {
						jsonObj = array.getJSONObject(i);
						Gallery gallery = new Gallery();
						gallery.setId(jsonObj.getString("gallery_id"));
						gallery.setTitle(jsonObj.getString("title"));
						gallery.setCategory(jsonObj.getString("sport"));
						// The pattern M/d/yyyy takes a one- or two-digit month, then the day, then
						// a four-digit year, separated by slashes.
						gallery.setPubDate(DateUtil.parseDate(jsonObj.getString("date"), "M/d/yyyy"));
						gallery.setThumbnailUrl(jsonObj.getString("photo"));
						galleries.add(gallery);
					}
				}
			} catch (JSONException e) {
				// Parsing stops at the first JSONException and the galleries gathered so far are
				// returned, so the proxy may receive a partial page.
				e.printStackTrace();
			}
			return galleries;
		}

	}

}
