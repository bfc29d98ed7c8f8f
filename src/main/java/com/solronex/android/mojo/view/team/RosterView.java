/*
 * Lists a sport's roster with section headers and opens PlayerView for a tapped player. onCreate
 * reads the sport code from the "sport" extra. If the application proxy already holds both the
 * sport and its roster, the list is bound at once; otherwise a progress bar shows while load
 * commands are sent. handleNotification binds the list once both pieces are present.
 * bindRosterList builds a SortedListViewAdapter whose rows are drawn by itemRenderer, with each
 * row's view holder cached in its tag.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.ads.AdManager;
import com.solronex.android.mojo.model.ApplicationProxy;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.SortedListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.team.player.Player;
import com.solronex.sidearm.team.player.Roster;

public class RosterView extends MojoActivity {
	private ProgressBar progressBar;
	private ListView rosterList;
	private ActionBar actionBar;

	private SortedListViewAdapter adapter;

	private String sportCode;

	private Sport sport;
	private Roster roster;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			Player player = (Player) adapter.getItem(index);
			// Passes the sport's short name and the player's id under the "sportCode" and
			// "playerId" keys, the two extras PlayerView needs before it loads anything.
			Intent playerIntent = new Intent(RosterView.this, PlayerView.class);
			playerIntent.putExtra("sportCode", sport.getShortname());
			playerIntent.putExtra("playerId", player.getId());
			RosterView.this.startActivity(playerIntent);
		}
	};

	/**
	 * DATA_OBJECT is a player row and any other type is a section header. A recycled view carries the
	 * holder for its own type in its tag, so the cast below depends on views being reused only for
	 * rows of the same type.
	 */
	private ViewDelegate itemRenderer = new ViewDelegate() {
		public View getView(int index, View convertView, ViewGroup parent, ListViewAdapter adapter) {
			PlayerViewHolder playerHolder = null;
			HeaderViewHolder headerViewHolder = null;

			int viewType = adapter.getItemViewType(index);

			// A new view is inflated from the row or header layout according to its view type. Its
			// holder is built once and stored as the tag, so recycled views skip findViewById.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) adapter.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(viewType == SortedListViewAdapter.DATA_OBJECT
						? adapter.getLayoutResourceId()
						: ((SortedListViewAdapter) adapter).getHeaderLayoutResourceId(), null);

				if (viewType == SortedListViewAdapter.DATA_OBJECT) {
					playerHolder = new PlayerViewHolder();
					playerHolder.titleView = (TextView) convertView.findViewById(R.id.title);
					playerHolder.captionView = (TextView) convertView.findViewById(R.id.caption);
					playerHolder.divider = (ImageView) convertView.findViewById(R.id.divider);
					convertView.setTag(playerHolder);
				} else {
					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.titleView = (TextView) convertView.findViewById(R.id.title);

					convertView.setTag(headerViewHolder);
				}

			} else {
				if (viewType == SortedListViewAdapter.DATA_OBJECT) {
					playerHolder = (PlayerViewHolder) convertView.getTag();
				} else {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
				}
			}

			// Names and captions are shown upper-cased, and a player with an empty
			// uniform-and-position summary gets no caption line.
			if (viewType == SortedListViewAdapter.DATA_OBJECT) {
				Player player = (Player) adapter.getItem(index);
				playerHolder.titleView.setText(player.getName().toUpperCase());
				String summary = player.getUniAndPositionVerbose().toUpperCase();
				playerHolder.captionView.setText(summary);
				playerHolder.captionView.setVisibility(summary.length() > 0 ? View.VISIBLE : View.GONE);
				// The last row always shows its divider, so getItem(index + 1) never reads past the
				// end. Other rows hide their divider when a header follows.
				if (index < adapter.getCount() - 1) {
					playerHolder.divider.setVisibility(adapter.getItem(index + 1) instanceof SortedListViewAdapter.Header ? View.GONE
							: View.VISIBLE);
				} else {
					playerHolder.divider.setVisibility(View.VISIBLE);
				}
			} else {
				SortedListViewAdapter.Header header = (SortedListViewAdapter.Header) adapter
						.getItem(index);
				// Concatenating with an empty string turns the label into text whatever its type,
				// and prints "null" for a null label.
				headerViewHolder.titleView.setText("" + header.label);
			}

			return convertView;
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roster_view);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);

		rosterList = (ListView) this.findViewById(R.id.list);
		rosterList.setOnItemClickListener(onItemClickListener);
		actionBar = (ActionBar) this.findViewById(R.id.action_bar);

		// Without a "sport" extra nothing is bound or requested, and the screen keeps its inflated
		// state.
		sportCode = getIntent().getStringExtra("sport");

        AdManager.InitializeAdInView(this, sportCode);

		if (sportCode != null) {
			boolean hasRequiredData = application().applicationProxy().hasSport(sportCode)
					&& application().applicationProxy().hasRoster(sportCode);

			if (hasRequiredData) {
				sport = application().applicationProxy().getSport(sportCode);
				bindRosterList();
			} else {
				// Both the sports and the roster are requested because binding needs the sport's
				// label as well as the roster. Either load arriving triggers handleNotification.
				this.setIsLoading(true);
				sendNotification(getString(R.string.command_loadSports));
				sendNotification(getString(R.string.command_loadRoster), sportCode);
			}
		}

	}

	/**
	 * Runs for either notification in listNotifications without checking which one arrived. It
	 * binds only once both the sport and its roster are in the proxy, so the second load to finish
	 * draws the list. Each later notification builds a fresh adapter again.
	 */
	public void handleNotification(Notification note) {
		ApplicationProxy applicationProxy = application().applicationProxy();

        Log.d("ics", "hasSport(" + sportCode + ") == " + applicationProxy.hasSport(sportCode).toString());
        Log.d("ics", "hasRoster(" + sportCode + ") == " + applicationProxy.hasRoster(sportCode).toString());

		if (applicationProxy.hasSport(sportCode) && applicationProxy.hasRoster(sportCode)) {
			sport = applicationProxy.getSport(sportCode);
			bindRosterList();
		}

	}

	public String[] listNotifications() {

		String[] notifications = {
				getString(R.string.notification_rosterLoaded),
				getString(R.string.notification_sportsLoaded) };

		return notifications;
	}

	/**
	 * Shows the progress bar and removes the list from the layout while loading, and does the
	 * reverse once loaded.
	 */
	private void setIsLoading(boolean value) {
		this.progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
		this.progressBar.setIndeterminate(value);
		this.rosterList.setVisibility(value ? View.GONE : View.VISIBLE);
	}

	private void bindRosterList() {
		// The loading state is cleared first, so the list is visible when the adapter is attached.
		// The adapter gets both the row layout and the header layout, and itemRenderer picks
		// between them by view type.
		setIsLoading(false);
		actionBar.setValues("Roster", sport.getLabel().toUpperCase());
		roster = application().applicationProxy().getRoster(sport.getShortname());
		adapter = new SortedListViewAdapter(this, R.layout.roster_item_renderer,
				R.layout.sorted_header_item_renderer, roster, itemRenderer);
		rosterList.setAdapter(adapter);
	}

	/**
	 * Cached lookups for a player row. The divider is toggled per row, depending on whether a
	 * header follows.
	 */
	private static class PlayerViewHolder {
		public ImageView divider;
		public TextView captionView;
		public TextView titleView;
	}

	private static class HeaderViewHolder {
		public TextView titleView;
	}
}
