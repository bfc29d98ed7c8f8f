/*
 * Custom RelativeLayout that inflates a three-line game card (title, date, caption) and paints its
 * own background: a vertical gradient from transparent to faint black plus a thin theme-coloured
 * line just above the bottom edge. The card stays invisible until setGame stores a game and
 * bindData fills the texts and makes it visible. Both constructors run the same initView.
 */
package com.solronex.android.mojo.view.team;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.sidearm.schedule.Game;
import com.solronex.util.DateUtil;

public class NextGameView extends RelativeLayout
{
	TextView titleTextView;
	TextView dateTextView;
	TextView captionTextView;

	private Game game;

	public NextGameView(Context context)
	{
		super(context);
		initView();
	}

	public NextGameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

    /**
     * Inner, non-static class so draw can use the enclosing view's height and resources.
     */
    private class BackgroundDrawable extends Drawable 
    {
    	  private GradientDrawable mainBackground;
    	  /**
    	   * Top colour fully transparent; bottom 0x30000000 is black at alpha 0x30 out of 0xFF,
    	   * about 19% opacity.
    	   */
    	  private int[] gradientColors = new int[2];
    	  /**
    	   * Pixels per dp, read once; draw uses it to lift the line one dp above the bottom edge.
    	   */
    	  private float density = getResources().getDisplayMetrics().density;

    	  public BackgroundDrawable() 
    	  {
		      gradientColors[0] = Color.TRANSPARENT;
		      gradientColors[1] = 0x30000000;
    		  mainBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
    	  }

    	  /* (non-Javadoc)
    	   * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
    	   */
    	  @Override
    	  public void draw(Canvas canvas) 
    	  {
    	    // Width comes from the canvas and height from the enclosing view.
    	    mainBackground.setBounds(0, 0, canvas.getWidth(), getHeight());
    	    mainBackground.draw(canvas);
    	    
    	    Paint paint = new Paint();
    	    paint.setColor(getResources().getColor(R.color.theme_color_a));
    	    paint.setStrokeJoin(Paint.Join.ROUND); 
    	    paint.setStrokeCap(Paint.Cap.ROUND); 
    	    paint.setStrokeWidth(1);
    	    // The line sits at height minus density, so density 2.0 on a 100 px tall view puts it
    	    // at y = 98.
    	    canvas.drawLine(0,getHeight()-density, canvas.getWidth(), getHeight()-density, paint);
    	  }

    	  /* (non-Javadoc)
    	   * @see android.graphics.drawable.Drawable#setAlpha(int)
    	   */
    	  @Override
    	  public void setAlpha(int alpha) {
    	  }

    	  /* (non-Javadoc)
    	   * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
    	   */
    	  @Override
    	  public void setColorFilter(ColorFilter cf) {
    	  }

    	  /* (non-Javadoc)
    	   * @see android.graphics.drawable.Drawable#getOpacity()
    	   */
    	  @Override
    	  public int getOpacity() {
    	    // TRANSLUCENT tells the framework that what lies behind the view can show through the
    	    // gradient.
    	    return PixelFormat.TRANSLUCENT;
    	  }
    	}
	
	private void initView()
	{
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.next_game_view, this, true);
	    
	    titleTextView = (TextView)findViewById(R.id.title);
	    dateTextView = (TextView)findViewById(R.id.date);
	    captionTextView = (TextView)findViewById(R.id.caption);	    
	    setBackgroundDrawable(new BackgroundDrawable());
	    // Hidden but still laid out until setGame binds data.
	    setVisibility(View.INVISIBLE);
	}
	
	
	public void setGame(Game value)
	{
		game = value;
		// bindData dereferences game, so value must not be null.
		bindData();
	}
	
	public Game getGame()
	{
		return game;
	}
	
	
	private void bindData()
	{
		setVisibility(View.VISIBLE);
		Boolean isUpcoming = game.isUpcomingGame();
		
        String date = DateUtil.formatDate(game.getEventDate(), "MMMM d").toUpperCase();
        titleTextView.setText(game.getOpponentAndLocation());
        // Here the time follows a comma, e.g. "MARCH 5, " plus the event time for an upcoming
        // game; other games show only the date.
        dateTextView.setText(date + (isUpcoming ? ", " + game.getEventTime() : ""));
        // Upcoming games show their location, others their result summary.
        captionTextView.setText(isUpcoming ? game.getLocation(): game.getResultSummary());
	}
	
}
