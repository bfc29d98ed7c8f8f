/*
 * Checks the schedule model: the season record, which game is next, upcoming status, result and
 * location summaries, and the scores feed parsing done by LoadScheduleCommand. Games are dated
 * relative to the moment the test runs, so day boundaries decide what counts as today. The parsing
 * test feeds one JSON string with good, odd and incomplete entries and checks which games come out
 * and how their fields were mapped.
 */
package com.solronex.sidearm.schedule;

import com.solronex.android.mojo.controller.LoadScheduleCommand;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/**
	 * Keeps the current time of day and shifts only the date, e.g. -1 is this time yesterday.
	 */
	private static Game game(int daysFromNow, Game.GameType type, Game.GameResult result) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromNow);
		Game game = new Game();
		game.setEventDate(day.getTime());
		game.setEventType(type);
		game.setResult(result);
		return game;
	}

	@Test
	public void recordCountsRegularSeasonResultsAndTiesOnlyWhenThereAreAny() {
		Schedule schedule = new Schedule();
		assertEquals("", schedule.getRecord());
		schedule.add(game(-9, Game.GameType.EXHIBITION, Game.GameResult.WIN));
		// An exhibition win does not count, so the record is still empty.
		assertEquals("", schedule.getRecord());
		schedule.add(game(-8, Game.GameType.REGULAR_SEASON, Game.GameResult.WIN));
		schedule.add(game(-7, Game.GameType.REGULAR_SEASON, Game.GameResult.LOSS));
		schedule.add(game(-6, Game.GameType.REGULAR_SEASON, Game.GameResult.NO_RESULT));
		// A NO_RESULT game counts neither way.
		assertEquals("1-1", schedule.getRecord());
		schedule.add(game(-5, Game.GameType.REGULAR_SEASON, Game.GameResult.TIE));
		// The third number appears only once there is a tie.
		assertEquals("1-1-1", schedule.getRecord());
	}

	@Test
	public void nextGameIsTheFirstFromTodayOnAndUpcomingMeansLaterOrTodayWithoutAResult() {
		Schedule schedule = new Schedule();
		schedule.add(game(-1, Game.GameType.REGULAR_SEASON, Game.GameResult.WIN));
		assertNull(schedule.getNextGame());
		Calendar morning = Calendar.getInstance();
		morning.set(Calendar.HOUR_OF_DAY, 0);
		morning.set(Calendar.MINUTE, 0);
		morning.set(Calendar.SECOND, 1);
		Game today = game(0, Game.GameType.REGULAR_SEASON, Game.GameResult.UNPLAYED);
		// One second past midnight today is earlier than now but still today, which shows the next
		// game is counted from the start of the day.
		today.setEventDate(morning.getTime());
		schedule.add(today);
		schedule.add(game(3, Game.GameType.REGULAR_SEASON, Game.GameResult.UNPLAYED));
		// The same instance must be returned, not a copy.
		assertSame(today, schedule.getNextGame());

		assertFalse(schedule.get(0).isUpcomingGame());
		assertTrue(today.isUpcomingGame());
		today.setResult(Game.GameResult.LOSS);
		// A game today with a result is no longer upcoming.
		assertFalse(today.isUpcomingGame());
		assertTrue(schedule.get(2).isUpcomingGame());
	}

	@Test
	public void summariesShowTheResultAndWhereTheGameIs() {
		Game game = game(-1, Game.GameType.REGULAR_SEASON, Game.GameResult.TIE);
		game.setTeamScore(2);
		game.setOpponentScore(2);
		game.setOpponentName("Eastbrook");
		assertEquals("T 2-2", game.getResultSummary());
		game.setResult(Game.GameResult.NO_RESULT);
		assertEquals("", game.getResultSummary());
		game.setLocationType(Game.Location.NEUTRAL);
		assertEquals("vs Eastbrook", game.getOpponentAndLocation());
		game.setLocationType(Game.Location.AWAY);
		assertEquals("@ Eastbrook", game.getOpponentAndLocation());
	}

	/**
	 * Builds one score entry; han is the location type, and opponent_score is always 7.
	 */
	private static String score(String han, String home, String opponent, String teamScore, String result) {
		return "{\"sport\":\"Football\",\"date\":\"9/7/2030\",\"time\":\"1 PM\",\"location\":{\"HAN\":\"" + han
				+ "\",\"location\":\"Field\"},\"hometeam\":\"" + home + "\",\"opponent\":\"" + opponent
				+ "\",\"team_score\":\"" + teamScore + "\",\"opponent_score\":\"7\",\"result\":\"" + result + "\"}";
	}

	@Test
	public void scoresMapLocationsResultsAndScoresThatAreNotNumbersAndKeepWhatCameBeforeAMissingKey() {
		Schedule scores = new LoadScheduleCommand().deserializeScoresJson("{\"scores\":["
				+ score("h", "Rivertown", "Eastbrook", "21", "w") + ","
				+ score("A", "Westvale", "Rivertown", "12 OT", "L") + ","
				+ score("x", "Bowl Game", "Bayport", "", "?") + ","
				+ "{\"sport\":\"Football\"}," + score("H", "Rivertown", "Lakeside", "3", "T") + "]}");
		// Parsing stops at the entry with only a sport: the three before it are kept and the
		// Lakeside game after it is lost.
		assertEquals(3, scores.size());
		// A lowercase "h" still reads as home, shown with "vs".
		assertEquals("vs Eastbrook", scores.get(0).getOpponentAndLocation());
		assertEquals("W 21-7", scores.get(0).getResultSummary());
		// For an away game the opponent shown is the hometeam field, here Westvale.
		assertEquals("@ Westvale", scores.get(1).getOpponentAndLocation());
		// "12 OT" is not a number, so the team score becomes 0.
		assertEquals("L 0-7", scores.get(1).getResultSummary());
		// An unknown type "x" becomes neutral, and an unknown result "?" becomes NO_RESULT.
		assertEquals(Game.Location.NEUTRAL, scores.get(2).getLocationType());
		assertEquals("Bowl Game", scores.get(2).getOpponentName());
		assertEquals(Game.GameResult.NO_RESULT, scores.get(2).getResult());
		assertEquals("Football", scores.get(2).getSport().getLabel());
	}
}
