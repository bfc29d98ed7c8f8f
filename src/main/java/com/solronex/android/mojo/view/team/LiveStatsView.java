/*
 * Shows live stats for one game. onCreate rebuilds a LiveStatsDescriptor from the intent extras,
 * marks it for full data and sends the load-live-stats command; each live-stats-loaded
 * notification hands a GameData to bindStats, which fills the scores, box score, play list and
 * location. A Runnable on a static Handler resends the same command every refreshRate
 * milliseconds. refreshStarted records whether that task is scheduled: onCreate and onResume start
 * it only when the flag is false, onPause stops it and clears the flag, and bindStats stops it
 * once the game is complete. Play rows show the home or away team logo according to each play's
 * designation.
 */
package com.solronex.android.mojo.view.team;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.android.mojo.view.widgets.BoxScore;
import com.solronex.android.mojo.view.widgets.ScoreBox;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.logging.Logger;
import com.solronex.sidearm.livestats.GameData;
import com.solronex.sidearm.livestats.LiveStatsDescriptor;
import com.solronex.sidearm.livestats.Play;
import com.solronex.sidearm.schedule.Game;

public class LiveStatsView extends MojoActivity
{
	protected ProgressBar progressBar;
	protected TextView captionView;
	protected BoxScore boxScore;
	protected ScoreBox awayScoreBox;
	protected ScoreBox homeScoreBox;
	protected ListView playList;
	protected TextView gameStatusView;
	protected ActionBar actionBar;
	protected ViewGroup boxGroup;
	protected ViewGroup playsGroup;
	    
    protected ListViewAdapter adapter;
	protected GameData gameData;
	protected LiveStatsDescriptor descriptor;
	
	/**
	 * Static, so every instance of this activity shares one Handler; it is created on the first
	 * onCreate.
	 */
	protected static Handler refreshHandler;
	/**
	 * Milliseconds: the refresh-rate string resource is read as seconds and multiplied by 1000, so
	 * 30 becomes 30000.
	 */
	protected int refreshRate;
	/**
	 * True while this instance has the refresh task scheduled; it stops the task being posted
	 * twice.
	 */
	protected Boolean refreshStarted = false;
	/**
	 * The task reschedules itself before loading. It repeats every refreshRate ms until its
	 * callbacks are removed in onPause or bindStats; onResume starts it again after a pause.
	 */
	private Runnable refreshLiveStatsTask = new Runnable () {
    	public void run() {
    		Logger.info("refreshed!");
    		refreshHandler.postDelayed(LiveStatsView.this.refreshLiveStatsTask, refreshRate);
    		setIsLoading(true);
   			sendNotification(getString(R.string.command_loadLiveStats), descriptor);
    	}
    };

	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_stats_layout);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		gameStatusView = (TextView) findViewById(R.id.game_status);
		awayScoreBox = (ScoreBox) findViewById(R.id.away_score_box);
		homeScoreBox = (ScoreBox) findViewById(R.id.home_score_box);
		boxScore = (BoxScore) findViewById(R.id.box_score);
		captionView = (TextView) findViewById(R.id.game_info);
		playList = (ListView) findViewById(R.id.list);
		boxGroup = (ViewGroup) findViewById(R.id.box_score_holder);
		playsGroup = (ViewGroup) findViewById(R.id.plays_holder);
		// parseInt throws when the resource text is not a plain integer.
		refreshRate = Integer.parseInt(getString(R.string.live_stats_refresh_rate)) * 1000;

		Bundle extras = getIntent().getExtras();
		// Without extras there is no descriptor and no initial load; the manual refresh item
		// checks for the same case.
		if (extras != null)
		{
			descriptor = new LiveStatsDescriptor(extras.getString("sportCode"), extras.getString("sportLabel"), extras.getString("opponentName"), extras.getString("statsUrl"));  
			// Marks the descriptor for full data before the first load command is sent with it.
			descriptor.setLoadFullData(true);
			actionBar.setValues("vs " + descriptor.getOpponentName(),
					descriptor.getSport().getLabel().toUpperCase());
			sendNotification(getString(R.string.command_loadLiveStats), descriptor);
			setIsLoading(true);
		}

		if(refreshHandler == null) {
			refreshHandler = new Handler();	
		}
		
		if(!refreshStarted) {
			refreshStarted = true;
			// Removing pending callbacks first stops a second copy of the task being queued on the
			// shared Handler.
			refreshHandler.removeCallbacks(refreshLiveStatsTask);
	   	   	refreshHandler.postDelayed(refreshLiveStatsTask, refreshRate);	   	   	
	   	}
	}
	
    @Override
    public String[] listNotifications()
    {		
    	String[] notifications =
    		{
    				getString(R.string.notification_liveStatsLoaded)
    		};
    	
    	return notifications;			
    }

    @Override
    public void handleNotification(Notification note)
    {	
    	if(note.getName().equals(getString(R.string.notification_liveStatsLoaded)))
		{   		
    		// The notification body is the loaded GameData; it replaces the previous one, and the
    		// play rows read it for team logos.
    		gameData = (GameData)note.getBody();
    		bindStats();
		}
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refresh_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.refresh:
			if (descriptor != null) {
				setIsLoading(true);
				sendNotification(getString(R.string.command_loadLiveStats), descriptor);
			}
			break;

		default:
			super.onOptionsItemSelected(item);
			break;
		}
		return true;
	}
    
    @Override
	protected void onPause()
	{
	   	super.onPause();	   
	   	// Cleared so onResume schedules the timer again.
	   	refreshStarted = false;
	   	
	   	if(refreshHandler != null) {
	   		refreshHandler.removeCallbacks(refreshLiveStatsTask);
	   	}
	}

    @Override
	protected void onResume()
	{
	   	super.onResume();
	   	// refreshHandler was created in onCreate, which runs before the first onResume.
	   	if(!refreshStarted) {
	   		refreshStarted = true;
	   		refreshHandler.removeCallbacks(refreshLiveStatsTask);
	   		refreshHandler.postDelayed(refreshLiveStatsTask, refreshRate);
	   	}
	}
        
    private void setIsLoading(boolean value) {
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
    }

    private void bindStats() {    	
    	// Hides only the spinner; unlike the list screen, the content views stay visible while
    	// loading.
    	setIsLoading(false);  
    	gameStatusView.setText(gameData.getGameStatus());
    	
    	homeScoreBox.setTeam(gameData.getHomeTeam());
    	awayScoreBox.setTeam(gameData.getAwayTeam());
    	
    	// Box score and plays appear only once the game has started; before that both groups are
    	// GONE and take no space.
    	if(gameData.getHasStarted()) {
    		boxScore.setGameData(gameData);
    		
    		playsGroup.setVisibility(View.VISIBLE);
    		boxGroup.setVisibility(View.VISIBLE);

    		// The adapter is built on the first started update from that update's play list; later
    		// updates only call notifyDataSetChanged.
    		if (this.adapter == null) {
        		adapter = new ListViewAdapter(this, R.layout.play_item_renderer, gameData.getPlays(), itemRenderer);
    			playList.setAdapter(adapter);
    		} else {
    			adapter.notifyDataSetChanged();
    		}
    	} else {
    		playsGroup.setVisibility(View.GONE);
    		boxGroup.setVisibility(View.GONE);
    	}
    	
    	// A null location leaves the caption's earlier text in place.
    	if(gameData.getLocation() != null) {
	    	captionView.setText("Location: " + gameData.getLocation());
    	}
    	
    	// A completed game stops the periodic reload; refreshStarted stays true, so the task
    	// restarts only after a pause and resume.
    	if(gameData.getIsComplete()) {
    		refreshHandler.removeCallbacks(refreshLiveStatsTask);
    	}
    }
	
    /**
     * Play row renderer, using the same recycle-and-holder pattern as the list screen.
     */
    private ViewDelegate itemRenderer = new ViewDelegate()	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent, ListViewAdapter adapter) {
			View vi = convertView;
			ViewHolder holder;
			
			if (convertView == null) {
	            LayoutInflater inflator = (LayoutInflater) adapter.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            vi = inflator.inflate(adapter.getLayoutResourceId(), null);
	            
	            holder = new ViewHolder();
	            holder.captionView = (TextView) vi.findViewById(R.id.caption);
	            holder.narrativeView = (TextView) vi.findViewById(R.id.narrative);
	            holder.thumbnailView = (WebImageView) vi.findViewById(R.id.thumbnail);
	            vi.setTag(holder);
	        } else { 
	        	holder = (ViewHolder)vi.getTag();
	        }
			
			Play play = (Play) adapter.getItem(position);
			if (play != null)	{
				holder.captionView.setText(play.getPlayStatus());				
				holder.narrativeView.setText(play.getNarrative());
				// Reset on every bind because a recycled row may still be hidden from an earlier
				// play with no team designation.
				holder.thumbnailView.setVisibility(View.VISIBLE);
				
				// HOME or AWAY picks which team logo to show; any other designation hides the
				// thumbnail.
				if(play.getDesignation() == Game.Location.HOME) {
					holder.thumbnailView.setImageUrl(gameData.getHomeTeam().getLogoUrl());
					// loadImage follows each setImageUrl so the row fetches the logo for its
					// current play.
					holder.thumbnailView.loadImage();
					
				} else if(play.getDesignation() == Game.Location.AWAY) {
					holder.thumbnailView.setImageUrl(gameData.getAwayTeam().getLogoUrl());
					holder.thumbnailView.loadImage();
				} else {
					holder.thumbnailView.setVisibility(View.GONE);
				}
			}
			
			return vi;
		}		
	};
	/**
	 * Caches one play row's views; stored as that row view's tag.
	 */
	static class ViewHolder {
	    public TextView captionView;
	    public TextView narrativeView;
	    public WebImageView thumbnailView;
	}
	
	
}
