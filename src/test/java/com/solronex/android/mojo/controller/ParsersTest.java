/*
 * Robolectric tests of the feed parsers, each run on a small feed whose last entry lacks a
 * required key. Most tests write their files with Host.folder, serve them with Host.serve, send
 * the matching load command, and wait with Host.until until the proxy holds the result. Stories
 * and the live-stats list are instead parsed directly through deserializeJson. The asserts then
 * pin down sort order, derived ids, type mapping and the totals that are kept.
 */
package com.solronex.android.mojo.controller;

import android.graphics.Color;
import android.os.Bundle;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.media.Article;
import com.solronex.media.RssFeed;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.livestats.GameData;
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.sidearm.schedule.Game;
import com.solronex.sidearm.schedule.Schedule;
import com.solronex.sidearm.team.player.Player;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each parser on a feed whose later entry misses a key: what came before it is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private final Mojo app = Host.app();
	/**
	 * Every loader stores its result in this proxy, and each test reads its results from it.
	 */
	private final ApplicationProxy proxy = app.applicationProxy();

	/**
	 * Sends the command named by the string resource with the body that command expects: null, a
	 * sport short name, a Bundle or a descriptor.
	 */
	private void load(int command, Object body) {
		app.sendNotification(app.getString(command), body);
	}

	@Test
	public void storiesKeepPlainTitlesFallBackToPubDateAndStopAtAMissingKey() {
		// The second story lacks link and pubDate, so parsing stops there and only the first story
		// is returned.
		RssFeed feed = new LoadRssFeedCommand().deserializeJson("{\"stories\":["
				+ "{\"title\":\"A &amp; B\",\"description\":\"<p>x</p>\",\"link\":\"l\",\"category\":\"c\","
				+ "\"pubDate\":\"Mon, 14 Dec 2026 12:30:00 GMT\",\"enclosure\":{\"url\":\"http://h/a b.png\"}},"
				+ "{\"title\":\"No link\",\"description\":\"\",\"category\":\"c\"}]}");
		assertEquals(1, feed.size());
		Article article = feed.get(0);
		// Ids come from feed position, so the first story is id0.
		assertEquals("id0", article.getId());
		// HTML entities in the title are decoded to plain text, while the description keeps its
		// markup.
		assertEquals("A & B", article.getTitle());
		assertEquals("<p>x</p>", article.getDescription());
		// The pubDate string is parsed as GMT into this Date.
		assertEquals(new Date(1797251400000L), article.getPubDate());
		// The space in the enclosure URL becomes '+' in the thumbnail URL.
		assertEquals("http://h/a+b.png", article.getThumbnail().getThumbnail());
	}

	@Test
	public void sportsSortByNameWithoutMensOrWomensAndStopAtAMissingKey() throws Exception {
		// Archery has no abbrev, so it and anything after it are dropped, leaving three sports.
		Host.serve(Host.folder("assets-sports_with_schedules.json", "{\"sports\":["
				+ "{\"shortname\":\"wgolf\",\"name\":\"Women's Golf\",\"abbrev\":\"WG\"},"
				+ "{\"shortname\":\"bsb\",\"name\":\"baseball\",\"abbrev\":\"B\"},"
				+ "{\"shortname\":\"mgolf\",\"name\":\"Men's Golf\",\"abbrev\":\"MG\"},"
				+ "{\"shortname\":\"x\",\"name\":\"Archery\"}]}"));
		load(R.string.command_loadSports, null);
		Host.until(() -> proxy.sports() != null);
		assertEquals(3, proxy.sports().size());
		String order = "";
		for (Sport sport : proxy.sports()) {
			order += sport.getShortname() + " ";
		}
		// Sorting ignores case and the Men's or Women's prefix, so baseball comes before the two
		// Golfs, which stay in feed order with wgolf before mgolf.
		assertEquals("bsb wgolf mgolf ", order);
	}

	@Test
	public void rosterSortsByLastNameIgnoringCaseWithNoLastNameLastAndStopsAtAMissingKey() throws Exception {
		// These are the fields every player needs. The last player lacks playerinfo.
		String info = "\"bio\":\"\",\"photos\":[],\"playerinfo\":{\"uni\":\"1\",\"pos_short\":\"G\",\"pos_long\":\"\","
				+ "\"weight\":\"\",\"height\":\"\",\"year\":\"\",\"year_long\":\"\",\"hometown\":\"\",\"highschool\":\"\"}";
		Host.serve(Host.folder("roster-wbb.json", "{\"roster\":[{\"name\":\"Cher\"," + info + "},"
				+ "{\"name\":\"Ann baker\"," + info + "},{\"name\":\"Bo Adams\"," + info + "},"
				+ "{\"name\":\"No Info\",\"bio\":\"\"}]}"));
		load(R.string.command_loadRoster, "wbb");
		Host.until(() -> proxy.hasRoster("wbb"));
		String order = "";
		for (Player player : proxy.getRoster("wbb")) {
			order += player.getId() + " ";
		}
		// Ids are the sport plus the feed position: wbb0 is Cher, wbb1 is Ann baker and wbb2 is Bo
		// Adams. Sorting by last name, ignoring case, gives Adams, then baker, then Cher, who has
		// no last name and goes last. No Info is dropped.
		assertEquals("wbb2 wbb1 wbb0 ", order);
		// An empty photos list leaves the thumbnail URL null.
		assertNull(proxy.getPlayer("wbb", "wbb0").getThumbnailUrl());
	}

	@Test
	public void scheduleMapsTypesLocationsAndEachResultAndStopsAtAMissingKey() throws Exception {
		String entry = "\"time\":\"7 PM\",\"tv\":\"\",\"radio\":\"\",\"tickets\":\"\",\"opponent\":{\"name\":\"Eastbrook\",\"tournament\":\"\"},";
		// The fourth entry has only date and type, so it is dropped. The second entry has two
		// results and yields two games.
		Host.serve(Host.folder("schedule-wsoc.json", "{\"schedule\":["
				+ "{\"date\":\"9/1/2026\",\"type\":\"e\"," + entry + "\"location\":{\"HAN\":\"H\",\"location\":\"\"},"
				+ "\"results\":[{\"team_score\":\"3\",\"opponent_score\":\"0\",\"status\":\"W\"}]},"
				+ "{\"date\":\"9/5/2026\",\"type\":\"r\"," + entry + "\"location\":{\"HAN\":\"a\",\"location\":\"\"},"
				+ "\"results\":[{\"team_score\":\"1\",\"opponent_score\":\"1\",\"status\":\"t\"},"
				+ "{\"team_score\":\"x\",\"opponent_score\":\"2\",\"status\":\"\"}]},"
				+ "{\"date\":\"9/9/2030\",\"type\":\"R\"," + entry + "\"location\":{\"HAN\":\"\",\"location\":\"Cup\"},\"results\":[]},"
				+ "{\"date\":\"9/12/2030\",\"type\":\"R\"}]}"));
		load(R.string.command_loadSchedule, "wsoc");
		Host.until(() -> proxy.hasSchedule("wsoc"));
		Schedule schedule = proxy.getSchedule("wsoc");
		// There are four games: one from the first entry, two from the second and one from the
		// third.
		assertEquals(4, schedule.size());
		// The exhibition win is left out, the lowercase 't' counts as a tie, and the 'x' score
		// counts nowhere, giving 0-0-1.
		assertEquals("0-0-1", schedule.getRecord());
		assertEquals(Game.GameType.EXHIBITION, schedule.get(0).getEventType());
		// A game split from a multi-result entry gets the id id:entry:result, so the second result
		// of entry 1 is id:1:1.
		assertEquals("id:1:1", schedule.get(2).getId());
		// HAN 'a' maps to AWAY even though it is lowercase.
		assertEquals(Game.Location.AWAY, schedule.get(2).getLocationType());
		// A non-numeric team score with an empty status gives NO_RESULT.
		assertEquals(Game.GameResult.NO_RESULT, schedule.get(2).getResult());
		// An entry with no results keeps the plain id:entry form.
		assertEquals("id:2", schedule.get(3).getId());
		// A game with an empty results list is UNPLAYED.
		assertEquals(Game.GameResult.UNPLAYED, schedule.get(3).getResult());
		// An empty HAN with a named location still reads "vs" followed by the opponent.
		assertEquals("vs Eastbrook", schedule.get(3).getOpponentAndLocation());
	}

	@Test
	public void galleriesAndPhotosKeepTheirTotalsAndStopAtAMissingKey() throws Exception {
		// Both files are JSON lines. In each file the second line lacks keys and is dropped, yet
		// it is still reflected in the total.
		Host.serve(Host.folder("gallery.jsonl", "{\"gallery_id\":\"g1\",\"title\":\"One\",\"sport\":\"Golf\",\"date\":\"3/7/2010\",\"photo\":\"p\"}\n"
				+ "{\"gallery_id\":\"g2\",\"title\":\"Two\"}",
				"gallery-g1.jsonl", "{\"Title\":\"First\",\"Summary\":\"\",\"URL\":\"u\",\"Thumbnail\":{\"URL\":\"t\"}}\n{\"Title\":\"Second\"}"));
		Bundle page = new Bundle();
		page.putInt("startPos", 0);
		page.putInt("numResults", 10);
		load(R.string.command_loadGalleryDescriptors, page);
		// The album fills asynchronously, so the test waits for its first gallery.
		Host.until(() -> proxy.album().size() > 0);
		assertEquals(1, proxy.album().size());
		// The total is 2 even though only one gallery was kept.
		assertEquals(2, proxy.album().getTotalGalleriesAvailable());
		// The descriptor's photo field becomes the URL of the gallery thumbnail.
		assertEquals("p", proxy.getGallery("g1").getThumbnail().getThumbnail());

		// Reuses the same Bundle for the photo load, adding galleryId to the paging keys already
		// in it.
		page.putString("galleryId", "g1");
		load(R.string.command_loadGallery, page);
		Host.until(() -> proxy.galleryHasPhotos("g1"));
		assertEquals(1, proxy.getGallery("g1").size());
		assertEquals(2, proxy.getGallery("g1").getTotalPhotosAvailable());
		// The small thumbnail comes from the nested Thumbnail.URL field.
		assertEquals("t", proxy.getGallery("g1").get(0).getThumbnailSmall());
	}

	@Test
	public void liveFeedAndGameDetailStopAtAMissingKeyAndMapPlaysToTeams() throws Exception {
		// One team JSON is used for both sides. The visiting copy's Color loses its '#', and the
		// away team's primary color is then asserted to be Color.BLACK.
		String team = "{\"Name\":\"N\",\"Logo\":\"\",\"Score\":1,\"Id\":\"I\",\"Color\":\"#000000\",\"TextColor\":\"#FFFFFF\",\"PeriodScores\":[1]}";
		Host.serve(Host.folder("livestats-wbb.json", "{\"HasStarted\":true,\"IsComplete\":false,\"Period\":1,"
				+ "\"PeriodsRegulation\":4,\"ClockSeconds\":5,\"Location\":\"Gym\",\"HomeTeam\":" + team + ",\"VisitingTeam\":" + team.replace("#000000", "0C2340")
				+ ",\"LastPlays\":[{\"ClockSeconds\":5,\"Period\":1,\"Narrative\":\"Foul\",\"Team\":\"VisitingTeam\"},"
				+ "{\"ClockSeconds\":9,\"Period\":1,\"Narrative\":\"Jump ball\",\"Team\":\"\"},{\"ClockSeconds\":9}]}"));
		LiveStatsDescriptor descriptor = new LiveStatsDescriptor("wbb", "Women's Basketball", "Eastbrook",
				"http://localhost:8765/livestats?detail=game&path=wbb");
		descriptor.setLoadFullData(false);
		load(R.string.command_loadLiveStats, descriptor);
		Host.until(() -> proxy.hasLiveGameData("wbb"));
		GameData game = proxy.getGameData("wbb");
		// The third play lacks Narrative and Team, so two plays remain.
		assertEquals(2, game.getPlays().size());
		// Team "VisitingTeam" maps to AWAY, and an empty team maps to NEUTRAL on the next line.
		assertEquals(Game.Location.AWAY, game.getPlays().get(0).getDesignation());
		assertEquals(Game.Location.NEUTRAL, game.getPlays().get(1).getDesignation());
		// 5 clock seconds in period 1 gives "00:05 1st", the same format as Play.getPlayStatus.
		assertEquals("00:05 1st", game.getGameStatus());
		assertEquals(Color.BLACK, game.getAwayTeam().getPrimaryColor());
		assertEquals(1, game.getAwayTeam().getScores()[0]);

		// The live-stats list parser keeps the first game and drops the second, which has only an
		// Opponent.
		assertEquals(1, new LoadLiveStatsFeedCommand().deserializeJson("{\"Games\":[{\"Opponent\":\"A\",\"Path\":\"wbb\","
				+ "\"Location\":\"\",\"Time\":\"\",\"Period\":0,\"PeriodsRegulation\":4,\"ClockSeconds\":0,\"HasStarted\":false,"
				+ "\"IsComplete\":false,\"SportTitle\":\"W\",\"HomeTeam\":{\"Id\":\"H\",\"Score\":0},\"VisitingTeam\":{\"Id\":\"V\",\"Score\":0}},"
				+ "{\"Opponent\":\"B\"}]}", "http://feed").size());
	}

	@Test
	public void socialFeedsAndLinksStopAtAMissingKeyAndNoMessageIsFromTheFuture() throws Exception {
		// The third fan message lacks created_at and text, and the second link lacks nav_link.
		Host.serve(Host.folder("fanbuzz.json", "{\"results\":[{\"profile_image_url\":\"p\",\"from_user\":\"fan\","
				+ "\"created_at\":\"Mon, 14 Dec 2026 12:30:00 +0000\",\"text\":\"noon\"},{\"profile_image_url\":\"p\",\"from_user\":\"fan\","
				+ "\"created_at\":\"Mon, 1 Jan 2046 10:00:00 +0000\",\"text\":\"later\"},{\"from_user\":\"x\",\"profile_image_url\":\"p\"}]}",
				"links.json", "{\"nav\":[{\"nav_title\":\"Tickets\",\"nav_link\":\"t\"},{\"nav_title\":\"Store\"}]}"));
		load(R.string.command_loadFanBuzz, null);
		load(R.string.command_loadUsefulLinks, null);
		// Both loads run at the same time, so the test waits until both have results.
		Host.until(() -> proxy.fanBuzz() != null && proxy.usefulLinks().size() > 0);
		assertEquals(2, proxy.fanBuzz().size());
		// The first message's created_at is parsed with its +0000 offset.
		assertEquals(new Date(1797251400000L), proxy.fanBuzz().get(0).getPubDate());
		// The second message is dated in the future in the feed but must come back no later than
		// the current time.
		assertTrue(proxy.fanBuzz().get(1).getPubDate().getTime() <= System.currentTimeMillis());
		assertEquals(1, proxy.usefulLinks().size());
		// Only the complete link is kept, with its nav_link as the URL.
		assertEquals("t", proxy.usefulLinks().get(0).getUrl());
	}
}
