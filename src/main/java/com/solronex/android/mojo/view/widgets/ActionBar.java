package com.solronex.android.mojo.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.ICS;
import com.solronex.android.alasu.R;

/**
 * A header bar showing a title, a subtitle, an optional caption and
 * optional added components.
 */

public class ActionBar 
	extends RelativeLayout
	implements View.OnClickListener 
{

	TextView titleTextView;
	TextView subTitleTextView;
	TextView captionTextView;
	ViewGroup viewHolder;
	String title,subTitle,caption;
	
	float density;

	/**
	 * Constructor
	 * @param context
	 */
	public ActionBar(Context context) {
		// Only the views are set up here; title, subtitle and caption stay null until a setter or
		// setValues binds them.
		super(context);
		initView();
	}
	
	/**
	 * Constructor
	 * @param parent
	 * @param title
	 * @param subtitle
	 */
	public ActionBar(Context parent, String title, String subtitle) {
		this(parent, title, subtitle, null);
	}
	
	/**
	 * Constructor
	 * @param parent
	 * @param title
	 * @param subtitle
	 * @param caption
	 */
	public ActionBar(Context parent, String title, String subtitle, String caption) {
		super(parent);
		this.title = title;
		this.subTitle = subtitle;
		this.caption = caption;
		// initView must run before bindData, which writes into the views that initView looks up.
		initView();
		bindData();
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Get Values From XML Layout
		title = attrs.getAttributeValue(ICS.XMLNS, "title");
		subTitle = attrs.getAttributeValue(ICS.XMLNS, "sub_title");
		caption = attrs.getAttributeValue(ICS.XMLNS, "caption");

		// Any attribute missing from the layout reads as null, so an absent caption leaves the
		// caption view hidden.
		initView();
		bindData();
	}

	/**
	 * Initialize the View.
	 */
	private void initView()
	{
		// Kept for converting dp sizes to pixels in addComponent.
		density = getResources().getDisplayMetrics().density;

		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.action_bar, this, true);

		titleTextView = (TextView)findViewById(R.id.title);
		subTitleTextView = (TextView)findViewById(R.id.sub_title);
		captionTextView = (TextView)findViewById(R.id.caption);
		viewHolder = (ViewGroup)findViewById(R.id.view_holder);
		
		// The component holder stays hidden until addComponent puts a view into it.
		viewHolder.setVisibility( GONE );
		setBackgroundDrawable( new BackgroundDrawable( this ) );

	}

	/**
	 * Creates the appropriate binding between the data model and the appropriate view.
	 */
	private void bindData() {
		// The title is written even when null, but a null subtitle or caption skips its setText
		// and leaves the text the view already shows.
		titleTextView.setText( title );

		// The subtitle is always shown in upper case.
		if ( subTitle != null )
			subTitleTextView.setText( subTitle.toUpperCase() );

		if ( caption != null )
			captionTextView.setText( caption );

		// Visibility follows the caption field, not the view's text: a null or empty caption hides
		// the view, so leftover caption text is never visible.
		captionTextView.setVisibility( (caption == null || caption.length()==0) ? GONE : VISIBLE );
	}

	/**
	 * Handle Click Events on this View
	 */
	@Override
	public void onClick(View view) 
	{
		
	}
	
	/**
	 * Add the specified View as a component of the Action Bar. 
	 * @param component
	 */
	public void addComponent(View component)
	{
		// A null component is ignored and leaves the holder's visibility unchanged.
		if (component != null )
		{
			
			component.setPadding( (int) (density * 15), 0, (int) (density * 15), 0 );
			
			// Components are appended in call order, and nothing here removes them.
			viewHolder.setVisibility(VISIBLE);
			viewHolder.addView( component );
			
		}
	}
	
	/**
	 * Returns the Main Title Text for this Action Bar
	 * 
	 * @return String
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the Main Title Text for this Action Bar
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
		// Every setter rebinds all three fields, not only the one it changed.
		bindData();
	}

	/**
	 * Returns the Subtitle Text for this Action Bar
	 * 
	 * @return String
	 */
	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * Sets the SubTitle Text for this Action Bar
	 * 
	 * @param subTitle
	 */
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		bindData();
	}

	/**
	 * Returns the Caption text for this Action Bar.
	 * 
	 * @return String
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Sets the Caption on the Action Bar
	 * 
	 * @param caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
		bindData();
	}
	
	/**
	 * Sets the title and subtitle for this Action Bar
	 * @param title
	 * @param subtitle
	 */
	public void setValues(String title, String subtitle)
	{
		this.title = title;
		this.subTitle = subtitle;
		bindData();
	}
	
	/**
	 * Sets the Title, Subtitle, and Caption for this Action Bar
	 * @param title
	 * @param subtitle
	 * @param caption
	 */
	public void setValues(String title, String subtitle, String caption)
	{
		this.title = title;
		this.subTitle = subtitle;
		this.caption = caption;
		bindData();
	}

	/**
	 * A custom background for the Header.
	 */
	private class BackgroundDrawable extends Drawable
	{

		private int themeColorA, themeColorB;
		private GradientDrawable mainBackground;
		private GradientDrawable highlightBackground;
		private GradientDrawable backgroundOverlay;
		private float density;
		private ViewGroup parentViewHolder;

		/**
		 * Layers are painted in order: a flat fill of theme colour B, a 3dp highlight strip along
		 * the top, a faint white line near the bottom, then a darkening overlay. Each one covers
		 * the layers before it.
		 */
		public BackgroundDrawable(ViewGroup parent) {

			parentViewHolder = parent;

			themeColorA = getResources().getColor( R.color.theme_color_a );
			themeColorB = getResources().getColor( R.color.theme_color_b );
			density = getResources().getDisplayMetrics().density;

			// Main Background Gradient
			int [] gradientColors = new int[] {
					themeColorB,
					themeColorB
			};

			mainBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

			// Highlight Gradient
			gradientColors = new int[] {
					themeColorA,
					0xFFFFFFFF,
					themeColorA
			};

			highlightBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);

			// Background Overlay
			gradientColors = new int[] {
					0x00000000,
					0x30000000
			};

			backgroundOverlay = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		}

		@Override
		public void draw(Canvas canvas) {

			mainBackground.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
			mainBackground.draw( canvas );

			// The strip is 1.5 times the canvas width, so the white middle of the left-to-right
			// gradient falls at 75% of the visible width and the right end is cut off. Its height
			// is 3dp rounded: density 2.0 gives (int)(6.5) = 6 px.
			highlightBackground.setBounds(0, 0, (int)( canvas.getWidth() * 1.5 ), (int)(3F * density + 0.5F) );
			highlightBackground.draw( canvas );

			Paint paint = new Paint();
			paint.setColor( 0x30FFFFFF );
			paint.setStrokeJoin( Paint.Join.ROUND );
			paint.setStrokeCap( Paint.Cap.ROUND );
			paint.setStrokeWidth( 1 );
			// The line sits one density unit above the bottom and uses the bar's height rather
			// than the canvas height.
			canvas.drawLine( 0, ActionBar.this.getHeight() - density, canvas.getWidth(), ActionBar.this.getHeight() - density, paint);


			// The overlay is drawn last so its 0x30 black fade, running from top to bottom,
			// darkens every earlier layer.
			backgroundOverlay.setBounds(0, 0, canvas.getWidth(), ActionBar.this.getHeight() );
			backgroundOverlay.draw(canvas);

		}

		@Override
		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}

		@Override
		public void setAlpha(int alpha) {

		}

		@Override
		public void setColorFilter(ColorFilter cf) {

		}

	}

}
