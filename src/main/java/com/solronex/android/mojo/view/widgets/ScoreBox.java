/*
 * Shows one team's score, its abbreviation in the team colours, and its logo. The XML designation
 * attribute picks the away or home layout at inflation. setTeam then copies a GameData.Team's
 * values into the inflated views.
 */
package com.solronex.android.mojo.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.ICS;
import com.solronex.android.alasu.R;
import com.solronex.sidearm.livestats.GameData;

/**
 * Displays the score, abbreviation and logo of one team.
 */

public class ScoreBox 
	extends LinearLayout 
{

	private String designation;
	private TextView scoreView;
	private TextView nameView;
	private WebImageView thumbnailView;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ScoreBox(Context context) {
		super(context);
		initView();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ScoreBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read before initView because it decides which layout gets inflated; the one-argument
		// constructor leaves it null, which gives the home layout.
		designation = attrs.getAttributeValue(ICS.XMLNS, "designation");

		initView();
	}

	/**
	 * Initialize Display Components
	 */
	private void initView() {
		LayoutInflater inflator = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only the exact value away selects the away layout; null or any other value falls back to
		// home.
		if( "away".equals(designation))
			inflator.inflate( R.layout.away_scorebox, this, true );
		else
			inflator.inflate( R.layout.home_scorebox, this, true );

		scoreView = (TextView)findViewById( R.id.score );
		nameView = (TextView)findViewById( R.id.team );
		thumbnailView = (WebImageView)findViewById( R.id.thumbnail );
	}

	/**
	 * Renders the specified <code>GameData.Team</code> instance to this view.
	 * @param team
	 */
	public void setTeam(GameData.Team team)
	{
		scoreView.setText( team.getScore() + "" );
		nameView.setText( team.getAbbreviation() );
		nameView.setTextColor( team.getSecondaryColor() );
		nameView.setBackgroundColor( team.getPrimaryColor() );

		// The logo is fetched only when its URL changes, so repeated score updates for the same
		// team do not reload the image.
		if( !team.getLogoUrl().equals( thumbnailView.getImageUrl()))
		{
			thumbnailView.setImageUrl(  team.getLogoUrl() );
			thumbnailView.loadImage();
		}
	}

}
