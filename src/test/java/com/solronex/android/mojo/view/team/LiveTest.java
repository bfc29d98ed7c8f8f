/*
 * Drives the live-game list, the live stats screen and the feed polling service under Robolectric
 * against the local feed, checking what each screen shows and which intents and notifications they
 * produce. The list test checks the extras a tapped game is opened with, and the stats test starts
 * its screen with those same extras. The service tests share poll, which serves a games list,
 * steps the service's timer and its background fetch by hand, and reads back the notification
 * posted. Each poll depends on what the service kept from earlier polls in the same test, so their
 * order matters.
 */
package com.solronex.android.mojo.view.team;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.service.LiveStatsFeedService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/**
	 * Port 8765 is FeedServer's default, which answers this query from the data folder's
	 * livestats-mbball.json, the file name the stats test later serves a finished game under.
	 */
	static final String STATS_URL = "http://localhost:8765/livestats?detail=game&path=mbball";

	@Test
	public void liveGamesListsTodaysGamesRefreshesAndOpensOne() throws Exception {
		LiveGamesView games = Host.start(LiveGamesView.class);
		Host.loaded(games);
		// The in-progress line puts the visiting team first: NOR 58 - 61 RIV, then the clock and
		// period, 125 seconds shown as 02:05.
		assertTrue(Host.texts(games).contains("vs Northfield\nMEN'S BASKETBALL\nNOR 58 - 61 RIV 02:05 2nd\n"
				+ "vs LAK\nBASEBALL\n6:30 PM Home Field\n"));
		((ListView) games.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Takes the intent that the item click just recorded, so each click must be followed by
		// one read.
		Intent stats = shadowOf(games).getNextStartedActivity();
		assertEquals(LiveStatsView.class.getName(), stats.getComponent().getClassName());
		assertEquals("mbball", stats.getStringExtra("sportCode"));
		assertEquals("Men's Basketball", stats.getStringExtra("sportLabel"));
		assertEquals("Northfield", stats.getStringExtra("opponentName"));
		assertEquals(STATS_URL, stats.getStringExtra("statsUrl"));

		shadowOf(games).clickMenuItem(R.id.refresh);
		// Checked right after the menu click, before the reload completes and Host.loaded is
		// called again.
		assertTrue(Host.loading(games.getWindow().getDecorView()));
		Host.loaded(games);
	}

	/**
	 * Joins one row's cell texts with spaces and trims the last one, e.g. "Team 1 2 T"; every cell
	 * must be a TextView or the cast fails.
	 */
	private static String row(TableLayout table, int index) {
		TableRow row = (TableRow) table.getChildAt(index);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.append(((TextView) row.getChildAt(i)).getText()).append(' ');
		}
		return cells.toString().trim();
	}

	@Test
	public void liveStatsShowsScoresBoxScoreAndPlaysAndRefreshesUntilFinal() throws Exception {
		final LiveStatsView stats = Host.start(LiveStatsView.class, "sportCode", "mbball", "sportLabel",
				"Men's Basketball", "opponentName", "Northfield", "statsUrl", STATS_URL);
		Host.loaded(stats);
		// The full screen text is the failure message, so a mismatch shows what was drawn.
		assertTrue(Host.texts(stats), Host.texts(stats).startsWith("vs Northfield\nMEN'S BASKETBALL\n02:05 2nd\n58\nNOR\n"));
		assertEquals("61", ((TextView) stats.findViewById(R.id.home_score_box).findViewById(R.id.score)).getText());
		assertEquals("Location: Memorial Arena", ((TextView) stats.findViewById(R.id.game_info)).getText());
		TableLayout table = (TableLayout) stats.findViewById(R.id.table);
		assertEquals("Team 1 2 T", row(table, 0));
		// One column per period then the total: 30 + 28 = 58, and 33 + 28 = 61 for the home row
		// below.
		assertEquals("Northfield 30 28 58", row(table, 1));
		assertEquals("Rivertown 33 28 61", row(table, 2));
		ListView plays = (ListView) stats.findViewById(R.id.list);
		assertEquals(3, plays.getAdapter().getCount());
		assertTrue(Host.texts(plays).startsWith("02:05 2nd\nWebb makes three-point jumper\n"));

		// leaving the screen briefly and coming back keeps the timed refresh
		new Instrumentation().callActivityOnPause(stats);
		new Instrumentation().callActivityOnResume(stats);
		// A finished game with 5 periods against 2 in regulation, so it must read as overtime;
		// totals are 33+28+5+6+8 = 80 and 30+28+5+6+6 = 75.
		Host.serve(Host.folder("livestats-mbball.json", "{\"Game\":{\"HasStarted\":true,\"IsComplete\":true,\"Period\":5,"
				+ "\"PeriodsRegulation\":2,\"ClockSeconds\":0,\"Location\":\"Memorial Arena\","
				+ "\"HomeTeam\":{\"Name\":\"Rivertown\",\"Logo\":\"\",\"Score\":80,\"Id\":\"RIV\",\"Color\":\"#9E1B32\",\"TextColor\":\"#FFFFFF\",\"PeriodScores\":[33,28,5,6,8]},"
				+ "\"VisitingTeam\":{\"Name\":\"Northfield\",\"Logo\":\"\",\"Score\":75,\"Id\":\"NOR\",\"Color\":\"#0C2340\",\"TextColor\":\"#E87722\",\"PeriodScores\":[30,28,5,6,6]},"
				+ "\"LastPlays\":[]}}"));
		// Thirty seconds of main-looper time is what the timed refresh is given to fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		final TextView status = (TextView) stats.findViewById(R.id.game_status);
		Host.until(() -> status.getText().toString().equals("Final OT"));
		// The row grows to five period columns plus the total.
		assertEquals("Rivertown 33 28 5 6 8 80", row(table, 2));
		// Runs what is still queued on the main thread before the view sizes are read.
		shadowOf(Looper.getMainLooper()).idle();
		HorizontalScrollView holder = (HorizontalScrollView) stats.findViewById(R.id.box_score_holder);
		// The header is now Team, 1 to 5, T, so index 6 is the total column.
		TextView total = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(6);
		assertEquals("T", total.getText());
		// The widened table overflows the scroll holder, so the total starts off screen.
		assertTrue(total.getRight() > holder.getWidth());
		holder.scrollTo(total.getRight(), 0);
		// Scrolling to the total's right edge must bring that edge to the holder's visible right
		// edge, padding included.
		assertEquals(holder.getPaddingLeft() + total.getRight(), holder.getScrollX() + holder.getWidth() - holder.getPaddingRight());
		Host.loaded(stats);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// Once the game is final, another 30 seconds must not start a reload.
		assertFalse(Host.loading(stats.getWindow().getDecorView()));
	}

	/**
	 * An unclosed game object: each caller appends Period, ClockSeconds, HasStarted, IsComplete
	 * and the closing brace.
	 */
	static final String GAME = "{\"Opponent\":\"LAK\",\"Path\":\"baseball\",\"Location\":\"Home Field\",\"Time\":\"6:30 PM\","
			+ "\"PeriodsRegulation\":9,\"SportTitle\":\"Baseball\",\"HomeTeam\":{\"Id\":\"RIV\",\"Score\":3},\"VisitingTeam\":{\"Id\":\"LAK\",\"Score\":1},";

	/**
	 * Shared by all polls; AsyncTask work waits here until runAll, so the fetch runs only when
	 * poll allows it.
	 */
	static final PausedExecutorService BACKGROUND = new PausedExecutorService();

	/**
	 * Returns the caption of the notification with id 122, or null when the service posted none
	 * after this feed; no arguments serves an empty list.
	 */
	private static String poll(String... games) throws Exception {
		Host.serve(Host.folder("livestats.json", "{\"Games\":[" + String.join(",", games) + "]}"));
		ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// the feed is fetched off the main thread
		assertTrue(BACKGROUND.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(122);
		if (notification == null) {
			return null;
		}
		assertEquals(LiveGamesView.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The notification's RemoteViews are inflated into a real view so the caption text can be
		// read.
		return ((TextView) notification.contentView.apply(Host.app(), new FrameLayout(Host.app()))
				.findViewById(R.id.caption)).getText().toString();
	}

	@Test
	public void liveStatsServicePollsTheFeedAndPostsAStatusNotification() throws Exception {
		Robolectric.buildService(LiveStatsFeedService.class).create();
		// Visiting LAK 1 - 3 home RIV, 125 seconds as 02:05, period 7 as 7th, after the bracketed
		// tag.
		assertEquals("[BASE] LAK 1 - 3 RIV 02:05 7th",
				poll(GAME + "\"Period\":7,\"ClockSeconds\":125,\"HasStarted\":true,\"IsComplete\":false}"));
	}

	@Test
	public void liveStatsServiceNotifiesNewGamesInProgressGamesAndForgetsGamesWhenTheFeedEmpties() throws Exception {
		Robolectric.buildService(LiveStatsFeedService.class).create();
		// A game that is already complete gets no notification.
		assertNull(poll(GAME + "\"Period\":9,\"ClockSeconds\":0,\"HasStarted\":true,\"IsComplete\":true}"));
		assertNull(poll());
		String notStarted = "\"Period\":0,\"ClockSeconds\":0,\"HasStarted\":false,\"IsComplete\":false}";
		assertEquals("Live game updates will be available soon.", poll(GAME + notStarted));
		String later = GAME.replace("baseball", "softball") + notStarted;
		// Clearing posted notifications makes a later null mean the service posted nothing new,
		// not that an old one was reread.
		Host.app().getSystemService(NotificationManager.class).cancelAll();
		assertEquals("Live game updates will be available soon.", poll(GAME + notStarted, later));
		Host.app().getSystemService(NotificationManager.class).cancelAll();
		// The same two games again are not new, so nothing is posted.
		assertNull(poll(GAME + notStarted, later));
		assertEquals("[BASE] LAK 1 - 3 RIV 00:00 1st",
				poll(GAME + "\"Period\":1,\"ClockSeconds\":0,\"HasStarted\":true,\"IsComplete\":false}"));
		// An empty feed posts nothing, after a game in progress was notified with 00:00 1st.
		assertNull(poll());
	}
}
