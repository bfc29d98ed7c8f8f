/*
 * Shows one player's details from a roster and lets the user step through that roster. onCreate
 * reads the sport code and player id from the launching intent, looks up the player and roster
 * through the application proxy, and fills the views with bindData. The next and previous buttons
 * and horizontal swipes change the current player, wrapping around both ends of the roster, and
 * each change calls bindData again. The options menu opens the roster or schedule screen for the
 * same sport.
 */
package com.solronex.android.mojo.view.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.android.mojo.view.widgets.PlayerInfoBox;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.team.player.Player;
import com.solronex.sidearm.team.player.Roster;

public class PlayerView extends MojoActivity implements View.OnClickListener {

	Player player;
	Roster roster;
	WebImageView thumbnailView;
	PlayerInfoBox infoBox;
	ActionBar actionBar;
	TextView bioTextView;

	TextView playerNameTextView;
	TextView playerUniTextView;
	TextView playerPositionTextView;

	ImageButton prevButton;
	ImageButton nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_view);

		// Data loads only when both the playerId and sportCode extras are present; otherwise the
		// views stay as inflated and player and roster stay null.
		Bundle extras = getIntent().getExtras();

		String playerId = extras.getString("playerId");
		String sportCode = extras.getString("sportCode");

		playerNameTextView = (TextView) this.findViewById(R.id.player_name);
		playerUniTextView = (TextView) this.findViewById(R.id.player_uni);
		playerPositionTextView = (TextView) this.findViewById(R.id.player_position);

		bioTextView = (TextView) this.findViewById(R.id.bio);
		thumbnailView = (WebImageView) this.findViewById(R.id.thumbnail);
		infoBox = (PlayerInfoBox) this.findViewById(R.id.player_info_box);
		prevButton = (ImageButton) this.findViewById(R.id.prevButton);
		nextButton = (ImageButton) this.findViewById(R.id.nextButton);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		actionBar = (ActionBar) this.findViewById(R.id.action_bar);

		if (playerId != null && sportCode != null) {
			player = application().applicationProxy().getPlayer(sportCode, playerId);
			roster = application().applicationProxy().getRoster(sportCode);

			bindData();

			actionBar.setSubTitle(application().applicationProxy().getSport(sportCode).getLabel());
		}
	}

	/**
	 * X position of the last ACTION_DOWN, kept so that ACTION_UP can measure the horizontal drag.
	 */
	private float initialX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				initialX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				float delta = event.getX() - initialX;
				// Drags shorter than the threshold in either direction are ignored. With a
				// threshold of 100, a drag from x=300 to x=150 gives delta -150: it passes this
				// check and -150 <= 100, so the next player loads. A drag from 150 to 300 gives
				// 150 and loads the previous player.
				if (Math.abs(delta) >= getSwipeThreshold()) {
					if (delta <= getSwipeThreshold()) {
                        getNextPlayer();
                    } else {
                        getPrevPlayer();
                    }
				}
				break;
		}

		// Returning true for every event consumes ACTION_DOWN, so the matching ACTION_UP is still
		// delivered here.
		return true;
	}

	public void handleNotification(Notification note) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.team_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.roster:
				Intent roster = new Intent(this.getApplicationContext(), RosterView.class);
				// Passes the roster's short name under the "sport" key, which RosterView and
				// ScheduleView read to pick their data.
				roster.putExtra("sport", this.roster.getShortname());
				startActivity(roster);
				break;

			case R.id.schedule:
				Intent schedule = new Intent(this.getApplicationContext(), ScheduleView.class);
				schedule.putExtra("sport", this.roster.getShortname());
				startActivity(schedule);
				break;

			default:
				super.onOptionsItemSelected(item);
		}

		return true;
	}

	public String[] listNotifications() {
		return null;
	}

	public void onClick(View v) {
		if (v == nextButton) {
            getNextPlayer();
		} else if (v == prevButton) {
            getPrevPlayer();
        }
	}

	private void getNextPlayer() {
		int index = roster.indexOf(player);
		// The modulo wraps past the end: with 5 players, index 4 gives (4 + 1) % 5 = 0, the first
		// player.
		player = roster.get((index + 1) % roster.size());
		bindData();
	}

	private void getPrevPlayer() {
		int index = roster.indexOf(player);
        // Stepping back from the first player wraps to the last one.
        if (index - 1 < 0) {
            player = roster.get(roster.size() - 1);
        } else {
            player = roster.get(index - 1);
        }
		bindData();
	}

	private void bindData() {
		playerNameTextView.setText(player.getName());
		playerUniTextView.setText(player.getUni());
		playerPositionTextView.setText(player.getPositionVerbose().toUpperCase());

		bioTextView.setText(Html.fromHtml(player.getBio()));

		infoBox.setPlayer(player);

		// The uniform field is removed from the layout rather than left blank when the player's
		// uniform value is empty.
		playerUniTextView.setVisibility(player.getUni().length() > 0 ? View.VISIBLE : View.GONE);

		// A player without a thumbnail has the image view removed from the layout; otherwise the
		// URL is set before loadImage fetches it.
		if (player.hasThumbnail()) {
			thumbnailView.setVisibility(View.VISIBLE);
			thumbnailView.setImageUrl(player.getThumbnailUrl());
			thumbnailView.loadImage();
		} else {
			thumbnailView.setVisibility(View.GONE);
		}
	}
}
