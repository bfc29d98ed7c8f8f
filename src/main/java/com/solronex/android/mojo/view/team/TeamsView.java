/*
 * Shows every sport as an expandable group whose two children open that sport's roster or
 * schedule. onCreate binds at once when the proxy already has sports; otherwise it shows a
 * progress bar, requests them and waits for the sports-loaded notification. Group and child
 * positions map straight onto the proxy's sport list and teamOptions, because bindTeamsList builds
 * the list in that order.
 */
package com.solronex.android.mojo.view.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.TeamsListViewAdapter;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamsView extends MojoActivity implements ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnChildClickListener {
	private ProgressBar progressBar;
	private ExpandableListView teamsList;

	/**
	 * Child labels shown under every sport. onChildClick compares them by text, so a new option
	 * needs a matching branch there.
	 */
	private static final String[] teamOptions = new String[] { "Roster", "Schedule" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teams_view);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);

		teamsList = (ExpandableListView) this.findViewById(R.id.teamsList);
		teamsList.setOnChildClickListener(this);
		teamsList.setOnGroupExpandListener(this);

		// A null sport list and an empty one both count as not loaded.
		if (application().applicationProxy().sports() == null
				|| application().applicationProxy().sports().size() <= 0) {
			this.setIsLoading(true);
			sendNotification(getString(R.string.command_loadSports));
		} else {
			this.bindTeamsList();
		}
	}

	/**
	 * Collapses every other position below the list's count, so opening one sport closes the rest.
	 */
	public void onGroupExpand(int groupPosition) {
		int groupCount = teamsList.getCount();
		for (int i = 0; i < groupCount; i++) {
			if (i != groupPosition) {
				teamsList.collapseGroup(i);
			}
		}
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		List<Sport> sports = application().applicationProxy().sports();
		Intent next = null;

		// With the options Roster and Schedule, a childPosition of 1 picks "Schedule" and opens
		// ScheduleView for the sport at groupPosition.
		String action = teamOptions[childPosition];
		Sport sport = sports.get(groupPosition);

		if (action.equals("Roster")) {
			next = new Intent(this.getApplicationContext(), RosterView.class);
		} else if (action.equals("Schedule")) {
			next = new Intent(this.getApplicationContext(), ScheduleView.class);
		}

		if (next != null) {
			next.putExtra("sport", sport.getShortname());
			startActivity(next);
		}

		return false;
	}

	public String[] listNotifications() {
		String[] notifications = { getString(R.string.notification_sportsLoaded) };
		return notifications;
	}

	public void handleNotification(Notification note) {
		if (note.getName().equals(getString(R.string.notification_sportsLoaded))) {
			this.bindTeamsList();
		}
	}

	private void setIsLoading(boolean value) {
		// INVISIBLE keeps the hidden view's layout space while the other view is shown.
		this.progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		this.progressBar.setIndeterminate(value);
		this.teamsList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindTeamsList() {
		List<Sport> sports = application().applicationProxy().sports();
		this.setIsLoading(false);
		// Each group and child is a one-entry map under the "value" key, the same key handed to
		// the adapter for both groups and children.
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

		for (Sport sport : sports) {
			Map<String, String> curGroupMap = new HashMap<String, String>();
			groupData.add(curGroupMap);
			curGroupMap.put("value", sport.getLabel());

			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			for (String option : teamOptions) {
				Map<String, String> curChildMap = new HashMap<String, String>();
				children.add(curChildMap);
				curChildMap.put("value", option);
			}

			// Every sport gets the same child list, in teamOptions order.
			childData.add(children);
		}

		TeamsListViewAdapter adapter = new TeamsListViewAdapter(this, groupData,
				R.layout.teams_item_renderer, new String[] { "value" },
				new int[] { R.layout.teams_item_renderer }, childData,
				R.layout.teams_expanded_item_renderer, new String[] { "value" },
				new int[] { R.layout.teams_expanded_item_renderer });

		this.teamsList.setAdapter(adapter);
	}
}
