/*
 * Shows a schedule of games one at a time in a ViewFlipper that rotates automatically and can be
 * stepped by touch. setScores builds one inflated item per game, hides the progress bar and starts
 * auto-flipping. clearScores empties the flipper and shows the progress bar again. Taps and swipes
 * go through onTouchEvent to getNextScore or getPreviousScore, and both stop auto-flipping until
 * the next setScores call.
 */
package com.solronex.android.mojo.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solronex.android.alasu.R;
import com.solronex.sidearm.schedule.Game;
import com.solronex.sidearm.schedule.Schedule;
import com.solronex.util.DateUtil;

/**
 * <p>
 * A custom View component that displays scores in a "rotating-box".
 * </p>
 */

public class Scoreboard extends LinearLayout 
{

	/**
	 * X position of the last ACTION_DOWN, kept between touch events so that ACTION_UP can measure
	 * the swipe.
	 */
	private float initialX;

	ViewFlipper rotator;
	ProgressBar progressBar;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public Scoreboard(Context context) {
		super(context);
		initView();
	}
	
	public Scoreboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Initializes the View
	 */
	private void initView()
	{
		LayoutInflater inflator = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflator.inflate( R.layout.scoreboard, this, true );
		
		rotator = (ViewFlipper)findViewById( R.id.rotator );
		progressBar = (ProgressBar)findViewById( R.id.progressBar );
		
		rotator.setInAnimation( AnimationUtils.loadAnimation( getContext(), R.anim.push_left_in  ) );
		rotator.setOutAnimation( AnimationUtils.loadAnimation( getContext(), R.anim.push_left_out  ) );
		
	}
	
	/**
	 * Intercept Touch Events to handle forward/backward swipes
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float deltaX;
		
		int action = event.getAction();
		
		switch( action )
		{
			case MotionEvent.ACTION_DOWN:
				initialX = event.getX();
			break;
			
			// Movement under 100 px counts as a tap and advances. A rightward swipe of more than
			// 100 px goes back, and any other swipe advances. Example: down at 300 and up at 450
			// gives deltaX 150, so the previous score shows; up at 320 gives 20, so the next one
			// shows.
			case MotionEvent.ACTION_UP:
				
				deltaX = event.getX() - initialX;
				
				if( Math.abs(deltaX) < 100 )
				{
					getNextScore();
				}
				else
				{
					if( deltaX > 100 )
						getPreviousScore();
					else
						getNextScore();
				}
				
			break;
		}
			
		// Returning true for every event, including ACTION_DOWN, keeps this view receiving the
		// rest of the gesture, so ACTION_UP arrives.
		return true;
	}

	/**
	 * Switches to a Display of the Next Score in the Set.
	 */
	public void getNextScore()
	{
		// Manual navigation halts automatic rotation; only setScores restarts it.
		rotator.stopFlipping();
		rotator.showNext();
	}

	/**
	 * Switches to a Display of the Previous Score
	 */
	public void getPreviousScore()
	{
		rotator.stopFlipping();
		rotator.showPrevious();
	}

	/**
	 * Clears all scores
	 */
	public void clearScores()
	{
		rotator.removeAllViews();
		progressBar.setVisibility( VISIBLE );
	}
	
	/**
	 * Assigns a collection of scores to the ScoreBoard to render
	 * for the user
	 * 
	 * @param scores
	 */
	public void setScores( Schedule scores )
	{
		// Ensure Everything is Ready for View Rendering
		rotator.stopFlipping();
		rotator.removeAllViews();
		progressBar.setVisibility( GONE );

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );

		for( Game game : scores )
		{
			// Inflated without a parent, so the shared layoutParams passed to addView below set
			// its size.
			View scoreView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.score_item_renderer, null );

			TextView titleTextView = (TextView)scoreView.findViewById( R.id.title );
			TextView dateTextView = (TextView)scoreView.findViewById( R.id.date );
			TextView captionTextView = (TextView)scoreView.findViewById( R.id.caption );
			
			Boolean isUpcoming = game.isUpcomingGame();
			String date = DateUtil.formatDate( game.getEventDate(), "MMM d" );
			
			titleTextView.setText( game.getOpponentAndLocation() );
			dateTextView.setText( game.getSport().getLabel().toUpperCase() );
			// Upcoming games show their short date and location; other games show the result
			// summary instead.
			captionTextView.setText( (isUpcoming )?date + ", " + game.getLocation() : game.getResultSummary()  );

			rotator.addView( scoreView, layoutParams );
		}
		
		rotator.invalidate();
		rotator.startFlipping();
		
	}

}
