/*
 * Acts as the application-wide hub that routes named notifications to commands and activities. On
 * creation it maps notification names, read from string resources, to command classes, keeps a
 * list of registered activities, and then fires the startup notification. Each notification sent
 * through sendNotification first goes to the command registered under its name, which is created
 * fresh and run, and then to each registered activity that lists that name. Startup also starts
 * the live stats service when the feature flag and preference allow it. It then registers for C2DM
 * push on first run, or resends the stored registration id on later runs.
 */
package com.solronex.android.mojo;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.ads.AdManager;
import com.solronex.android.mojo.controller.AddEventToCalendarCommand;
import com.solronex.android.mojo.controller.LoadGalleryCommand;
import com.solronex.android.mojo.controller.LoadGalleryDescriptorsCommand;
import com.solronex.android.mojo.controller.LoadLiveStatsCommand;
import com.solronex.android.mojo.controller.LoadLiveStatsFeedCommand;
import com.solronex.android.mojo.controller.LoadPreferencesCommand;
import com.solronex.android.mojo.controller.LoadRosterCommand;
import com.solronex.android.mojo.controller.LoadRssFeedCommand;
import com.solronex.android.mojo.controller.LoadScheduleCommand;
import com.solronex.android.mojo.controller.LoadSocialFeedCommand;
import com.solronex.android.mojo.controller.LoadSportsCommand;
import com.solronex.android.mojo.controller.LoadUsefulLinksCommand;
import com.solronex.android.mojo.controller.StartupCommand;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.android.mojo.remotemessages.C2DMReceiver;
import com.solronex.android.mojo.service.LiveStatsFeedService;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.frameworks.mvclite.ICommand;
import com.solronex.frameworks.mvclite.IFacade;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.logging.Logger;

import java.util.HashMap;
import java.util.LinkedList;

public class Mojo extends Application implements IFacade 
{
	/**
	 * Activities that receive matching notifications; registerMediator keeps out duplicates and
	 * removeMediator drops entries.
	 */
	private LinkedList<MojoActivity> mediatorMap;
	/**
	 * Maps a notification name to a command class; several names may share one class, as schedule
	 * and scores both map to LoadScheduleCommand.
	 */
	private HashMap<String, Class<ICommand>> commandMap;
	private ApplicationProxy applicationProxy;

	public static final int NOTIFICATION_ID_LIVE_STATS = 122;
	public static final int NOTIFICATION_ID_PUSH = 123;
	
	final static String SHARED_PREFS_FILE_NAME = "";
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// The proxy exists before any command runs, so commands reached from startUp can already
		// use applicationProxy().
		applicationProxy = new ApplicationProxy(this);
		commandMap = new HashMap<String, Class<ICommand>>();
		mediatorMap = new LinkedList<MojoActivity>();
		// Commands must be registered before startUp sends command_startup, otherwise
		// notifyCommand finds no class and StartupCommand never runs.
		registerCommands();
		startUp();
	}
	
	/**
	 * Because registerCommand ignores names already present, calling this again leaves the map
	 * unchanged.
	 */
	public void registerCommands() 
	{
		registerCommand(getString(R.string.command_startup), StartupCommand.class);
		registerCommand(getString(R.string.command_loadRssFeed), LoadRssFeedCommand.class);
		registerCommand(getString(R.string.command_loadSettings), LoadPreferencesCommand.class);
		registerCommand(getString(R.string.command_loadSports), LoadSportsCommand.class);
		registerCommand(getString(R.string.command_loadRoster), LoadRosterCommand.class);
		registerCommand(getString(R.string.command_loadSchedule), LoadScheduleCommand.class);
		registerCommand(getString(R.string.command_loadScores), LoadScheduleCommand.class);
		registerCommand(getString(R.string.command_addEventToCalendar), AddEventToCalendarCommand.class);
		registerCommand(getString(R.string.command_loadGallery), LoadGalleryCommand.class);
		registerCommand(getString(R.string.command_loadGalleryDescriptors), LoadGalleryDescriptorsCommand.class);
		registerCommand(getString(R.string.command_loadFanBuzz), LoadSocialFeedCommand.class);
		registerCommand(getString(R.string.command_loadCoachTalk), LoadSocialFeedCommand.class);
		registerCommand(getString(R.string.command_loadUsefulLinks), LoadUsefulLinksCommand.class);
		registerCommand(getString(R.string.command_loadLiveStats), LoadLiveStatsCommand.class);
		registerCommand(getString(R.string.command_loadLiveStatsFeed), LoadLiveStatsFeedCommand.class);
	}

	/**
	 * Update any data that should be refreshed on startup
	 */
	private void startUp() 
	{
		// The activity list was just created empty, so at this point only the command registered
		// for this name handles it.
		this.sendNotification(getString(R.string.command_startup));

		if (Mojo.this.getResources().getBoolean(R.bool.feature_live_stats)) {
			initializeLiveStatsService();
		}
		
		AdManager.InitializeApplication();        

		// Register The Application With C2DM
		SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// A missing key yields the empty default, which is what triggers the first-time
		// registration below.
		String registrationId = settings.getString(C2DMReceiver.PREFS_KEY, ""); 
		if (registrationId.equals("")) {
			// Only Register The First Time
			Log.i("ics", "Registering with C2DM");
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// The C2DM registration protocol reads the app extra, a PendingIntent, to identify the
			// requesting application.
			intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			intent.putExtra("sender", "push-sender@mail.example");
			startService(intent);
		} else {
			// Send the stored registration id to Sidearm again
			C2DMReceiver.sendRegistrationIdToSidearm(getApplicationContext(), registrationId);
		}
	}

	private void initializeLiveStatsService() 
	{
		SharedPreferences prefs = this.getSharedPreferences (getPackageName(), Context.MODE_PRIVATE);
		// The default is true, so the service starts unless the preference was explicitly stored
		// as false.
		Boolean enableService = prefs.getBoolean("enable_live_stats_service", true);

		if (enableService) {
			Intent intent = new Intent (this, LiveStatsFeedService.class);
			startService(intent);
			Logger.info("Starting Live Stats Service...");
		}
	}
	
	public ApplicationProxy applicationProxy() 
	{
		return this.applicationProxy;
	}

	/**
	 * The command's execute call returns before any activity receives the note, so activities see
	 * whatever the command did synchronously.
	 */
	public void sendNotification(Notification note) 
	{
		notifyCommand(note);
		notifyMediators(note);
	}

	private void notifyMediators(Notification note) 
	{
		// Matching uses exact name equality; an activity that lists a name twice gets
		// handleNotification twice for it.
		for(MojoActivity mediator: mediatorMap)
		{
			String[] notificationList = mediator.listNotifications();
			
			if(notificationList != null)
			{
				for(int i=0; i<notificationList.length; i++)
				{
					String notification = notificationList[i];
					if(notification.equals(note.getName()))
					{
						mediator.handleNotification(note);
					}
				}
			}
		}
	}

	private void notifyCommand(Notification note) 
	{
		// Unknown names yield null, so the notification reaches only activities.
		Class<ICommand> commandClass = commandMap.get(note.getName());
		if(commandClass != null)
		{
			try
			{
				// A new instance per notification means commands carry no state between
				// notifications; newInstance needs a public no-argument constructor, and any
				// failure here or in execute is printed without stopping the activities from being
				// notified.
				ICommand command = commandClass.newInstance();
				command.setApplication(this);
				command.execute(note);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void sendNotification(String name) 
	{
		// The overloads differ only in what they pass for body and type; missing ones become null.
		Notification note = new Notification(name, null, null);
		this.sendNotification(note);
	}

	@Override
	public void sendNotification(String name, Object body) 
	{
		Notification note = new Notification(name, body, null);
		this.sendNotification(note);
	}

	@Override
	public void sendNotification(String name, Object body, String type) 
	{
		Notification note = new Notification(name, body, type);
		this.sendNotification(note);
	}

	@SuppressWarnings("unchecked")
	public void registerCommand(String commandName, Class<?> commandClass) 
	{
		// The first class registered under a name wins; later registrations of that name are
		// ignored.
		if(!commandMap.containsKey(commandName))
		{
			// The cast is unchecked, so a class that is not an ICommand is only caught in
			// notifyCommand, where assigning the new instance throws a ClassCastException that is
			// printed.
			commandMap.put(commandName, (Class<ICommand>) commandClass);
		}
	}

	public void registerMediator(MojoActivity activity) 
	{
		// contains compares with equals, so the same activity registered twice is kept once.
		if(!mediatorMap.contains(activity))
		{
			mediatorMap.add(activity);
		}
	}

	public void removeMediator(MojoActivity activity) 
	{
		mediatorMap.remove(activity);
	}
}
