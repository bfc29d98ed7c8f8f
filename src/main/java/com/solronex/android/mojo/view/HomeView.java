/*
 * Home screen combining navigation buttons, a short news list, a scoreboard with previous and next
 * buttons, and a live-games button. onCreate shows a loading state, binds data the application
 * proxy already holds, and otherwise sends load commands through the application. When a load
 * completes, the application delivers one of the names from listNotifications to
 * handleNotification, which rebinds the matching part of the screen. The refresh menu item sends
 * all three load commands again and puts the screen back into its loading state.
 */
package com.solronex.android.mojo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.gallery.AlbumView;
import com.solronex.android.mojo.view.news.NewsItemView;
import com.solronex.android.mojo.view.news.NewsView;
import com.solronex.android.mojo.view.social.LinksView;
import com.solronex.android.mojo.view.social.SocialView;
import com.solronex.android.mojo.view.team.LiveGamesView;
import com.solronex.android.mojo.view.team.TeamsView;
import com.solronex.android.mojo.view.widgets.Scoreboard;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Article;
import com.ocpsoft.pretty.time.PrettyTime;

public class HomeView extends MojoActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	private ImageButton newsButton;
	private ImageButton moreNewsButton;
	private ImageButton teamsButton;
	private ImageButton galleryButton;
	private ImageButton socialButton;
	private ImageButton linksButton;	
	private ListView newsList;
	private ProgressBar newsProgressBar;
	private ImageButton nextScoreButton;
	private ImageButton prevScoreButton;
	private Scoreboard scoreboard;	
	private View liveGamesButton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_view);

		// Passing 0 sets no window animations; together with the overridePendingTransition
		// override in MojoActivity this screen appears without transitions.
		getWindow().setWindowAnimations(0); 
		
		newsButton = (ImageButton) findViewById(R.id.news_button);
		newsButton.setOnClickListener(this);
		
		moreNewsButton = (ImageButton) findViewById(R.id.more_news_button);
		moreNewsButton.setOnClickListener(this);
		
		teamsButton = (ImageButton) findViewById(R.id.teams_button);
		teamsButton.setOnClickListener(this);
		
		galleryButton = (ImageButton) findViewById(R.id.gallery_button);
		galleryButton.setOnClickListener(this);
		
		socialButton = (ImageButton) findViewById(R.id.social_button);
		socialButton.setOnClickListener(this);		
		// The social button is only shown when the proxy reports a social feed.
		socialButton.setVisibility(application().applicationProxy().hasSocialFeed() ? View.VISIBLE : View.GONE); // Enable the button if there is a social feed

		newsList = (ListView) findViewById(R.id.news_list);		
		newsList.setOnItemClickListener(this);
		newsProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		scoreboard = (Scoreboard) findViewById(R.id.scoreboard);
		
		nextScoreButton = (ImageButton) findViewById(R.id.next_score_button);
		nextScoreButton.setOnClickListener(this);
		
		prevScoreButton = (ImageButton) findViewById(R.id.prev_score_button);
		prevScoreButton.setOnClickListener(this);
		
		linksButton = (ImageButton) findViewById(R.id.links_button);
		linksButton.setOnClickListener(this);

		liveGamesButton = findViewById(R.id.live_games_button);
		liveGamesButton.setOnClickListener(this);
		
		// Score navigation stays disabled until bindScoreboard has supplied scores.
		nextScoreButton.setEnabled(false);
		prevScoreButton.setEnabled(false);	
		
		// The spinner stays visible until bindNewsView swaps it for the list.
		newsList.setVisibility(View.GONE);
		newsProgressBar.setVisibility(View.VISIBLE);
		
		// The alert only informs the user; the load commands below are still sent.
		if (!application().applicationProxy().hasNetworkConnectivity()) {
			alertConnectivityError();
		}
		
		if (application().applicationProxy().rssFeed() != null) {
			bindNewsView();
		}
		else {
			sendNotification(getString(R.string.command_loadRssFeed));
		}
		
		// Cached scores are used only when present and non-empty; an empty list triggers a reload.
		if (application().applicationProxy().hasScores() && application().applicationProxy().scores().size() > 0) {
			bindScoreboard();
		}
		else {
			sendNotification(getString(R.string.command_loadScores));
		}
		
		// Live stats are always requested, and the button's visibility is decided when the loaded
		// notification arrives.
		sendNotification(getString(R.string.command_loadLiveStatsFeed));
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		
    	// Only the news list is handled; clicks from any other list do nothing.
    	switch(parent.getId()) {
    	case R.id.news_list:
    		Article article = (Article) parent.getItemAtPosition(position);    		
        	intent = new Intent(this, NewsItemView.class);
        	// The activity is given only the article id, in the "articleId" extra.
        	intent.putExtra("articleId", article.getId());
        	startActivity(intent);
    		break;
    	}
	}	
    
	/**
	 * Listener for the connectivity alert's OK button; it does nothing, and the dialog closes on
	 * the click.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
	
	public void onClick(View view) {
		Intent intent;
		
		switch (view.getId()) {
		case R.id.gallery_button:
			intent = new Intent(this, AlbumView.class);
			startActivity(intent);			
			break;
		case R.id.teams_button:
			intent = new Intent(this, TeamsView.class);
			startActivity(intent);			
			break;			
		case R.id.more_news_button:
		// Both news buttons open the same full news screen.
		case R.id.news_button:
			intent = new Intent(this, NewsView.class);
			startActivity(intent);
			break;
		case R.id.prev_score_button:
			this.scoreboard.getPreviousScore();
			break;
		case R.id.next_score_button:
			this.scoreboard.getNextScore();
			break;
		case R.id.links_button:
			intent = new Intent(this, LinksView.class);
			startActivity(intent);			
			break;
		case R.id.social_button:
			intent = new Intent(this, SocialView.class);
			startActivity(intent);			
			break;			
		case R.id.live_games_button:
			intent = new Intent(this, LiveGamesView.class);
			startActivity(intent);				
			break;
		}
	}	

	/**
	 * Message names this screen subscribes to; they are resource strings, so handleNotification
	 * matches them by string equality.
	 */
	public String[] listNotifications() {
		String[] notifications = {
				getString(R.string.notification_rssFeedLoaded),
				getString(R.string.notification_scoresLoaded),
				getString(R.string.notification_liveStatsFeedLoaded),
				getString(R.string.notification_noConnectivity)
		};
		return notifications;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        return true;
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Sends all three load commands again, then clears the scores and shows the spinner until
        // the reload notifications rebind the views.
        case R.id.refresh:	
    		sendNotification(getString(R.string.command_loadRssFeed));
    		sendNotification(getString(R.string.command_loadScores));
    		sendNotification(getString(R.string.command_loadLiveStatsFeed));
    		
    		scoreboard.clearScores();
    		newsList.setVisibility(View.GONE);
    		newsProgressBar.setVisibility(View.VISIBLE);        	
            break;
        default:
        	// Other items, such as home and settings, go to MojoActivity's handler, but true is
        	// returned here either way.
        	super.onOptionsItemSelected(item);
            break;
        }
        return true;
	 }

	/**
	 * Dispatches on the message name; names with no branch here are ignored.
	 */
	public void handleNotification(final Notification note) {		
		/*
		* This view is bound to listen for messages from the application proxy
		*/
		if (note.getName().equals(getString(R.string.notification_rssFeedLoaded))) {
			bindNewsView();
		}
		else if (note.getName().equals(getString(R.string.notification_scoresLoaded))) {
			bindScoreboard();
		}
		else if (note.getName().equals(getString(R.string.notification_liveStatsFeedLoaded))) {	
			bindLiveGamesView();
		}
	}
	
	/*
	 * Call to alert the user that there is no network connectivity
	 */
	private void alertConnectivityError() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this).setTitle("Attention").setMessage("Network connectivity is unavailable. Please check your network settings.").setPositiveButton("OK", this);
		dlg.show();
	}

	private Animation inFromRightAnimation() {
		// Starts one full parent width to the right (x from +1.0 to 0.0 of the parent) and slides
		// into place over 500 ms, speeding up as it goes.
		Animation inFromRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
		}
	
	private void bindLiveGamesView() {
		// The button shows only for a non-null, non-empty list of live games, and the slide-in
		// replays each time a load delivers games.
		if (application().applicationProxy().liveGames() != null && application().applicationProxy().liveGames().size() > 0) {
			liveGamesButton.setVisibility(View.VISIBLE);				
			liveGamesButton.startAnimation(inFromRightAnimation());
		}
		else {
			liveGamesButton.setVisibility(View.GONE);
		}
	}
	
	private void bindScoreboard() {
		this.scoreboard.setScores(this.application().applicationProxy().scores());
		nextScoreButton.setEnabled(true);
		prevScoreButton.setEnabled(true);
	}
	
	private void bindNewsView() {	
		newsList.setVisibility(View.VISIBLE);
		newsProgressBar.setVisibility(View.GONE);						
		// Binds at most the four articles the proxy returns for 4, each drawn by newsItemRenderer
		// with the news item layout.
		ListViewAdapter adapter = new ListViewAdapter(HomeView.this, R.layout.news_item_renderer, this.application().applicationProxy().getArticles(4), newsItemRenderer);
		newsList.setAdapter(adapter);
	}
    
    /*
     * The "view holder" design pattern is used here
     * to improve ListView performance. The view holder
     * lets us avoid re-creating views to render new/old items.
     */
    private static class ViewHolder {
        public TextView titleTextView;
        public TextView captionTextView;
        public TextView dateTextView;
        public WebImageView thumbnailView;
    }

	/**
	 * Inflates a row only when no recycled view is supplied and keeps its child views in a
	 * ViewHolder stored as the view's tag, so a recycled row skips the findViewById lookups.
	 */
	private ViewDelegate newsItemRenderer = new ViewDelegate() {
    	public View getView(int position, View convertView, ViewGroup parent, ListViewAdapter adapter) {
    		ViewHolder viewHolder;
    		if (convertView == null) {
    			LayoutInflater inflator = (LayoutInflater) adapter.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = inflator.inflate(adapter.getLayoutResourceId(), null);
    			viewHolder = new ViewHolder();
    			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title);    			
    			viewHolder.captionTextView = (TextView) convertView.findViewById(R.id.caption);
    			viewHolder.thumbnailView = (WebImageView) convertView.findViewById(R.id.thumbnail);
    			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date);
    			convertView.setTag(viewHolder);
    		}
    		else {
    			viewHolder = (ViewHolder) convertView.getTag();
    		}
    		
    		Article article = (Article) adapter.getItem(position);
    		viewHolder.titleTextView.setText(article.getTitle());
    		viewHolder.captionTextView.setText(article.getCategory().toUpperCase());
    		// PrettyTime turns the publish date into a relative phrase measured from now.
    		viewHolder.dateTextView.setText(new PrettyTime().format(article.getPubDate()));
			// Setting the new URL before loadImage makes a recycled row fetch this article's
			// thumbnail instead of keeping the previous one.
			viewHolder.thumbnailView.setImageUrl(article.getThumbnail().getThumbnail());
			viewHolder.thumbnailView.loadImage();
    		
    		return convertView;
    	}
    };

}
