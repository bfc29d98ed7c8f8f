/*
 * Lists today's live games. onCreate shows a spinner and sends the load-live-stats-feed command;
 * when the feed-loaded notification arrives, bindListView pulls the descriptors from the
 * application proxy, binds them to the list and hides the spinner. Tapping a row opens
 * LiveStatsView with that descriptor's sport, opponent and stats URL passed as string extras. The
 * refresh menu item repeats the same load command and waits for the same notification. The
 * descriptors field holds the list being shown, and onItemClick indexes it by row position.
 */
package com.solronex.android.mojo.view.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.util.DateUtil;

import java.util.Date;
import java.util.List;

public class LiveGamesView extends MojoActivity implements AdapterView.OnItemClickListener {
    private ListView gamesList;
    private ProgressBar progressBar;
    private ActionBar actionBar;
    
    ListViewAdapter adapter;
	/**
	 * Replaced on each feed-loaded notification; row positions index into it.
	 */
	List<LiveStatsDescriptor> descriptors;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_list_layout);
		 
		// A zero resource id means no window animation style for this screen.
		getWindow().setWindowAnimations(0);

		progressBar = (ProgressBar)findViewById(R.id.progressBar);			
		progressBar.setIndeterminate(true);		
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setValues("Live Games Today", "Loading...");
		gamesList = (ListView)findViewById(R.id.list);       
		gamesList.setOnItemClickListener(this);
		
		// remove if you'd rather not have ads
		AdManager.InitializeAdInView(this);
		
		// The list stays hidden behind the spinner until handleNotification calls bindListView.
		setIsLoading(true);
		sendNotification(getString(R.string.command_loadLiveStatsFeed));		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
		// The row position matches the index in descriptors because the adapter was built from
		// this list.
		LiveStatsDescriptor descriptor =  descriptors.get(position);
		
		Intent intent = new Intent(this, LiveStatsView.class);
		// Plain string extras; LiveStatsView rebuilds its own descriptor from exactly these four
		// keys.
		intent.putExtra("sportCode", descriptor.getSport().getShortname());
		intent.putExtra("sportLabel", descriptor.getSport().getLabel());
		intent.putExtra("opponentName", descriptor.getOpponentName());
		intent.putExtra("statsUrl", descriptor.getStatsUrl());

		startActivity(intent);
    } 
	
	
	/**
	 * Row renderer handed to ListViewAdapter; it recycles convertView and keeps the three text
	 * views in a ViewHolder tag so findViewById runs only when a row is first inflated.
	 */
	private ViewDelegate itemRenderer = new ViewDelegate()	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent, ListViewAdapter adapter) {
			View vi = convertView;
			ViewHolder holder;
			
			// A null convertView means no recycled row is available, so a new row is inflated from
			// the adapter's layout and its holder stored as the tag.
			if (convertView == null) {
	            LayoutInflater inflator = (LayoutInflater) adapter.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            vi = inflator.inflate(adapter.getLayoutResourceId(), null);
	            
	            holder = new ViewHolder();
	            holder.titleView = (TextView) vi.findViewById(R.id.title);
	            holder.messageView = (TextView) vi.findViewById(R.id.caption);
	            holder.dateTextView = (TextView) vi.findViewById(R.id.date);
	            vi.setTag(holder);
	        } else { 
	        	holder = (ViewHolder)vi.getTag();
	        }
			
			LiveStatsDescriptor descriptor = (LiveStatsDescriptor) adapter.getItem(position);
			if (descriptor != null)	{
				// An opponent named "State" shows as "vs State".
				holder.titleView.setText("vs " + descriptor.getOpponentName());

				// Started games show the live summary; games not yet begun show the time and
				// location separated by a space.
				if(descriptor.getHasStarted()) 
					holder.messageView.setText(descriptor.getSummary());
				else
					holder.messageView.setText(descriptor.getTime() + " " + descriptor.getLocation());

				// The date slot is reused for the sport label in capitals.
				holder.dateTextView.setText(descriptor.getSport().getLabel().toUpperCase());				
			}
			
			return vi;
		}
		
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.live_stats_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{			
			case R.id.refresh:
				// Shows the spinner and hides the list until the feed-loaded notification leads to
				// bindListView.
				setIsLoading(true);
				sendNotification(getString(R.string.command_loadLiveStatsFeed));
				break;				

			default:
				super.onOptionsItemSelected(item);
				break;
		}
		return true;
	}
    
    @Override
    public String[] listNotifications()
    {		
    	// The single notification this screen reacts to; handleNotification compares against the
    	// same string.
    	String[] notifications =
    		{
    				getString(R.string.notification_liveStatsFeedLoaded),
    		};
    	
    	return notifications;
    }

    
    @Override
    public void handleNotification(Notification note)
    {	
    	if(note.getName().equals(getString(R.string.notification_liveStatsFeedLoaded)))
		{   		
    		bindListView();    		
		}
	}
    
    /**
     * While loading, the spinner shows and the list is hidden, otherwise the reverse; INVISIBLE
     * keeps both in the layout so nothing shifts.
     */
    private void setIsLoading(boolean value) {
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		gamesList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindListView() 
	{	
    	// Reads the already loaded feed from the application proxy rather than from the
    	// notification body.
    	descriptors = application().applicationProxy().liveGames();
		if (this.adapter == null)
		{				
			ListViewAdapter adapter = new ListViewAdapter(this, R.layout.schedule_item_renderer, descriptors, itemRenderer);				
			gamesList.setAdapter(adapter);
		}
		// Records when the list was last bound, replacing the "Loading..." subtitle set in
		// onCreate.
		actionBar.setSubTitle("Last Updated: " + DateUtil.formatDate(new Date(), "M/d/yy h:mm a"));
		setIsLoading(false);
	}

    
	/**
	 * Caches one row's text views; stored as that row view's tag.
	 */
	static class ViewHolder {
	    public TextView dateTextView;
	    public TextView titleView;
	    public TextView messageView;
	}

}
