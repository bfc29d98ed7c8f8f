/*
 * Receives widget broadcasts and, for each widget id, builds a fresh DataModel to do the work.
 * System updates and feed alarms refetch data, item alarms step to the next stored entry, and mode
 * clicks store the chosen mode and refetch. Deletion clears the stored preferences and cancels
 * both repeating alarms. Alarms are cancelled by rebuilding a PendingIntent that matches the one
 * DataModel scheduled.
 */
package com.solronex.android.mojo.view.homescreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solronex.logging.Logger;

public class HomeScreenWidgetProvider extends AppWidgetProvider {
	/**
	 * Action of the repeating alarm that refetches the current mode's data; its period comes from
	 * the auto-refresh preference, in seconds times 1000.
	 */
	public static final String MOJO_WIDGET_UPDATE_FEED = "MOJO_WIDGET_UPDATE_FEED";
	/**
	 * Action of the 10-second repeating alarm that advances to the next stored article or game.
	 */
	public static final String MOJO_WIDGET_UPDATE_ITEM = "MOJO_WIDGET_UPDATE_ITEM";
	/**
	 * Action sent by the headlines and scores buttons; the intent carries the chosen mode in its
	 * "mode" extra.
	 */
	public static final String MOJO_WIDGET_UPDATE_MODE = "MOJO_WIDGET_UPDATE_MODE";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		// Each id gets its own DataModel, since that object holds the RemoteViews of one widget.
		for (int id : appWidgetIds) {
			DataModel dm = new DataModel(id, context, appWidgetManager);
			dm.updateData();
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// for this widget id remove all cruft we have stored in shared storage. 
		for (int appWidgetId : appWidgetIds) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			DataModel dm = new DataModel(appWidgetId, context, appWidgetManager);
			dm.clearStoredData();
			terminateAlarm(context, appWidgetId, MOJO_WIDGET_UPDATE_FEED);
			terminateAlarm(context, appWidgetId, MOJO_WIDGET_UPDATE_ITEM);
	    }
	}
	
	@Override
		public void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			final Bundle extras = intent.getExtras();
			// The deleted broadcast is read for a single id rather than an id array; the
			// invalid-id default makes a missing extra skip cleanup.
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// for this widget id remove all cruft we have stored in shared storage. 
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				DataModel dm = new DataModel(appWidgetId, context, appWidgetManager);
				dm.clearStoredData();
				terminateAlarm(context, appWidgetId, MOJO_WIDGET_UPDATE_FEED);
				terminateAlarm(context, appWidgetId, MOJO_WIDGET_UPDATE_ITEM);
			}
		}
		else if (MOJO_WIDGET_UPDATE_ITEM.equals(action)) {
			final Bundle extras = intent.getExtras();
			// The alarm intents built in DataModel.createAlarm always carry a one-element id
			// array.
			int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			for (int appWidgetId : appWidgetIds) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				DataModel dm = new DataModel(appWidgetId, context, appWidgetManager);
				dm.getNextItem();
			}
		}
		else if (MOJO_WIDGET_UPDATE_FEED.equals(action)) {
			final Bundle extras = intent.getExtras();
			int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			for (int appWidgetId : appWidgetIds) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				DataModel dm = new DataModel(appWidgetId, context, appWidgetManager);
				dm.updateData();
			}
		}
		else if (MOJO_WIDGET_UPDATE_MODE.equals(action)) {
			final Bundle extras = intent.getExtras();
			Logger.info("update mode: " + extras.get("mode"));
			int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			for (int appWidgetId : appWidgetIds) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				DataModel dm = new DataModel(appWidgetId, context, appWidgetManager);
				// The mode is "headlines" or "scores" as set in DataModel.initializeButtons;
				// changeMode stores it and then fetches data for it.
				dm.changeMode(intent.getExtras().get("mode").toString());
			}
		}
		else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * Cancelling works only if action, component and data URI equal those used in
	 * DataModel.createAlarm, since extras are not compared when matching PendingIntents.
	 */
	private void terminateAlarm(Context context, int appWidgetId, String action) {
		Intent intent = new Intent(context, HomeScreenWidgetProvider.class);
	    intent.setAction(action);
	    int[] ids = {appWidgetId};
	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
	    // include unique id in data to ensure UNIQUE lifecycle for each alarm!
	    intent.setData(Uri.withAppendedPath(Uri.parse(DataModel.URL_SCHEME + appWidgetId), String.valueOf(appWidgetId)));

	    // With a matching intent this returns the existing PendingIntent, which cancel then
	    // removes from the AlarmManager.
	    PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

	    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);	    
	    alarms.cancel(pending);    	
	}
	
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
	
}
