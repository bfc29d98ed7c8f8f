/*
 * Robolectric tests that walk the team screens, sports list, roster, player, schedule and single
 * game, checking the text they show and the intents their clicks and menu items start. Each screen
 * is started through Host with the extras the previous screen is expected to pass, so these tests
 * together pin down the sport and id extras the screens exchange. Player and event screens are
 * started only after the roster or schedule screen for the same sport has loaded.
 */
package com.solronex.android.mojo.view.team;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

	@Test
	public void teamsListsSportsByNameAndOpensRosterAndSchedule() throws Exception {
		TeamsView teams = Host.start(TeamsView.class);
		Host.loaded(teams);
		ExpandableListView list = (ExpandableListView) teams.findViewById(R.id.teamsList);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Expected group order; it is not plain alphabetical by label, since Men's Basketball
		// comes before Football.
		String[] labels = { "Baseball", "Men's Basketball", "Football", "Women's Soccer" };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) adapter.getGroupView(i, false, null, list)).getText());
		}
		// In each group child 0 opens the roster and child 1 the schedule, as the clicks below
		// rely on.
		assertEquals("Schedule", ((TextView) adapter.getChildView(1, 1, true, null, list)).getText());

		// Group 1, child 0: Men's Basketball's roster, passed as sport code mbball.
		teams.onChildClick(list, null, 1, 0, 0);
		Intent roster = shadowOf(teams).getNextStartedActivity();
		assertEquals(RosterView.class.getName(), roster.getComponent().getClassName());
		assertEquals("mbball", roster.getStringExtra("sport"));
		teams.onChildClick(list, null, 3, 1, 0);
		Intent schedule = shadowOf(teams).getNextStartedActivity();
		assertEquals(ScheduleView.class.getName(), schedule.getComponent().getClassName());
		assertEquals("wsoc", schedule.getStringExtra("sport"));
	}

	@Test
	public void rosterListsPlayersByLastNameUnderLetterHeaders() throws Exception {
		RosterView roster = Host.start(RosterView.class, "sport", "mbball");
		Host.loaded(roster);
		// Letter headers are rows of their own, so the list reads A, Alvarez, C, Carter, W, Webb.
		assertTrue(Host.texts(roster).startsWith("Roster\nMEN'S BASKETBALL\nA\nLUIS ALVAREZ\nG\nC\nANDRE CARTER\n#21 FORWARD\nW\nMARCUS WEBB\n"));
		ListView list = (ListView) roster.findViewById(R.id.list);
		// Position 3 counts the headers at 0 and 2, so it is Carter, id mbball1.
		list.performItemClick(null, 3, 3);
		Intent player = shadowOf(roster).getNextStartedActivity();
		assertEquals(PlayerView.class.getName(), player.getComponent().getClassName());
		assertEquals("mbball", player.getStringExtra("sportCode"));
		assertEquals("mbball1", player.getStringExtra("playerId"));
	}

	/**
	 * A down and an up at the same height and time; only the horizontal distance between them
	 * matters to the player screen.
	 */
	private static void swipe(PlayerView view, float fromX, float toX) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void playerShowsDetailsSwipesBothWaysWrappingAndOpensRosterOrSchedule() throws Exception {
		// The player screen starts only after the same sport's roster screen has loaded.
		Host.loaded(Host.start(RosterView.class, "sport", "mbball"));
		PlayerView player = Host.start(PlayerView.class, "sportCode", "mbball", "playerId", "mbball1");
		TextView name = (TextView) player.findViewById(R.id.player_name);
		assertTrue(Host.texts(player), Host.texts(player).startsWith(
				"MEN'S BASKETBALL\nAndre Carter\n21\nFORWARD\n225 LBS\n6-8\nJUNIOR\nLAKE CITY\nWESTLAKE\nLed the team in rebounds."));

		// 320 px wide screen: a swipe needs 96 px
		swipe(player, 200, 80);
		assertEquals("Marcus Webb", name.getText());
		swipe(player, 80, 200);
		assertEquals("Andre Carter", name.getText());
		// Only 60 px, below the 96 px needed, so the player stays.
		swipe(player, 100, 160);
		assertEquals("Andre Carter", name.getText());
		swipe(player, 80, 200);
		assertEquals("Luis Alvarez", name.getText());
		// Alvarez shows no uniform number, matching his roster row without a "#" line.
		assertEquals(View.GONE, player.findViewById(R.id.player_uni).getVisibility());
		swipe(player, 80, 200);
		// Going back from the first player by name wraps to the last, and forward from the last
		// wraps to the first.
		assertEquals("James Wright", name.getText());
		swipe(player, 200, 80);
		assertEquals("Luis Alvarez", name.getText());
		// The buttons step like swipes without a distance check.
		player.findViewById(R.id.nextButton).performClick();
		assertEquals("Andre Carter", name.getText());
		player.findViewById(R.id.prevButton).performClick();
		assertEquals("Luis Alvarez", name.getText());

		ShadowActivity shadow = shadowOf(player);
		shadow.clickMenuItem(R.id.schedule);
		Intent schedule = shadow.getNextStartedActivity();
		assertEquals(ScheduleView.class.getName(), schedule.getComponent().getClassName());
		assertEquals("mbball", schedule.getStringExtra("sport"));
		shadow.clickMenuItem(R.id.roster);
		assertEquals(RosterView.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scheduleShowsGamesRecordAndNextGameAndOpensAGame() throws Exception {
		ScheduleView schedule = Host.start(ScheduleView.class, "sport", "mbball");
		Host.loaded(schedule);
		// The record in the header uses the same won-lost form that ScheduleTest checks on
		// Schedule.
		assertTrue(Host.texts(schedule).startsWith("Schedule & Results\nMEN'S BASKETBALL (RECORD: 1-1)\nvs Northfield\nJANUARY 6, 8:00 PM\nMemorial Arena\n"));
		ListView list = (ListView) schedule.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		// Position 1 is passed on as the eventId extra "id:1:0".
		list.performItemClick(null, 1, 1);
		Intent game = shadowOf(schedule).getNextStartedActivity();
		assertEquals(EventView.class.getName(), game.getComponent().getClassName());
		assertEquals("id:1:0", game.getStringExtra("eventId"));
		// the next game's card lets the list behind its faded top show through
		assertEquals(PixelFormat.TRANSLUCENT, schedule.findViewById(R.id.next_game).getBackground().getOpacity());
		// The next-game card opens that game directly, here "id:3".
		schedule.findViewById(R.id.next_game).performClick();
		assertEquals("id:3", shadowOf(schedule).getNextStartedActivity().getStringExtra("eventId"));
	}

	@Test
	public void gameShowsDetailsBuysTicketsAddsToCalendarAndOpensRosterOrSchedule() throws Exception {
		Host.loaded(Host.start(ScheduleView.class, "sport", "mbball"));
		EventView event = Host.start(EventView.class, "sport", "mbball", "eventId", "id:3");
		assertTrue(Host.texts(event), Host.texts(event).startsWith(
				"Schedule & Results\nMEN'S BASKETBALL\nvs Northfield\nJANUARY 6 8:00 PM\nMemorial Arena\nAdd to Calendar\nBuy Tickets\n"));
		ShadowActivity shadow = shadowOf(event);

		event.findViewById(R.id.buy_tickets).performClick();
		Intent tickets = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tickets.getAction());
		// The ticket link points at FeedServer's port and opens as a plain view intent.
		assertEquals("http://localhost:8765/tickets/4", tickets.getDataString());
		event.findViewById(R.id.addToCalendarButton).performClick();
		Intent calendar = shadow.getNextStartedActivity();
		// An edit intent whose extras carry the sport label with the opponent, and the venue.
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Men's Basketball vs Northfield", calendar.getStringExtra("description"));
		assertEquals("Memorial Arena", calendar.getStringExtra("eventLocation"));

		shadow.clickMenuItem(R.id.roster);
		Intent roster = shadow.getNextStartedActivity();
		assertEquals(RosterView.class.getName(), roster.getComponent().getClassName());
		assertEquals("mbball", roster.getStringExtra("sport"));
	}

	@Test
	public void aPlayedGameHidesTicketsAndCalendarAndShowsTheResultAsDoesAGameWithoutASport() throws Exception {
		Host.loaded(Host.start(ScheduleView.class, "sport", "mbball"));
		EventView event = Host.start(EventView.class, "sport", "mbball", "eventId", "id:1:0");
		// An away game already played: "@" before the opponent and the result in W/L/T score form.
		assertTrue(Host.texts(event).contains("@ Westvale\nNOVEMBER 12\nL 70-74\n"));
		assertEquals(View.GONE, event.findViewById(R.id.navigationPane).getVisibility());
		assertEquals(View.GONE, event.findViewById(R.id.buy_tickets).getVisibility());

		// Without a sport extra the screen hides navigation and adds no schedule item to a menu
		// filled directly through onCreateOptionsMenu.
		EventView noSport = Host.start(EventView.class, "eventId", "id:3");
		assertEquals(View.GONE, noSport.findViewById(R.id.navigationPane).getVisibility());
		RoboMenu menu = new RoboMenu(noSport);
		noSport.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.schedule));
	}
}
