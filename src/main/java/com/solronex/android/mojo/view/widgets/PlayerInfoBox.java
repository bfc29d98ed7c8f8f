package com.solronex.android.mojo.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.sidearm.team.player.Player;

/**
 * <p>
 * View for a Player's Bio Block that renders information
 * about a player such as their Height, Weight, HomeTown, etc.
 * </p>
 */

public class PlayerInfoBox 
	extends TableLayout 
{

	private Player player;
	private TextView playerWeightTextView;
	private TextView playerHeightTextView;
	private TextView playerYearTextView;
	private TextView playerHomeTownTextView;
	private TextView playerHighSchoolTextView;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param player
	 */
	public PlayerInfoBox(Context context, Player player) {
		// Chaining to the one-argument constructor inflates the views before bindData uses them.
		this( context );
		this.player = player;
		bindData();
	}
	
	/**
	 * This constructor and the XML one leave player null and bind nothing. No text appears until
	 * setPlayer is called.
	 */
	public PlayerInfoBox(Context context) {
		super(context);
		initView();
	}
	

	public PlayerInfoBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Initialize the View Components.
	 */
	private void initView()
	{
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.player_info_box, this, true );
		
		// Get view references.
		playerWeightTextView = (TextView)findViewById( R.id.player_weight );
		playerHeightTextView = (TextView)findViewById( R.id.player_height );
		playerYearTextView = (TextView)findViewById( R.id.player_year );
		playerHomeTownTextView = (TextView)findViewById( R.id.player_hometown );
		playerHighSchoolTextView = (TextView)findViewById( R.id.player_highschool );

	}
	
	/**
	 * Populate Data from the Model onto the View Controls
	 */
	private void bindData()
	{
		// Needs a non-null player whose five text getters all return non-null, because each result
		// is upper-cased.
		playerWeightTextView.setText( player.getWeight().toUpperCase() );
		playerHeightTextView.setText( player.getHeight().toUpperCase() );
		playerYearTextView.setText( player.getEligibilityVerbose().toUpperCase() );
		playerHomeTownTextView.setText( player.getHomeTown().toUpperCase() );
		playerHighSchoolTextView.setText( player.getHighSchool().toUpperCase() );
	}
	
	/**
	 * Returns the Player instance for this view.
	 * @return Player
	 */
	public Player getPlayer() {
		return player;
	}
	
	/**
	 * Sets the Player instance for this view.
	 * @param player
	 */
	public void setPlayer(Player player) {
		// The new player is shown at once; null is not accepted, since bindData dereferences it.
		this.player = player;
		this.bindData();
		
	}
	
}
