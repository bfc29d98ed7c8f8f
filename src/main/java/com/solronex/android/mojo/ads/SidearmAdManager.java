/*
 * Fetches an ad as JSON from the URL in service_adInterface and shows the first ad's image as a
 * clickable view in the given container, reporting the outcome to a SidearmAdListener. Location is
 * shared by all instances through static fields. The first instance created while no location is
 * known reads the last known fix and listens for updates for LISTEN_MILLIS, and later requests add
 * that fix as a geo parameter. Download and parsing run on a background AsyncTask; view changes
 * and the listener callback run in onPostExecute.
 */
package com.solronex.android.mojo.ads;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.util.HTTPUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SidearmAdManager {
	
    static LocationManager locManager; 
    static String bestProvider; 
    /**
     * Updates come at most every 2000 ms or after 100 m of movement, per the minTime and
     * minDistance arguments of requestLocationUpdates.
     */
    static Integer MIN_TIME = 2000; 
    static Integer MIN_DISTANCE = 100; 
    /**
     * Milliseconds after which the constructor's location listening stops.
     */
    static Integer LISTEN_MILLIS = 5000;
    static Location loc = null;
    static Criteria locCriteria = new Criteria();	
    
    ViewGroup view;
    SidearmAdListener listener;
    
    public SidearmAdManager(ViewGroup view, SidearmAdListener listener) {
    	this.view = view;
    	this.listener = listener;
    	
        locManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly true this is null when no provider is enabled, and then no location is
        // read or listened for.
        bestProvider = locManager.getBestProvider(locCriteria, true);
        // Once any instance holds a location, later instances skip this; if getLastKnownLocation
        // returns null, the next instance tries again.
        if (loc==null && bestProvider != null) { 
            loc = locManager.getLastKnownLocation(bestProvider); 
            locManager.requestLocationUpdates(bestProvider, MIN_TIME, MIN_DISTANCE, locListener);   

            // Stop listening for location updates after a short while
            new Handler().postDelayed(new Runnable(){
            	// The Handler posts to the looper of the constructing thread, so the constructor
            	// must run on a thread with a Looper, such as the UI thread.
            	public void run() {
            		locManager.removeUpdates(locListener);
            	}        	
            }, LISTEN_MILLIS) ;    
        }   	
    }
	
    public void RequestAd() {
    	RequestAd(null);
    }
    
    /**
     * For example, with base B, a fix at 40.1,-88.2 and sport mbball, the URL becomes
     * B?device=android&count=1&fill=auto&geo=40.1,-88.2&path=mbball; the sport name is appended
     * without encoding.
     */
    public void RequestAd(String sportShortname) {
		try {
			String url = view.getResources().getString(R.string.service_adInterface) + "?device=android&count=1&fill=auto";
	        
			if(loc != null) { 
	        	url = url + "&geo=" + loc.getLatitude() + "," + loc.getLongitude();
	        }
	        
	        if (sportShortname != null) {
	        	url = url + "&path=" + sportShortname;
	        }
	        
			Log.d("ics", "requesting ads: " + url);
	        // An AsyncTask runs only once, so each request gets a new task.
	        new RequestAdTask().execute(new URL(url));
		} catch (Exception e) {
			// When building the URL fails no task starts, so the listener gets neither callback.
			e.printStackTrace();
		}
    }
	
    private LocationListener locListener = new LocationListener() { 
    	public void onProviderEnabled(String provider) { 
    		bestProvider = locManager.getBestProvider(locCriteria, true); 
            // Removing first keeps the listener from being registered on two providers at once.
            locManager.removeUpdates(this); 
            locManager.requestLocationUpdates(bestProvider, MIN_TIME, MIN_DISTANCE, this);    
    	} 
     
    	public void onProviderDisabled(String provider) { 
    		bestProvider = locManager.getBestProvider(locCriteria, true); 
            locManager.removeUpdates(this); 
            // With no provider left enabled, the listener stays removed.
            if (bestProvider != null) {
            	locManager.requestLocationUpdates(bestProvider, MIN_TIME, MIN_DISTANCE, this); 
            }
    	} 
    	
    	public void onLocationChanged(Location location) {
    		// Stored in the static field, so the next request from any instance uses it.
    		loc = location;
    	}
    	
    	public void onStatusChanged(String provider, int status, Bundle extras) {}
    };   	
    
	private class RequestAdTask extends AsyncTask<URL, Void, List<SidearmAd>> {

		@Override
		protected List<SidearmAd> doInBackground(URL... params) {
			// Stays null on a network or parsing exception, which onPostExecute treats the same as
			// no ads.
			List<SidearmAd> result = null;
			try {
				String json = HTTPUtil.getSyncURLResult(params[0].toString());
				result = deserializeJson(json);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(final List<SidearmAd> result) {
			// A null or empty list leads to onNoAdReceived, which is what lets AdManager fall
			// back.
			if (result != null && result.size() > 0) {
				Log.d("ics", "received " + result.size() + " ads");
		        // Only the first ad is shown; the request also asks for count=1.
		        WebImageView imageView = new WebImageView(SidearmAdManager.this.view.getContext(), result.get(0).getImage().toString(), true);
		        imageView.setFocusable(true);
		        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		        imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		                // A click opens the ad's link with ACTION_VIEW in whatever app handles it.
		                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(result.get(0).getLink().toString()));
		                SidearmAdManager.this.view.getContext().startActivity(intent);					}
				});
		        SidearmAdManager.this.view.addView(imageView);
		        SidearmAdManager.this.listener.onAdReceived();
			} else {
				Log.d("ics", "received no ads");
				SidearmAdManager.this.listener.onNoAdReceived();
			}
		}
		
		private List<SidearmAd> deserializeJson(String json) {
			
			List<SidearmAd> ads = new LinkedList<SidearmAd>();
			
			// Expects a top-level object with an ads array whose elements each have id, title,
			// link and image. A missing field or bad URL stops the loop, returning the ads parsed
			// so far; if the third of five ads lacks link, two come back. A top-level value that
			// is not an object throws ClassCastException, which doInBackground catches, giving
			// null.
			JSONTokener jsonTokener = new JSONTokener(json);
			try {
				JSONObject result = (JSONObject)jsonTokener.nextValue();
				
				JSONArray adsArray = result.getJSONArray("ads");
				for (int i = 0; i < adsArray.length(); i++) {
					JSONObject adObj = adsArray.getJSONObject(i);
					
					SidearmAd ad = new SidearmAd();
					ad.setId(adObj.getInt("id"));
					ad.setTitle(adObj.getString("title"));
					ad.setLink(new URL(adObj.getString("link")));
					ad.setImage(new URL(adObj.getString("image")));
					
					ads.add(ad);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			return ads;
		}
    }
}
