package com.solronex.android.mojo.view.homescreen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.controller.LoadRssFeedCommand;
import com.solronex.android.mojo.controller.LoadScheduleCommand;
import com.solronex.logging.Logger;
import com.solronex.media.Article;
import com.solronex.media.RssFeed;
import com.solronex.sidearm.schedule.Game;
import com.solronex.sidearm.schedule.Schedule;
import com.solronex.util.DateUtil;
import com.solronex.util.HTTPUtil;
import com.ocpsoft.pretty.time.PrettyTime;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Serves two roles: launched with no arguments it is the widget's configuration screen, and built
 * with the three-argument constructor it is a helper that fills and pushes one widget's
 * RemoteViews.
 */
public class DataModel extends PreferenceActivity {
	private AppWidgetManager appWidgetManager;
	private RemoteViews remoteViews;
	private Context widgetContext;
	private int appWidgetId;

	private static final String APP_ID = "com.mojo";
	private static final String CONFIGURE_ACTION = "android.appwidget.action.APPWIDGET_CONFIGURE";
	private static final String HEADLINES = "headlines";
	private static final String SCORES = "scores";
	public static final String URL_SCHEME = "mojowidget://widget/id/#";
	
	private enum ViewMode { HEADLINES, SCORES };
	private enum ViewState { HEADLINE_SCORE, ERROR, LOADING };
	

	public DataModel() {
	}
	
	/**
	 * Only this constructor sets remoteViews, widgetContext and appWidgetManager; the widget
	 * methods below read them and cannot run on an instance made by the no-argument constructor.
	 */
	public DataModel(int appWidgetId, Context context, AppWidgetManager appWidgetManager) {
		this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.homescreen_widget);
		this.widgetContext = context;
		this.appWidgetManager = appWidgetManager;
		this.appWidgetId = appWidgetId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getPreferenceManager().setSharedPreferencesName(getPackageName());
        addPreferencesFromResource(R.xml.homescreen_widget_options);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Stays INVALID_APPWIDGET_ID when the launching intent carries no id.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
       }
	}

	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is a string, hence the parse. Below level 5 the platform never calls
		// onBackPressed, so it is called here by hand.
		if (keyCode == KeyEvent.KEYCODE_BACK && Integer.parseInt(Build.VERSION.SDK) < 5) {
			onBackPressed();
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 *  when leaving the configuration screen, schedule the widget alarms
	 *  and hand the widget id back as the configuration result.
	 */
	@Override
	public void onBackPressed() {
	    Intent intent = getIntent();
	    String action = intent.getAction();
	    if (CONFIGURE_ACTION.equals(action)) {
	        // The preference screen writes to this file, named after the package. The widget
	        // methods read the separate APP_ID file.
	        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
	        // used for inter-process communication
	        SharedPreferences.Editor sharedPrefsEditor = getApplicationContext().getSharedPreferences(APP_ID, MODE_PRIVATE).edit();
	    	String auto_refresh = prefs.getString(getResources().getString(R.string.auto_refresh_options_key), getResources().getString(R.string.auto_refresh_values_default));
	    	// The preference holds seconds, e.g. "300" becomes 300000 ms between feed reloads.
	    	int refreshRate = Integer.parseInt(auto_refresh) * 1000; // convert from seconds to ms

	    	// Each newly configured widget starts in headlines mode.
	    	sharedPrefsEditor.putString("mode", HEADLINES);
    		sharedPrefsEditor.commit();
    		
	    	// The item alarm cycles to the next headline or score every 10000 ms. Both alarms
	    	// first fire at once, since they start at the current elapsed time.
	    	createAlarm(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, 10000);
	    	createAlarm(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_FEED, refreshRate);
	    	
            Intent sendBack = new Intent();
            sendBack.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(Activity.RESULT_OK, sendBack);
		   	finish();
	    }
    	super.onBackPressed();
	}
	
	
	/**
	 * Alarms run on ELAPSED_REALTIME, so they do not wake a sleeping device. terminateAlarm must
	 * build an identical intent, with the same action and data URI, or cancel will not match this
	 * alarm.
	 */
	private void createAlarm(String actionFlag, int delay) {
		Context context = getApplicationContext();
		Intent updateIntent = new Intent();
		Intent intent = new Intent(context, HomeScreenWidgetProvider.class);
	    intent.setAction(actionFlag);
	    int[] ids = {appWidgetId};
	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
	    // uri is sensitive to changes ... make sure it includes the unique widget id
	    intent.setData(Uri.withAppendedPath(Uri.parse(URL_SCHEME + appWidgetId), String.valueOf(appWidgetId)));

	    // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent instead of keeping
	    // the old ones.
	    PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    AlarmManager alarms = (AlarmManager) context.getSystemService(ALARM_SERVICE);	    
	    alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), delay, pending);
	    Logger.info("created alarm: " + actionFlag + " : " + delay);
	    return;
    }
	
	/**
	 * called as scheduled event to auto-cycle the view
	 */
	public void getNextItem() {
		// The APP_ID file is not keyed by widget id, so mode, feed, scores and nextIndex are
		// shared by every widget instance.
		SharedPreferences sharedPrefs = widgetContext.getSharedPreferences(APP_ID, MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
		int nextIndex = 0;
		String mode = sharedPrefs.getString("mode", HEADLINES);
		
		if (HEADLINES.equals(mode)) {
			String serializedFeed = sharedPrefs.getString("rssFeed", null);
			if (serializedFeed != null) {
				RssFeed rssFeed = new LoadRssFeedCommand().deserializeJson(serializedFeed);
				// The index is clamped to the last item in case the stored list has shrunk since
				// it was saved. With 5 items and a stored 7, item 4 is shown and 0 is stored next.
				nextIndex = sharedPrefs.getInt("nextIndex", 0);
				nextIndex = Math.min(nextIndex, rssFeed.size() - 1);
				updateViewHolder(rssFeed, nextIndex);
				// Wraps to the start after the last item. An empty feed shows nothing and stores 0.
				nextIndex = rssFeed.size() > 0 ? (nextIndex + 1) % rssFeed.size() : 0;
				sharedPrefsEditor.putInt("nextIndex", nextIndex);
				sharedPrefsEditor.commit();
			}
		}
		else if (SCORES.equals(mode)) {
			String serializedSchedule = sharedPrefs.getString(SCORES, null);
			if (serializedSchedule != null) {
				Schedule schedule = new LoadScheduleCommand().deserializeScoresJson(serializedSchedule);
				// nextIndex is shared with headlines mode, so after a mode change the clamp above
				// keeps it in range.
				nextIndex = sharedPrefs.getInt("nextIndex", 0);
				nextIndex = Math.min(nextIndex, schedule.size() - 1);
				updateViewHolder(schedule, nextIndex);
				nextIndex = schedule.size() > 0 ? (nextIndex + 1) % schedule.size() : 0;
				sharedPrefsEditor.putInt("nextIndex", nextIndex);
				sharedPrefsEditor.commit();
			}
		}
	}
	
	
	/**
	 *  clear all stored data associating it our widget instance
	 */
	public void clearStoredData() {
		// Clears every key in the shared APP_ID file, not only entries belonging to this id.
		SharedPreferences.Editor sharedPrefsEditor = widgetContext.getSharedPreferences(APP_ID, MODE_PRIVATE).edit();
		sharedPrefsEditor.clear();
		sharedPrefsEditor.commit();
	}
	
	
	/**
	 * Store our feed to persistent storage and show its first article.
	 * @param data
	 */
	private void setRssFeed(String data) {
    	if (data != null && data.length() > 0) {
    		// The raw JSON is kept so getNextItem can deserialize it again on each cycle. Null or
    		// empty data shows the error view instead.
    		storeData("rssFeed", data);
			RssFeed rssFeed = new LoadRssFeedCommand().deserializeJson(data);
			updateViewHolder(rssFeed, 0);
    	}
    	else {
    		toggleViewState(ViewState.ERROR);
    	}
	}
	
	
	private void setScores(String data) {
		if (data != null && data.length() > 0) {
			// Stored under the key "scores", which getNextItem reads in scores mode.
			storeData(SCORES, data);
			Schedule scores = new LoadScheduleCommand().deserializeScoresJson(data);
			updateViewHolder(scores, 0);
    	}
    	else {
    		toggleViewState(ViewState.ERROR);
    	}
	}
	
	
	/**
	 * Retrieve stored data from persistent storage.
	 * @param key
	 * @return String
	 */
	private String getData(String key) {
		return widgetContext.getSharedPreferences(APP_ID, MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Store a key value pair to persistent storage.
	 * @param key
	 * @param value
	 */
	private void storeData(String key, String value) {
		SharedPreferences.Editor sharedPrefsEditor = widgetContext.getSharedPreferences(APP_ID, MODE_PRIVATE).edit();
		sharedPrefsEditor.putString(key, value);
		sharedPrefsEditor.commit();
	}
	
	
	public void initializeButtons() {
		// setup click event for widget
	    Intent intent = new Intent(widgetContext, HomeScreenWidgetProvider.class);
	    intent.setAction(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_MODE);
	    // it is critical that the extras Bundle is initialized for the delivering intent!
		int[] ids = {appWidgetId};
	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
	    intent.putExtra("mode", HEADLINES);
	    // critical to include URI, otherwise first bundle will be delivered .... URI is sensitive to changes!
	    intent.setData(Uri.withAppendedPath(Uri.parse(URL_SCHEME + HEADLINES + appWidgetId), String.valueOf(appWidgetId)));
	    PendingIntent pending = PendingIntent.getBroadcast(widgetContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    remoteViews.setOnClickPendingIntent(R.id.headlines, pending);
	    
	    // setup click event for widget
	    intent = new Intent(widgetContext, HomeScreenWidgetProvider.class);
	    intent.setAction(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_MODE);
		// it is critical that the extras Bundle is initialized for the delivering intent!
	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
	    intent.putExtra("mode", SCORES);
	    // critical to include URI, otherwise first bundle will be delivered .... URI is sensitive to changes!
	    intent.setData(Uri.withAppendedPath(Uri.parse(URL_SCHEME + SCORES + appWidgetId), String.valueOf(appWidgetId)));
	    pending = PendingIntent.getBroadcast(widgetContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    remoteViews.setOnClickPendingIntent(R.id.scores, pending);

	    // Request that the AppWidgetManager update the application widget.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	
	/**
	 * Change the view mode -- headlines or scores.
	 * @param mode
	 */
	public void changeMode(String mode) {
		// The mode is stored before the reload because updateData reads it back from storage.
		storeData("mode", mode);
		updateData();
	}
	
	/**
	 * Fetch fresh data from the servers for the stored view mode.
	 */
	public void updateData() {
    	// The loading view is shown first. The fetch finishes later on AsyncLoader and replaces it
    	// with content or the error view.
    	toggleViewState(ViewState.LOADING);

    	String widgetDataUrl = null;
    	ViewMode viewMode = ViewMode.HEADLINES;
		// A missing or unknown mode falls back to headlines.
		String mode = getData("mode");
		
		if (SCORES.equals(mode)) {
			viewMode = ViewMode.SCORES;
		}
	
		widgetDataUrl = (viewMode == ViewMode.HEADLINES ? widgetContext.getString(R.string.service_rssBaseUrl) : widgetContext.getString(R.string.service_scoresUrl));
		// The argument order, URL then ViewMode, must match the casts in doInBackground.
		new AsyncLoader().execute(widgetDataUrl, viewMode);

		initializeButtons();
	   appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
	
	
    /**
     * Update the widget / app with the new data retrieved.
     * @param data ArrayList containing Articles or Game results.
     * @param displayIndex position in the list to display.  this fascilitates paging through the list.
     */
    private void updateViewHolder(ArrayList data, int displayIndex) {
		if (data instanceof RssFeed) {
			updateArticleView((RssFeed)data, displayIndex);
        }
        else if (data instanceof Schedule) {
			updateScoresView((Schedule)data, displayIndex);
		}

        // The fresh views get the mode buttons' click handlers again, and initializeButtons
        // requests that the AppWidgetManager update the application widget.
        initializeButtons();
    }
    

    /**
     * update the view with the next article to be shown
     * @param rssFeed
     * @param displayIndex
     */
    private void updateArticleView(RssFeed rssFeed, int displayIndex) {
    	// An index out of range leaves the views untouched.
    	if (rssFeed != null && displayIndex > -1 && displayIndex < rssFeed.size()) {
    		Article article = rssFeed.get(displayIndex);
    		// A new RemoteViews is built for each item so that settings recorded for the previous
    		// item do not build up.
    		remoteViews = new RemoteViews(widgetContext.getPackageName(), R.layout.homescreen_widget);

	        // update the RemoteViews here
	        remoteViews.setTextViewText(R.id.title, article.getTitle());
	        remoteViews.setTextViewText(R.id.caption, article.getCategory().toUpperCase());
	        remoteViews.setTextViewText(R.id.date, new PrettyTime().format(article.getPubDate()));
	        
	        // The thumbnail is downloaded on the calling thread. If it cannot be loaded, the image
	        // view is hidden.
	        Bitmap thumbnail = loadImage(article.getThumbnail().getThumbnail());
	        if (thumbnail != null) {
	        	remoteViews.setImageViewBitmap(R.id.thumbnail, thumbnail);
	        	remoteViews.setViewVisibility(R.id.thumbnail, View.VISIBLE);
	        }
	        else {
	        	remoteViews.setViewVisibility(R.id.thumbnail, View.GONE);
	        }

	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(article.getLink()));
	        // Tapping the thumbnail opens the article link with ACTION_VIEW.
	        PendingIntent pendingIntent = PendingIntent.getActivity(widgetContext, 0, intent, 0);

	        toggleViewState(ViewState.HEADLINE_SCORE);

			remoteViews.setOnClickPendingIntent(R.id.thumbnail, pendingIntent);
    	}	        
    }

    /**
     * update the view with the next game to be shown
     * @param scores
     * @param displayIndex
     */
    private void updateScoresView(Schedule scores, int displayIndex) {
    	if (scores != null && displayIndex > -1 && displayIndex < scores.size()) {
    		Game game = scores.get(displayIndex);
    		Boolean isUpcoming = game.isUpcomingGame();
        	String date = DateUtil.formatDate(game.getEventDate(), "MMM d");
        	remoteViews = new RemoteViews(widgetContext.getPackageName(), R.layout.homescreen_widget);

	        // update the RemoteViews here
	        remoteViews.setTextViewText(R.id.title, game.getOpponentAndLocation());
	        remoteViews.setTextViewText(R.id.caption, game.getSport().getLabel().toUpperCase());
            // An upcoming game shows its date, such as "Oct 3", then its location. A finished game
            // shows its result summary.
            remoteViews.setTextViewText(R.id.date, (isUpcoming ? date + ", " + game.getLocation() : game.getResultSummary()));
            remoteViews.setViewVisibility(R.id.thumbnail, View.GONE);

            toggleViewState(ViewState.HEADLINE_SCORE);
    	}	        
    }
    
    /**
     * ensure only one "view" is displayed at a time.
     * @param viewState
     */
    private void toggleViewState(ViewState viewState) {
    	switch (viewState) {
    	case HEADLINE_SCORE:
	        remoteViews.setViewVisibility(R.id.view_holder, View.VISIBLE);
	        remoteViews.setViewVisibility(R.id.error_holder, View.GONE);
	        remoteViews.setViewVisibility(R.id.loading_holder, View.GONE);
	        break;
    	case ERROR:
    		remoteViews.setTextViewText(R.id.error, "Error loading feed. Please check your network settings.");
	        remoteViews.setViewVisibility(R.id.view_holder, View.GONE);
	        remoteViews.setViewVisibility(R.id.error_holder, View.VISIBLE);
	        remoteViews.setViewVisibility(R.id.loading_holder, View.GONE);
	        break;
    	case LOADING:
	        remoteViews.setViewVisibility(R.id.loading_holder, View.VISIBLE);
	        remoteViews.setViewVisibility(R.id.view_holder, View.GONE);
	        remoteViews.setViewVisibility(R.id.error_holder, View.GONE);
    		break;
    	}
    }
    
    /**
     * Returns null on any failure, including a bad URL, so callers must handle a missing bitmap.
     */
    private static Bitmap loadImage(String urlString) {
    	Bitmap img = null;
    	InputStream is = null;
		try {
	    	URL url = new URL(urlString);
	        //Open a connection to that URL.
	    	URLConnection conn = url.openConnection();
	    	conn.setUseCaches(true);
	    	//now get the stream
	        is = (InputStream) url.getContent();
	        img = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (Exception e) {
	    	// a missing thumbnail is not an error; the view hides it
	    }
		return img;
	}

    private class AsyncLoader extends AsyncTask<Object, Void, String> {

    	private ViewMode viewMode;
    	
    	@Override
        protected String doInBackground(Object... urls) {
    		// This field is set on the background thread and read in onPostExecute, which
    		// AsyncTask runs on the main thread after this method returns.
    		this.viewMode = (ViewMode)urls[1];
    		String url = (String)urls[0];
    		
    		return HTTPUtil.getSyncURLResult(url);
        }

        @Override
        protected void onPostExecute(String data) {
        	switch(viewMode) {
        	case HEADLINES:
        		setRssFeed(data);
        		break;
        	case SCORES:
        		setScores(data);
        		break;
        	}
        }
        
        /**
         * checks if the device is connected or is in the process of connecting
         * to the Internet
         * @return
         */
        public boolean hasNetworkConnectivity() {
        	
        	ConnectivityManager connections = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        	
            NetworkInfo mobile = connections.getActiveNetworkInfo();
        	
            // There is no active network when getActiveNetworkInfo returns null.
            return (mobile != null ? mobile.isConnectedOrConnecting() : false);
        }

    }	

}
