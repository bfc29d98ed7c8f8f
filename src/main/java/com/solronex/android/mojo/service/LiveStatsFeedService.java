/*
 * Polls a live-stats JSON feed on a timer and posts a status-bar notification summarising the
 * games it returns. onCreate reads the refresh interval in seconds from the package-named
 * SharedPreferences and schedules the polling Runnable on a static Handler. Each run reschedules
 * itself, fetches and deserialises the feed in an AsyncTask, and hands the list to
 * sendNotification on the main thread. sendNotification compares game ids against
 * discoveredGameIds, which persists across runs, and onDestroy removes the pending Runnable.
 */
package com.solronex.android.mojo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.widget.RemoteViews;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.controller.LoadLiveStatsFeedCommand;
import com.solronex.android.mojo.view.team.LiveGamesView;
import com.solronex.logging.Logger;
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.util.HTTPUtil;

import java.util.HashMap;
import java.util.List;

public class LiveStatsFeedService extends Service {
	
	/**
	 * Interval in milliseconds between polls; a stored preference of "60" becomes 60000.
	 */
	protected int refreshRate;
	protected NotificationManager notificationManager;
	/**
	 * Ids of games seen since the feed last came back empty; only key presence is checked, and
	 * every value stored is true.
	 */
	protected HashMap<String, Boolean> discoveredGameIds;
	/**
	 * Shared by every instance of the service; created on the thread that runs onCreate, so the
	 * polling Runnable runs on that thread's looper.
	 */
	protected static Handler refreshHandler;	
	protected Boolean refreshStarted = false;
	
	private Runnable refreshLiveStatsTask = new Runnable()
	{         
	   public void run() 
	   {
		   Logger.info("Refreshing feed!");
		   // Reschedules before fetching, so runs stay refreshRate apart from the start of each
		   // run, however long the background fetch below takes.
		   refreshHandler.postDelayed(this, refreshRate);
		   
		   // The network call and parsing run in doInBackground off the main thread, while
		   // onPostExecute runs on the main thread, so discoveredGameIds and the notification are
		   // only touched there.
		   new AsyncTask<Void, Void, List<LiveStatsDescriptor>>() {
			   @Override
			   protected List<LiveStatsDescriptor> doInBackground(Void... params) {
				   String liveStatsUrl = getApplication().getString(R.string.service_liveStatsUrl);
				   
				   String json = HTTPUtil.getSyncURLResult(liveStatsUrl);
				   LoadLiveStatsFeedCommand cmd = new LoadLiveStatsFeedCommand();
				   List<LiveStatsDescriptor> games = cmd.deserializeJson(json, liveStatsUrl);
				   return games;
			   }

			   @Override
			   protected void onPostExecute(List<LiveStatsDescriptor> games) {
				   sendNotification(games);
			   }
		   }.execute();
	   }
	};

	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		/**
		 * Returns the outer service instance so a client bound in the same process can call it
		 * directly.
		 */
		LiveStatsFeedService getService() {
	        return LiveStatsFeedService.this;
	    }    
	}

	@Override
	public void onCreate() { 
		
		super.onCreate();
		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE); 
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String preferenceRefreshRate = prefs.getString(getString(R.string.live_stats_refresh_key), getString(R.string.live_stats_refresh_rate_values_default));
		// The preference is stored as a string of seconds; a non-numeric value makes parseInt
		// throw here.
		refreshRate = Integer.parseInt(preferenceRefreshRate) * 1000;
		
		Logger.info("LS Refresh Rate: " + preferenceRefreshRate);
		
		this.discoveredGameIds = new HashMap<String, Boolean>();
        
		if (refreshHandler == null) {
			refreshHandler = new Handler();
		}
		
		if (!refreshStarted) {
			refreshStarted = true;
			
			// Removing before posting leaves at most one pending copy of this instance's Runnable
			// on the handler.
			refreshHandler.removeCallbacks(refreshLiveStatsTask);
			refreshHandler.postDelayed(refreshLiveStatsTask, refreshRate);
		}         
	}
	
	/**
	 * Counts new, in-progress and completed games, then chooses the text: score lines when any
	 * game is in progress, a "coming soon" line when new games outnumber completed ones, or
	 * nothing.
	 */
	private void sendNotification(List<LiveStatsDescriptor> games) {
		
		int numAvailableGames = games.size();
		int numGamesInProgress = 0;
		int numNewGames = 0;
		int numCompletedGames = 0;
		String notificationText = "";
		
		for (LiveStatsDescriptor descriptor : games) {
			
			// If this is a newly discovered game then keep track of it
			if (!discoveredGameIds.containsKey(descriptor.getId())) {
				discoveredGameIds.put(descriptor.getId(), true);
				numNewGames++;
			}
			
			if (descriptor.getHasStarted() && !descriptor.getIsComplete())
				numGamesInProgress++;
			
			if (descriptor.getIsComplete())
				numCompletedGames++;
		}
		
		if (numGamesInProgress > 0) { // There are games in progress, push stats to user
			for (int i=0;i < games.size(); i++) {
				LiveStatsDescriptor descriptor = games.get(i);
				if (descriptor.getHasStarted()) {
					// Each started game, including completed ones, adds a line such as "[FOOT]
					// summary" for shortname "football"; shortnames under four characters, like
					// "xc", are kept whole as "XC". Lines are joined with <br/>.
					notificationText += (notificationText.length() > 0 ? "<br/>" : "") + "[" + descriptor.getSport().getShortname().toUpperCase().substring(0, Math.min(descriptor.getSport().getShortname().length(), 4)) + "] " + descriptor.getSummary();
				}
			}
		}
		else {
			
			// There are newly discovered games or there isn't any to report
			if (numNewGames > 0 && numCompletedGames < numNewGames) {
				notificationText = "Live game updates will be available soon.";
			}
			
			if (numAvailableGames == 0) {
				// No games are available any more, so forget the discovered ones
				discoveredGameIds.clear();
				notificationManager.cancelAll(); // remove all active notifications
			}
		}
		
		// If there is text to report, send out the notice
		if (notificationText.length() > 0) {
			int icon = R.drawable.icon;
			CharSequence tickerText = "Live stats update";
			long when = System.currentTimeMillis();

			// The custom layout replaces the default content; the caption is parsed as HTML so the
			// <br/> separators become line breaks.
			Notification notification = new Notification(icon, tickerText, when);

			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
			contentView.setImageViewResource(R.id.icon, R.drawable.icon);
			contentView.setTextViewText(R.id.title, "Live Game Update");
			contentView.setTextViewText(R.id.caption, Html.fromHtml(notificationText));
			notification.contentView = contentView;

			Intent notificationIntent = new Intent(this, LiveGamesView.class);
			// Tapping the notification opens the live games screen.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification.contentIntent = contentIntent;

			try {
				// Posting under the same fixed id replaces the previous live-stats notification
				// instead of stacking a new one.
				notificationManager.notify(Mojo.NOTIFICATION_ID_LIVE_STATS, notification);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
	    Logger.info("LocalServiceReceived start id " + startId + ": " + intent); 
	    // We want this service to continue running until it is explicitly stopped, so return sticky. 
	    return START_STICKY; 
	}       	

	@Override
	public IBinder onBind(Intent intent) {	
		return binder;
	}

	@Override
	public void onDestroy() { 	
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshLiveStatsTask);
		}
		
		Logger.info("Stopping LS Service");
	}
}
