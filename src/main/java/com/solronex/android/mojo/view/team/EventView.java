/*
 * Shows one scheduled game, found from the sport short name and event id in the launching intent,
 * with buttons to open its ticket link in a browser or to prefill a calendar entry. onCreate
 * resolves the sport and game through the application proxy and fills the views. The shared click
 * listener and the options menu then read the sport and game fields that onCreate set. The
 * activity subscribes to the event-added-to-calendar notification and only logs it.
 */
package com.solronex.android.mojo.view.team;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.logging.Logger;
import com.solronex.sidearm.Sport;
import com.solronex.sidearm.schedule.Game;
import com.solronex.util.DateUtil;

import java.util.Date;

public class EventView extends MojoActivity
{
	TextView opponentText;
	TextView eventDateText;
	TextView captionText;
	ViewGroup navigationPane;
	ActionBar actionBar;
	Button addToCalendarButton;
	Button ticketsButton;
	
	/**
	 * Resolved from the "sport" extra by short name; null when that extra is absent.
	 */
	Sport sport;
	/**
	 * Set only when both eventId and sport are present; the click listener reads it for both
	 * buttons.
	 */
	Game game;
		
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.event_view);  
      
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; a missing "eventId" key only yields null.
        String eventId = intent.getExtras().getString("eventId");
        if ( !intent.hasExtra("sport") )
        	sport = null;
        else 
        	sport = application().applicationProxy().getSport(intent.getExtras().getString("sport"));
        
        opponentText = (TextView)findViewById(R.id.game);
        eventDateText = (TextView)findViewById(R.id.date);
        captionText = (TextView)findViewById(R.id.result);
        navigationPane = (ViewGroup)findViewById(R.id.navigationPane);
        addToCalendarButton = (Button)findViewById(R.id.addToCalendarButton);
        // Only the calendar button gets the listener here; the tickets button is wired below, and
        // only when a link exists.
        addToCalendarButton.setOnClickListener(onClickListener);
        ticketsButton = (Button) findViewById(R.id.buy_tickets);
        actionBar = (ActionBar)findViewById(R.id.action_bar);
        actionBar.setTitle("Schedule & Results");
       
        
        // Both the id and the sport are needed to find the game. Otherwise game stays null, the
        // views keep their layout defaults, the buttons are hidden and the two keys are logged.
        if ( (eventId != null) && (sport != null) )
        {
        	Log.d("ics", sport.toString());
        	game = application().applicationProxy().getGame(sport.getShortname(), eventId);     
	        // An empty ticket link removes the tickets button from the layout instead of leaving
	        // it wired to an empty URI.
	        if (!game.getTicketsLink().equals("")){
	            ticketsButton.setOnClickListener(onClickListener);
	        } else {
	        	ticketsButton.setVisibility(View.GONE);
	        	
	        }
	        
	        Boolean isUpcoming = game.isUpcomingGame();
	        String date = DateUtil.formatDate(game.getEventDate(), "MMMM d").toUpperCase();
	        actionBar.setSubTitle(sport.getLabel());
	        // Upcoming games show the date, a space, then getEventTime(), e.g. "MARCH 5" followed
	        // by the time; other games show only "MARCH 5".
	        eventDateText.setText(date + (isUpcoming ? " " + game.getEventTime() : ""));
	        opponentText.setText(game.getOpponentAndLocation());
	        // The caption shows where an upcoming game is played, or the result summary once the
	        // game is no longer upcoming.
	        captionText.setText(isUpcoming ? game.getLocation(): game.getResultSummary());
	        
	        // Compares the event date with the current moment, separately from isUpcomingGame, so
	        // the pane hides as soon as the start time has passed.
	        if(game.getEventDate().before(new Date())) {
	            navigationPane.setVisibility(View.GONE);
	        }
        }
        else
        {
        	Log.d("ics", "eventId: " + (eventId == null ? "null" : eventId.toString()));
        	Log.d("ics", "sport: " + (sport == null ? "null" : sport.getLabel()));
        	navigationPane.setVisibility(View.GONE);
        	
        }

    }
	
    /**
     * One listener serves both buttons and branches on the clicked view's id; both branches read
     * game, so they depend on onCreate having found it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
        	Intent intent;
        	
            switch (view.getId())
            {
	            case R.id.buy_tickets:
	   	        	intent = new Intent();
	   	            intent.setAction(Intent.ACTION_VIEW);
	   	            // ACTION_VIEW with CATEGORY_BROWSABLE lets a browser handle the ticket link.
	   	            intent.addCategory(Intent.CATEGORY_BROWSABLE);
	   	            intent.setData(Uri.parse(game.getTicketsLink()));
	           	 startActivity(intent);
	           	 break;
	           	 
	            case R.id.addToCalendarButton:
	            	// ACTION_EDIT with the calendar event item MIME type asks an installed
	            	// calendar app to open a prefilled event editor, which reads these extras.
	            	intent = new Intent(Intent.ACTION_EDIT);
	       	    	intent.setType("vnd.android.cursor.item/event");
	       	    	intent.putExtra("title", "Game Reminder");
	       	    	intent.putExtra("description",sport.getLabel() + " " + game.getOpponentAndLocation());
	       	    	intent.putExtra("eventLocation", game.getLocation());
	       	    	// Begin and end are the same epoch milliseconds, so the entry is a zero-length
	       	    	// event at the game's start.
	       	    	intent.putExtra("beginTime", game.getEventDate().getTime());
	       	    	intent.putExtra("endTime", game.getEventDate().getTime());
	       	    	intent.putExtra("transparency", 1);
					try {
	    	    		startActivity(intent);
					}
					catch(ActivityNotFoundException ex) {
						Toast toast = Toast.makeText(getApplicationContext(), "No Calendar Installed", Toast.LENGTH_SHORT);
						toast.show();
						ex.printStackTrace();
					}	           
	            	break;           
            }
        }
    };
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		// Without a sport there is no roster or schedule to open.
		inflater.inflate(sport != null ? R.menu.team_menu : R.menu.default_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.schedule:
				intent = new Intent(getApplicationContext(), ScheduleView.class);
				// Passes the short name under the same "sport" key that onCreate reads, so the
				// next screen can resolve the same sport.
				intent.putExtra("sport", sport.getShortname());
				startActivity(intent);
				break;
				
			case R.id.roster:
				intent = new Intent(getApplicationContext(), RosterView.class);
				intent.putExtra("sport", sport.getShortname());
				startActivity(intent);
				break;

			default:
				super.onOptionsItemSelected(item);
				break;
		}
		// Returns true for every item, including those handed to the superclass, so each selection
		// is reported as consumed.
		return true;
	}
	
	
	@Override
    public void handleNotification(Notification note)
    {	
		if(note.getName().equals(getString(R.string.notification_eventAddedToCalendar))) {
			Logger.info("event added");
		}
	}
	
    
    @Override
    public String[] listNotifications()
    {		
    	// Names the notifications this activity listens for; handleNotification compares against
    	// the same string resource.
    	String[] notifications =
    		{
    				getString(R.string.notification_eventAddedToCalendar)
    		};
    	
    	return notifications;			
    }

}
