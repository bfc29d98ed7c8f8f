/*
 * Loads one page of photos for a gallery from a remote JSON service and stores it in the shared
 * application proxy. execute reads the paging values and gallery ID from the notification's
 * Bundle, builds the request URL and starts an AsyncTask. The task fetches and parses the response
 * on a background thread. onPostExecute then runs on the UI thread, records the total photo count
 * and adds the page to the proxy under the gallery ID.
 */
package com.solronex.android.mojo.controller;

import android.os.AsyncTask;
import android.os.Bundle;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.logging.Logger;
import com.solronex.media.Gallery;
import com.solronex.media.Photo;
import com.solronex.util.HTTPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadGalleryCommand extends Command {

	@Override
	public void execute(Notification note) {
		Bundle bundle = (Bundle) note.getBody();
		int startPos = bundle.getInt("startPos");
		int numResults = bundle.getInt("numResults");
		String galleryId = bundle.getString("galleryId");

		ApplicationProxy appProxy = ((Mojo) this.application()).applicationProxy();

		// Parameters are always joined with '&'; with startPos 20, numResults 10 and galleryId
		// "g7" the suffix is "&gallery=g7&start=20&results=10". A missing Bundle key gives 0 for
		// the ints and the text "null" for the ID.
		String galleryUrl = this.application().getString(R.string.service_galleryUrl)
				+ "&gallery=" + galleryId
				+ "&start=" + startPos
				+ "&results=" + numResults;

		new AsyncLoader().execute(galleryUrl, appProxy, galleryId);

	}

	private class AsyncLoader extends AsyncTask<Object, Void, Gallery> {

		/**
		 * These are set in doInBackground and read in onPostExecute; AsyncTask makes fields set in
		 * the background step visible to the UI-thread callback.
		 */
		ApplicationProxy applicationProxy;
		String url;
		String galleryId;
		@Override
		protected Gallery doInBackground(Object... params) {
			// First argument is url
			this.url = (String) params[0];
			// Second argument is app proxy
			this.applicationProxy = (ApplicationProxy) params[1];
			// Third argument is gallery ID
			this.galleryId = (String) params[2];
			
			String rawResult = HTTPUtil.getSyncURLResult(this.url);
			Gallery photos = this.deserializeJson(rawResult);

			return photos;
		}
		
		@Override
		protected void onPostExecute(Gallery result) {
			// The result is never null, because deserializeJson always returns a Gallery, though
			// it may be empty.
			this.applicationProxy.setAvailablePhotos(this.galleryId, result.getTotalPhotosAvailable());
			this.applicationProxy.addGalleryPhotos(this.galleryId, result);
		}

		private Gallery generateTempData() {
			Gallery photos = new Gallery();
			int pageSize = Integer.parseInt(application().getString(R.string.gallery_page_size));
			
			for(int i = 0; i < pageSize; i++) {
				Photo photo = new Photo();
				photo.setThumbnail("http://athletics.example/custompages/gallery/2010Hockey_BC/thumbs/_middle_2010Hockey_BC006.JPG");
				photo.setThumbnailSmall("http://athletics.example/custompages/gallery/2010Hockey_BC/thumbs/_tiny_2010Hockey_BC006.JPG");
				photo.setTitle("Sample Photo - Caption Here");
				photos.add(photo);
			}
			photos.setTotalPhotosAvailable(30);
			return photos;
		}
		/**
		 * Reads every top-level JSON value. Each must be an object with
		 * ResultSet.totalResultsAvailable and a ResultSet.Result array whose items give Title,
		 * Summary (stored as the byline), URL and Thumbnail.URL.
		 */
		private Gallery deserializeJson(String json) {
			Gallery photos = new Gallery();
			
			JSONTokener tokener = new JSONTokener(json);
			try {
				while(tokener.more()) {
					Object obj = tokener.nextValue();
					JSONObject jsonObj = (JSONObject) obj;
					JSONObject rootEl = jsonObj.getJSONObject("ResultSet");
					photos.setTotalPhotosAvailable(rootEl.getInt("totalResultsAvailable"));
					Logger.info(photos.getTotalPhotosAvailable());
					JSONArray array = (JSONArray) rootEl.get("Result");
					for (int i = 0; i < array.length(); i++) {
						jsonObj = array.getJSONObject(i);
						Photo photo = new Photo();
						photo.setTitle(jsonObj.getString("Title"));
						photo.setByline(jsonObj.getString("Summary"));
						photo.setThumbnail(jsonObj.getString("URL"));
						photo.setThumbnailSmall(jsonObj.getJSONObject("Thumbnail").getString("URL"));
						photos.add(photo);
					}
				}
			} catch (JSONException e) {
				// A JSONException stops parsing and the photos read so far are returned; for
				// example, a bad third item leaves two photos plus the total already set.
				e.printStackTrace();
			}
			return photos;
		}

	}

}
