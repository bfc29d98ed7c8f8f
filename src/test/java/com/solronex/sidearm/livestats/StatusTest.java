/*
 * Plain JUnit checks of the live-stats status strings: clock and period text, overtime, final,
 * ordinals, the one-line game summary and play matching. Games are built through setters with a
 * fixed regulation length, so whether a period counts as overtime depends only on the period
 * passed in.
 */
package com.solronex.sidearm.livestats;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatusTest {

	/**
	 * Always four regulation periods, so periods 5 and up are overtime.
	 */
	private static GameData game(boolean started, boolean complete, int period, int seconds) {
		GameData game = new GameData();
		game.setHasStarted(started);
		game.setIsComplete(complete);
		game.setNumRegulationPeriods(4);
		game.setCurrentPeriod(period);
		game.setClockSeconds(seconds);
		return game;
	}

	@Test
	public void gameStatusShowsClockAndPeriodOvertimeAndFinal() {
		assertEquals("Game data will be available shortly.", game(false, false, 0, 0).getGameStatus());
		// 605 seconds is 10 minutes 5 seconds, shown as 10:05, then the ordinal of period 3.
		assertEquals("10:05 3rd", game(true, false, 3, 605).getGameStatus());
		// Period 5 is past the four of regulation, so the period reads OT.
		assertEquals("00:59 OT", game(true, false, 5, 59).getGameStatus());
		assertEquals("Final", game(true, true, 4, 0).getGameStatus());
		assertEquals("Final OT", game(true, true, 6, 0).getGameStatus());
		// 11 to 13 take "th" though they end in 1 to 3; 101 takes "st".
		assertEquals("11th 12th 13th 21st 22nd 23rd 101st", GameData.getNumericOrdinalString(11) + " "
				+ GameData.getNumericOrdinalString(12) + " " + GameData.getNumericOrdinalString(13) + " "
				+ GameData.getNumericOrdinalString(21) + " " + GameData.getNumericOrdinalString(22) + " "
				+ GameData.getNumericOrdinalString(23) + " " + GameData.getNumericOrdinalString(101));
	}

	@Test
	public void descriptorSummaryIsEmptyBeforeTheStartAndEndsWithTheStatus() {
		LiveStatsDescriptor game = new LiveStatsDescriptor("mbball", "Men's Basketball", "Northfield", "");
		game.setHasStarted(false);
		game.setIsComplete(false);
		assertEquals("", game.getSummary());
		game.setHasStarted(true);
		game.setAwayTeamAbbreviation("NOR");
		game.setAwayTeamScore(70);
		game.setHomeTeamAbbreviation("RIV");
		game.setHomeTeamScore(72);
		game.setNumRegulationPeriods(2);
		game.setPeriod(3);
		game.setClockSeconds(30);
		// Period 3 of 2 in regulation is overtime; 30 seconds reads 00:30.
		assertEquals("NOR 70 - 72 RIV 00:30 OT", game.getSummary());
		game.setIsComplete(true);
		assertEquals("NOR 70 - 72 RIV Final OT", game.getSummary());
	}

	@Test
	public void playStatusIsTheClockAndThePeriod() {
		Play play = new Play();
		play.setClockSeconds(125);
		play.setPeriod(2);
		assertEquals("02:05 2nd", play.getPlayStatus());
		GameData game = game(true, false, 2, 125);
		play.setNarrative("Timeout");
		game.addPlay(play);
		assertEquals(true, game.hasPlay(125, 2, "Timeout"));
		// All three of clock, period and narrative must match; a different period alone gives
		// false.
		assertEquals(false, game.hasPlay(125, 1, "Timeout"));
	}

	@Test
	public void playerStatisticsKeepTheirValues() {
		StatisticsGroup group = new StatisticsGroup();
		group.addPlayerStats("21", "Carter", new String[] { "12", "9" });
		assertEquals("[12, 9]", Arrays.toString(group.playerStatisticsGroup.get(0).getStatistics()));
	}
}
