/*
 * Holds a statistics table: a headers array sized by setNumHeaders and a list of per-player rows,
 * each pairing a player identifier and name with an array of string values.
 */
package com.solronex.sidearm.livestats;

import java.util.ArrayList;

public class StatisticsGroup {

	protected String[] headers;
	protected ArrayList<PlayerStats> playerStatisticsGroup;
	
	public StatisticsGroup() {
		this.playerStatisticsGroup = new ArrayList<PlayerStats>();
	}
	
	public String[] getHeaders() {
		return headers;
	}

	/**
	 * Replaces headers with a new array of nulls that callers fill through getHeaders; headers
	 * stays null until this is called.
	 */
	public void setNumHeaders(int numHeaders) {
		this.headers = new String[numHeaders];		
	}

	/**
	 * The new entry's statistics array holds a copy of the given values.
	 */
	public void addPlayerStats(String playerUni, String playerName, String[] statistics) {
		// The row array is sized to the given values, not to the header count; a null statistics
		// array throws NullPointerException at its length.
		PlayerStats playerStats = new PlayerStats(playerUni, playerName, statistics.length);
		System.arraycopy(statistics, 0, playerStats.statistics, 0, statistics.length);
		this.playerStatisticsGroup.add(playerStats);
	}

	/**
	 * Non-static inner class, so each row belongs to an enclosing StatisticsGroup instance.
	 */
	public class PlayerStats {
		protected String playerUni;
		protected String playerName;
		protected String[] statistics;
		
		public PlayerStats() {
			
		}
		
		public PlayerStats(String playerUni, String playerName, int count) {
			this.playerName = playerName;
			this.playerUni = playerUni;
			this.statistics = new String[count];
		}
		
		public String getPlayerUni() {
			return playerUni;
		}
		public void setPlayerUni(String playerUni) {
			this.playerUni = playerUni;
		}
		public String getPlayerName() {
			return playerName;
		}
		public void setPlayerName(String playerName) {
			this.playerName = playerName;
		}
		public String[] getStatistics() {
			return statistics;
		}
	}
}
