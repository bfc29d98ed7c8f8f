/*
 * Lists a sport's games with dates and results, highlights the next game above the list, and opens
 * EventView for a chosen game. onCreate reads the "sport" extra and binds at once when the proxy
 * has the sport and its schedule; otherwise it shows a progress bar and asks for both to load, and
 * handleNotification binds when they arrive. bindScheduleList attaches a ListViewAdapter over the
 * schedule, sets the action bar title and record, and scrolls to the next game.
 */
package com.solronex.android.mojo.view.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.ads.AdManager;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.schedule.Game;
import com.solronex.sidearm.schedule.Schedule;
import com.solronex.util.DateUtil;

public class ScheduleView extends MojoActivity {
	private ProgressBar progressBar;
	private ActionBar actionBar;
	private ListView scheduleList;

	private String sportCode;
	private Sport sport;

	private NextGameView nextGameView;

	/**
	 * Tapping the next-game panel opens details for whichever game bindScheduleList last gave it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			viewGameDetails(nextGameView.getGame());
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			// Looks the game up in the proxy's schedule at tap time instead of through the
			// adapter, so list positions must match schedule indices.
			Schedule schedule = application().applicationProxy()
					.getSchedule(sport.getShortname());
			Game game = schedule.get(index);
			viewGameDetails(game);
		}
	};

	private static class ViewHolder {
		TextView titleTextView;
		TextView dateTextView;
		TextView captionTextView;
	}

	private ViewDelegate itemRenderer = new ViewDelegate() {

		public View getView(int index, View convertView, ViewGroup parent, ListViewAdapter adapter) {
			ViewHolder viewHolder;

			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) adapter.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(adapter.getLayoutResourceId(), null);

				viewHolder = new ViewHolder();
				viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title);
				viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date);
				viewHolder.captionTextView = (TextView) convertView.findViewById(R.id.caption);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

            Game game = (Game) adapter.getItem(index);
            // Upcoming games show the date and time with the location, while finished games show
            // the date alone with the result summary. The date is a full month name followed by
            // the day number, upper-cased.
            Boolean upcoming = game.isUpcomingGame();
            String date = DateUtil.formatDate(game.getEventDate(), "MMMM d").toUpperCase();

			viewHolder.titleTextView.setText(game.getOpponentAndLocation());
			viewHolder.dateTextView.setText(upcoming ? date + " " + game.getEventTime() : date);
			viewHolder.captionTextView.setText(upcoming ? game.getLocation()
					: game.getResultSummary());

			return convertView;
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_view);

        actionBar = (ActionBar) this.findViewById(R.id.action_bar);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);
		scheduleList = (ListView) this.findViewById(R.id.list);
		scheduleList.setOnItemClickListener(onItemClickListener);
		nextGameView = (NextGameView) this.findViewById(R.id.next_game);
		nextGameView.setOnClickListener(onClickListener);
		sportCode = getIntent().getStringExtra("sport");

        AdManager.InitializeAdInView(this, sportCode);

		// Without a "sport" extra only a warning is logged; nothing loads, and the progress bar
		// keeps whatever visibility the layout gives it.
		if (sportCode != null) {
			sport = application().applicationProxy().getSport(sportCode);
			if (sport != null && application().applicationProxy().hasSchedule(sportCode)) {
				bindScheduleList();
			} else {
				setIsLoading(true);
				sendNotification(getString(R.string.command_loadSports));
				sendNotification(getString(R.string.command_loadSchedule), sportCode);
			}
		} else {
			Log.w("ics", "sport is null");
		}
	}

	/**
	 * Requires sport to be set, since its short name goes in the "sport" extra beside the game's
	 * id as "eventId".
	 */
	private void viewGameDetails(Game game) {
		Intent eventViewIntent = new Intent(getApplicationContext(), EventView.class);

		eventViewIntent.putExtra("sport", sport.getShortname());
		eventViewIntent.putExtra("eventId", game.getId());

		startActivity(eventViewIntent);
	}

	/**
	 * Handles either listed notification the same way, binding only when the sport is found and
	 * its schedule is loaded. A later notification binds again with a new adapter.
	 */
	public void handleNotification(Notification note) {
		sport = application().applicationProxy().getSport(sportCode);
		if (sport != null && application().applicationProxy().hasSchedule(sportCode)) {
			bindScheduleList();
		}
	}

	public String[] listNotifications() {

		String[] notifications = {
				getString(R.string.notification_scheduleLoaded),
				getString(R.string.notification_sportsLoaded) };

		return notifications;
	}

	private void setIsLoading(boolean value) {
		this.progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
		this.progressBar.setIndeterminate(value);
		this.scheduleList.setVisibility(value ? View.GONE : View.VISIBLE);
	}

	private void bindScheduleList() {
		setIsLoading(false);
		// The subtitle set here is the bare sport label; it is replaced below when the schedule
		// reports a non-empty record.
		actionBar.setValues("Schedule & Results", sport.getLabel().toUpperCase());
		Schedule schedule = application().applicationProxy().getSchedule(sport.getShortname());

		ListViewAdapter adapter = new ListViewAdapter(this, R.layout.schedule_item_renderer,
				schedule, itemRenderer);
		this.scheduleList.setAdapter(adapter);

        String record = schedule.getRecord();
        if (record.length() > 0) {
            actionBar.setSubTitle(sport.getLabel().toUpperCase() + " (RECORD: " + record + ")");
        }

		// When there is a next game, the panel shows it and the list scrolls so that game sits at
		// the top. When there is none, the panel is removed from the layout.
		Game nextGame = schedule.getNextGame();
		if (nextGame != null) {
			this.nextGameView.setGame(nextGame);
			this.nextGameView.setVisibility(View.VISIBLE);
			int gamePos = schedule.indexOf(nextGame);
			this.scheduleList.setSelectionFromTop(gamePos, 0);
		} else {
			this.nextGameView.setVisibility(View.GONE);
		}
	}
}
