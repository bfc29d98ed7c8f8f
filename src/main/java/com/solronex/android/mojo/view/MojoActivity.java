/*
 * Shared base for the app's screens: it inflates the default menu of home and settings, opens
 * settings for a result and then restarts or stops the live-stats service from the stored flag. It
 * routes mvclite Notification messages through the Mojo application and offers a share chooser and
 * a swipe distance to subclasses.
 */
package com.solronex.android.mojo.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.ads.AdView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.service.LiveStatsFeedService;
import com.solronex.frameworks.mvclite.Notification;

/**
 * Base for app screens. Each instance registers itself with the application as a mediator on
 * create and removes itself on destroy, and subclasses declare and handle the messages they
 * receive.
 */
public abstract class MojoActivity extends Activity {
	
	/**
	 * Request code for the settings screen, matched in onActivityResult.
	 */
	public static final int PREFERENCES_REQUEST = 100;

	protected LiveStatsFeedService liveStatsFeedService;

	private float swipeThreshold;		
	
	protected AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		application().registerMediator(this);
		
		// A 480-pixel-wide display gives a threshold of 144 pixels.
		swipeThreshold = getWindowManager().getDefaultDisplay().getWidth() * 0.30f; //distance needed for a swipe detection - 30% the width of the screen		
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the application from routing messages to a
		// screen that is being torn down.
		application().removeMediator(this);
		super.onDestroy();
	}
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_menu, menu);
        return true;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Whatever animations are requested, 0 and 0 are passed on, so every transition through
		// this call is disabled.
		super.overridePendingTransition(0,0);
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	      Intent intent;
	     // True is returned even for unhandled item ids, so they are consumed without action.
	     switch (item.getItemId()) {
	     case R.id.home:
	         intent = new Intent(this, HomeView.class);
	         startActivity(intent);
	         break;
	     case R.id.settings:
	    	 intent = new Intent(this, ApplicationPreferencesView.class);
	         startActivityForResult(intent, PREFERENCES_REQUEST);
	         break;
	     }
	     return true;
	 }
	
	protected Mojo application() {
		 return (Mojo) getApplication();
	}
	
	public abstract String[] listNotifications();
	
	public abstract void handleNotification(final Notification note);
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) { 
        // After the settings screen closes, for any result code, the enable flag (default true) is
        // reread and the service is started or stopped.
        case PREFERENCES_REQUEST : { 
        	 SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        	 Boolean enableService = prefs.getBoolean("enable_live_stats_service", true);
        	 toggleLiveStatsService(enableService);
        	 
             break; 
        } 
        } 
    }	
	
	/**
	 * Stopping first and then starting forces a running service to be destroyed and created again,
	 * so its onCreate rereads the refresh rate from preferences.
	 */
	protected void toggleLiveStatsService(Boolean value) {
		Intent intent = new Intent(this, LiveStatsFeedService.class);
		 
	     stopService(intent);	        	 
	     if (value) {
	    	 startService(intent);
	     }
	    	 
	     if (!value) {
	    	 // When disabled, every notification from this app is cancelled, including the
	    	 // live-stats one.
	    	 NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	 		 notificationManager.cancelAll(); 
	     }
	}
	
	protected void share(String chooserTitle , String title, String body) {
		// An empty recipient means no EXTRA_EMAIL is added.
		share(chooserTitle, "", title, body);
	}
	
	protected void share(String chooserTitle, String recipient, String title, String body) {
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);

    	shareIntent.setType("text/plain");

    	// Empty strings leave out their extras; each argument must be non-null because length() is
    	// called on it.
    	if (title.length() > 0) {
    		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
    	}    		
    	if (body.length() > 0) {
    		shareIntent.putExtra(Intent.EXTRA_TEXT, body);
    	}
    	
    	if (recipient.length() > 0) {
    		shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
    	}   
    	    	
    	Intent chooserIntent = Intent.createChooser(shareIntent, chooserTitle);    				
		if (chooserIntent != null) {	
			startActivity(chooserIntent);
		}
	}
	
	protected void sendNotification(String name) {
		// The overloads build the same Notification, passing null for any body or type left out.
		Notification note = new Notification(name, null, null);
		application().sendNotification(note);
	}
	
	protected void sendNotification(String name, Object body) {
		Notification note = new Notification(name, body, null);
		application().sendNotification(note);
	}
	
	protected void sendNotification(String name, Object body, String type) {
		Notification note = new Notification(name, body, type);
		application().sendNotification(note);
	}	
	
	protected float getSwipeThreshold() {
		return this.swipeThreshold;
	}
}
