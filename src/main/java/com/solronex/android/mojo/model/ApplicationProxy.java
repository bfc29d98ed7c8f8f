/*
 * Holds every piece of content the app has loaded: a headline feed, sports, rosters and schedules
 * for each sport, a scoreboard, live game data, photo galleries, social feeds and links. Loader
 * code calls a setter or add method, which stores the data and then sends a notification through
 * the Mojo application object. That notification is named by a string resource and usually carries
 * the data or its key as body, and views then read the data back through the getters. Rosters,
 * schedules and live game data are keyed by sport shortname, so a second item for the same sport
 * replaces the first. Most collections start null and are created by the first getter or adder
 * that touches them.
 */
package com.solronex.android.mojo.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Album;
import com.solronex.media.Article;
import com.solronex.media.Gallery;
import com.solronex.media.Link;
import com.solronex.media.Photo;
import com.solronex.media.RssFeed;
import com.solronex.media.SocialFeed;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.livestats.GameData;
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.sidearm.schedule.Game;
import com.solronex.sidearm.schedule.Schedule;
import com.solronex.sidearm.team.player.Player;
import com.solronex.sidearm.team.player.Roster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/// Model container, loads and tracks models
public class ApplicationProxy {

	private RssFeed rssFeed;
	
	private List<Sport> sports;
	
	/**
	 * Keyed by each roster's own shortname and created by the first get, has or add call.
	 */
	private HashMap<String, Roster> rosters;
	
	private HashMap<String, Schedule> schedules;
	/**
	 * One shared schedule that addScores refills in place rather than replacing, so a reference
	 * returned earlier by scores() sees the new games.
	 */
	private Schedule scoreboard;
	
	/**
	 * Keyed by the shortname of each game's sport, so there is at most one entry per sport.
	 */
	private HashMap<String,GameData> games;
	
	private List<LiveStatsDescriptor> gameDescriptors;
	
	private Album galleries;
	
	private SocialFeed fanBuzzFeed;
	private SocialFeed coachTalkFeed;
	
	private List<Link> webLinks;
	
	
	/**
	 * The application object is both the Android context for system services and resources and the
	 * channel for every outgoing notification.
	 */
	private Mojo applicationContext;	
	
	public ApplicationProxy(Mojo context) {
		applicationContext = context;
		onStartUp();
	}
	
	protected Mojo application() {
		return applicationContext;
	}	
	
	private void onStartUp() {
		if (!hasNetworkConnectivity()) {
			
		}
		
	}
	
	/**
	 * The three overloads differ only in whether the note's body and type are left null.
	 */
	private void sendNotification(String note) {
		Notification notification = new Notification(note, null, null);
		application().sendNotification(notification);
	}
	
	private void sendNotification(String note, Object body) {
		Notification notification = new Notification(note, body, null);
		application().sendNotification(notification);		
	}

	private void sendNotification(String note, Object body, String type) {
		Notification notification = new Notification(note, body, type);
		application().sendNotification(notification);		
	}
	
	/**
	 * With no active network, getActiveNetworkInfo returns null and the result is false; otherwise
	 * a connecting network counts as connected.
	 */
	public boolean hasNetworkConnectivity() {
		ConnectivityManager connectivityManager = 
			    (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return (info != null) ? info.isConnectedOrConnecting() : false;
	}

	public RssFeed rssFeed() {
		return rssFeed;
	}
	
	public void setRssFeed(RssFeed headlines) {
		rssFeed = headlines;
		// The stored feed goes out as the notification body, so listeners need not call back for
		// it.
		sendNotification(application().getString(R.string.notification_rssFeedLoaded), rssFeed());		
	}

	public Article getArticle(String id) {
		// Linear scan of the feed by exact id match, returning null when no article matches.
		for (Article a: rssFeed()) {
			if (a.getId().equals(id))
				return a;
		}
		return null;	
	}	
		
	public List<Article> getArticles(int max) {
		// Clamps to the feed size, so asking for 10 articles when 4 are loaded returns those 4.
		int loadedCount = Math.min(max, rssFeed.size());
		return rssFeed.subList(0, loadedCount);
	}
	
	public List<Sport> sports() {
		return sports;
	}
	
	public void setSports(List<Sport> sports) {
		this.sports = sports;
		sendNotification(application().getString(R.string.notification_sportsLoaded));
	}
	
	public Sport getSport(String shortname) {
		// A null list is replaced with an empty one here, so after this call sports() returns an
		// empty list rather than null.
		if (sports == null) {
			sports = new ArrayList<Sport>();
			return null;
		}
		// Compares shortnames exactly, and the first match wins if names repeat.
		for (Sport s: sports) {
			if (s.getShortname().equals(shortname))
				return s;
		}
		return null;
	}
	
	public Boolean hasSport(String shortname) {
		if (sports == null) {
			sports = new ArrayList<Sport>();
		}
		return (getSport(shortname) != null);
	}
	
	public void addRoster(Roster r) {
		if (rosters == null) {
			rosters = new HashMap<String, Roster>();
		}
		// put replaces any roster already stored under the same shortname; the notification body
		// is that shortname, not the roster.
		rosters.put(r.getShortname(), r);
		sendNotification(application().getString(R.string.notification_rosterLoaded), r.getShortname());		
	}
	
	public Player getPlayer(String shortname, String id) {
		// Finds the sport's roster first, then scans it for an exact player id.
		Roster r = getRoster(shortname);
		for(Player p: r) {
			if (p.getId().equals(id))
				return p;
		}
		return null;
	}
	
	public Roster getRoster(String shortname) {
		// Creates the map on first use, so later lookups and adds share it.
		if (rosters == null) {
			rosters = new HashMap<String, Roster>();
			return null;
		}
		return rosters.get(shortname); 
	}
	
	public Boolean hasRoster(String shortname) {
		if (rosters == null) {
			rosters = new HashMap<String, Roster>();
		}
		return rosters.get(shortname) != null; 
	}
		
	public void addSchedule(Schedule s) {
		if (schedules == null) {
			schedules = new HashMap<String, Schedule>();
		}
		schedules.put(s.getShortname(), s);
		// The notification body is the shortname, so listeners fetch the schedule through
		// getSchedule.
		sendNotification(application().getString(R.string.notification_scheduleLoaded), s.getShortname());				
	}
	
	public Game getGame(String shortname, String id) {
		Schedule s = getSchedule(shortname);
		// Scans the sport's schedule and returns the first game whose id matches exactly.
		for(Game g: s) {
			if (g.getId().equals(id))
				return g;
		}
		return null;
	}	
	
	public Schedule getSchedule(String shortname) {
		if (schedules == null) {
			schedules = new HashMap<String, Schedule>();
			return null;
		}
		return schedules.get(shortname); 		
	}
	
	public boolean hasSchedule(String shortname) {
		if (schedules == null) {
			schedules = new HashMap<String, Schedule>();
		}
		return schedules.get(shortname) != null; 		
	}
	
	public Schedule scores() {
		return scoreboard;
	}
	
	public Boolean hasScores() {
		// Becomes true after the first addScores call, even if the schedule copied then was empty.
		return scoreboard != null;
	}
	
	public void addScores(Schedule s) {
		if (scoreboard == null) {
			// Created once and reused; clear followed by addAll loads the passed games into it,
			// and the passed schedule itself is not kept.
			scoreboard = new Schedule();
		}
		scoreboard.clear();
		scoreboard.addAll(s);
		sendNotification(application().getString(R.string.notification_scoresLoaded));				
	}

	public Boolean hasLiveGameData(String shortname) {
		// Creates the map on first call so the lookup below never sees null.
		if (games == null) 
			games = new HashMap<String, GameData>();
		return games.containsKey(shortname);
	}
	
	public  void addGameData(GameData game) {
		if (games == null)
			games = new HashMap<String, GameData>();
		// Keyed by the game's sport, so newer data for the same sport replaces the older entry;
		// the whole GameData is the notification body.
		games.put(game.getSport().getShortname(), game);
		sendNotification(application().getString(R.string.notification_liveStatsLoaded), game);
	}
	
	public GameData getGameData(String shortname) {
		if (games == null)
			games = new HashMap<String, GameData>();
		return games.get(shortname);
	}
	
	public void setLiveGames(List<LiveStatsDescriptor> games) {
		// The parameter shadows the games field, so this stores only the descriptor list and
		// leaves the live game data map untouched.
		gameDescriptors = games;
		sendNotification(application().getString(R.string.notification_liveStatsFeedLoaded), games);		
	}
	
	public List<LiveStatsDescriptor> liveGames() {
		return gameDescriptors;
	}
	
	/// Retrieve media manager
	public Album album() {
		// Created on first use, so this getter never returns null.
		if (galleries == null) {
			galleries = new Album();
		}
		return galleries;		
	}

	/**
	 * Creates the album if needed, then scans it for an exact gallery id, returning null when none
	 * matches.
	 */
	public Gallery getGallery(String id) {
		if (galleries == null) {
			galleries = new Album();
		}
		for(Gallery g: galleries) {
			if (g.getId().equals(id))
				return g;
		}
		return null;
	}

	public boolean galleryHasPhotos(String id) {
		// False both for an unknown id and for a gallery that has no photos loaded yet.
		Gallery g = getGallery(id);
		return (g != null && g.size() > 0);
	}

	
	public void addGalleries(List<Gallery> galleriesList) {
		Bundle info = new Bundle();
		// startPos is read before addAll so it marks where the new galleries begin: with 20 held
		// and 10 added, the bundle carries startPos 20 and results 10, letting listeners refresh
		// only the appended range.
		info.putInt("startPos", galleries.size()); 
		info.putInt("results", galleriesList.size());
		galleries.addAll(galleriesList);		
		sendNotification(application().getString(R.string.notification_galleryDescriptorsLoaded), info);
	}
	
	public void addGalleryPhotos(String galleryId, List<Photo> photos) {
		Gallery g = getGallery(galleryId);
		Bundle info = new Bundle();
		info.putString("galleryId", galleryId);
		// As with galleries, startPos is taken before the photos are appended, and galleryId tells
		// listeners which gallery grew.
		info.putInt("startPos", g.size()); 
		info.putInt("results", photos.size());
		g.addAll(photos);
		sendNotification(application().getString(R.string.notification_galleryLoaded), info);
	}
	
	/// Add meta data to the gallery...total photos in this gallery
	public void setAvailablePhotos(String galleryId, int total) {
		Gallery g = getGallery(galleryId);
		// The total is stored apart from the photos held, so it can differ from the gallery's
		// size.
		g.setTotalPhotosAvailable(total);
	}
	
	/// Add meta data to the album...total galleries available for this album
	public void setAvailableGalleries(int total) {
		if (galleries == null) {
			galleries = new Album();
		}
		// Creates the album first so the total can be recorded before any gallery is added.
		galleries.setTotalGalleriesAvailable(total);
	}
	
	public SocialFeed fanBuzz() {
		return fanBuzzFeed;
	}
	
	public SocialFeed coachTalk() {
		return coachTalkFeed;
	}
	
	public void setFanBuzz(SocialFeed buzz) {
		// Created once and refilled in place; the notification body is the passed feed, not the
		// stored one.
		if (fanBuzzFeed == null)
			fanBuzzFeed = new SocialFeed();
			
		fanBuzzFeed.clear();
		fanBuzzFeed.addAll(buzz);
		sendNotification(application().getString(R.string.notification_fanBuzzLoaded), buzz);
	}
	
	public boolean hasCoachTalk() {
		// Counts as available when its service URL resource is non-empty, whether or not any feed
		// has been loaded.
		return application().getResources().getString(R.string.service_coachTalkUrl).length() > 0; 		
	}
	
	public boolean hasFanBuzz() {
		return application().getResources().getString(R.string.service_fanBuzzUrl).length() > 0;		
	}
	
	public boolean hasSocialFeed() {
		// True when either feed URL resource is non-empty, matching hasFanBuzz or hasCoachTalk.
		return application().getResources().getString(R.string.service_fanBuzzUrl).length() > 0  || application().getResources().getString(R.string.service_coachTalkUrl).length() > 0;		
	}
		
	public void setCoachTalk(SocialFeed talk) {
		if (coachTalkFeed == null)
			coachTalkFeed = new SocialFeed();

		coachTalkFeed.clear();
		coachTalkFeed.addAll(talk);
		sendNotification(application().getString(R.string.notification_coachTalkLoaded), talk);
	}
	
	public List<Link> usefulLinks() {
		// Returns an empty list rather than null before setUsefulLinks runs; the setter then
		// replaces this list instead of filling it.
		if (webLinks == null)
			webLinks = new ArrayList<Link>();
		return webLinks;
	}
	
	public void setUsefulLinks(List<Link> links) {
		webLinks = links;
		sendNotification(application().getString(R.string.notification_usefulLinksLoaded), webLinks);
	}

}
