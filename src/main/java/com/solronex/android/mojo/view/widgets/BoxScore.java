/*
 * Renders a live game's line score as a table. The layout is inflated once at construction. Each
 * setGameData call stores the GameData, empties the table and rebuilds three rows in order: a
 * period header, the away team and the home team. Both row builders derive the same column count
 * from the stored GameData, so header labels line up with team scores, and each row ends with a
 * bold total column.
 */
package com.solronex.android.mojo.view.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.sidearm.livestats.GameData;

/**
 * <p>
 * A custom widget for displaying Box Scores for Live Events.
 * </p>
 */

public class BoxScore 
	extends RelativeLayout 
{

	/**
	 * Source of period counts and teams; assigned by setGameData and read by both row builders.
	 */
	private GameData gameData;
	/**
	 * Screen density factor used to scale the fixed cell widths and padding.
	 */
	private float density;
	private TableLayout table;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public BoxScore(Context context) {
		super(context);
		initView();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public BoxScore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Initialize the View Components
	 */
	private void initView()
	{
		density = getResources().getDisplayMetrics().density;

		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.box_score, this, true);
		
		table = (TableLayout)findViewById(R.id.table);
	}

	/**
	 * Sets the GameData instance as the data provider for this view. 
	 * @param gameData
	 */
	public void setGameData(GameData gameData)
	{
		// Stored before any row is built because generateHeaderRow and generateTeamBox read period
		// counts from this field rather than taking it as a parameter.
		this.gameData = gameData;
		
		// Strip disposable components from the ViewTree.
		table.removeAllViews();

		// Construct the Table.
		table.addView( generateHeaderRow(), new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		// The away row is added before the home row, so the away team sits directly under the
		// header.
		table.addView( generateTeamBox(  gameData.getAwayTeam() ), new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT) );
		table.addView( generateTeamBox(  gameData.getHomeTeam() ),new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT) );

	}

	/**
	 * Generates the view for the Row that Sets forth the Period Labels (i.e., 'Team | 1 | 2 | 3 | 4 | ... | Totals').
	 * @return TableRow
	 */
	private TableRow generateHeaderRow() {
		// Columns cover at least the regulation periods and grow once play goes past them: with 4
		// regulation periods and current period 6, six columns are made, labeled 1 to 4, then OT
		// and OT.
		int numPeriods = Math.max( gameData.getNumRegulationPeriods(), gameData.getCurrentPeriod() );

		TableRow tableRow = new TableRow( getContext() );

		TextView labelView = new TextView(getContext());
		labelView.setText("Team");
		this.configureTextView(labelView, 0xFFFFFF, Typeface.BOLD );
		// Width scales with density: at density 2.0 the label cell is 360 px wide with 40 px of
		// right padding.
		labelView.setWidth( (int) density * 180 );
		labelView.setPadding(0, 0, (int)density * 20, 0);
		tableRow.addView(labelView, new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		
		TextView scoreView;
		for( int i = 0; i < numPeriods; i++ )
		{
			scoreView = new TextView(getContext());
			scoreView.setWidth(  ((int)density * 40) );
			scoreView.setGravity( Gravity.CENTER );
			this.configureTextView(scoreView, 0xFFFFFF, Typeface.BOLD );
			
			// Every column past the regulation count gets the same OT label; overtimes are not
			// numbered.
			if( i < gameData.getNumRegulationPeriods() )
				scoreView.setText( (i + 1) + "");
			else
				scoreView.setText( "OT" );

			tableRow.addView( scoreView, new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT) );
		}
		
		// TOTAL Score.
		scoreView = new TextView(getContext());
		this.configureTextView(scoreView, 0xFFFFFF, Typeface.BOLD );
		scoreView.setText( "T" );
		scoreView.setWidth( (int) density * 50 );
		scoreView.setGravity( Gravity.CENTER );
		tableRow.addView( scoreView, new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT) );
		
		return tableRow;
	}
	
	/**
	 * Generates the TableRow needed to display the box score for the specified team 
	 * @param team
	 * @return <code>TableRow</code>
	 */
	private TableRow generateTeamBox(GameData.Team team)
	{
		// Uses the same column count as the header row, so period cells sit under their labels.
		int numPeriods = Math.max( gameData.getNumRegulationPeriods(), gameData.getCurrentPeriod() );

		TableRow tableRow = new TableRow( getContext() );

		TextView labelView = new TextView(getContext());
		this.configureTextView(labelView, 0xFFFFFF, Typeface.NORMAL );
		labelView.setWidth( (int) density * 180 );
		labelView.setText( team.getName() );
		labelView.setPadding(0, 0, (int)density * 20, 0);
		tableRow.addView(labelView, new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

		TextView scoreView;
		for( int i = 0; i < numPeriods; i++ )
		{
			scoreView = new TextView(getContext());
			scoreView.setWidth(  ((int)density * 40) );
			scoreView.setGravity( Gravity.CENTER );
			this.configureTextView(scoreView, 0xFFFFFF, Typeface.NORMAL );
			
			// Periods without a recorded score keep an empty cell, so a team whose scores array is
			// shorter than the column count still fills every column.
			if( i < team.getScores().length )
				scoreView.setText( team.getScores()[i] + "" );
			
			tableRow.addView( scoreView, new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT) );
		}
		
		// TOTAL Score.
		scoreView = new TextView(getContext());
		this.configureTextView(scoreView, 0xFFFFFF, Typeface.BOLD );
		// The total comes from the team's own score rather than from a sum of the period cells, so
		// it appears even when period cells are blank.
		scoreView.setText( team.getScore() + "" );
		scoreView.setWidth( (int) density * 50 );
		scoreView.setGravity( Gravity.CENTER );
		tableRow.addView( scoreView, new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT) );
		
		return tableRow;
	}
	
	/**
	 * Utility method for configuring a TextView
	 * @param view
	 * @param color
	 * @param typeface
	 */
	private void configureTextView(TextView view, int color, int typeface )
	{
		// Every cell gets opaque white text, and the style argument (BOLD or NORMAL) is applied to
		// the default typeface.
		view.setTextColor( 0xFFFFFFFF );
		view.setTypeface(Typeface.create(Typeface.DEFAULT, typeface ));
	}

}
