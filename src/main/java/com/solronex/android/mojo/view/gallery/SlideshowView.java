/*
 * Shows one photo of a gallery at a time, starting at the position passed by the grid. Swipes or
 * the previous and next buttons change the position, and a tap slides the navigation and caption
 * panes in or out. Moving past the last loaded photo sends a load command for the next page. Input
 * is then blocked until the gallery-loaded notification moves to the start of that page.
 */
package com.solronex.android.mojo.view.gallery;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Gallery;
import com.solronex.media.Photo;

public class SlideshowView extends MojoActivity {

	/**
	 * Gates touch handling while a page loads; only setIsLoading writes it.
	 */
	private Boolean isLoading;
	private TextView navigationText;
	private TextView captionText;
	private ProgressBar progressBar;
	private WebImageView thumbnailView;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private ViewGroup touchPane;
	private ViewGroup navigationPane;
	private ViewGroup captionPane;
	/**
	 * X at the last ACTION_DOWN, compared at ACTION_UP to measure the swipe.
	 */
	private float initialX;
	private String imageUrl;

	/**
	 * Zero-based index of the shown photo in the gallery.
	 */
	private int position;

	private Gallery gallery;

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (!isLoading) {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					initialX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					float deltaX = event.getX() - initialX;
					if (Math.abs(deltaX) >= getSwipeThreshold()) {
						// If the threshold were 50: a deltaX of -80 goes to the next photo and +80
						// to the previous one. Exactly +50 also goes to the next photo, since it
						// is not greater than the threshold. Anything strictly between -50 and +50
						// is a tap.
						if (deltaX <= getSwipeThreshold()) {
							getNextPhoto();
						} else {
							getPreviousPhoto();
						}
					} else {
						// A tap toggles the navigation and caption panes
						Boolean showPanes = navigationPane.getVisibility() == View.INVISIBLE;
						Animation animation = AnimationUtils.loadAnimation(
								getBaseContext(), showPanes ? R.anim.push_left_in : R.anim.push_left_out);
						animation.setAnimationListener(animationListener);
						navigationPane.startAnimation(animation);
						captionPane.startAnimation(animation);
					}
					break;
				default:
					break;
				}
			}
			// Returning true consumes ACTION_DOWN, which is needed for ACTION_UP to reach this
			// listener.
			return true;
		}
	};

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// Each pane flips on its own; because both start in the same state, they stay in step.
		public void onAnimationEnd(Animation animation) {
			navigationPane
					.setVisibility(navigationPane.getVisibility() == View.INVISIBLE ? View.VISIBLE
							: View.INVISIBLE);
			captionPane
					.setVisibility(captionPane.getVisibility() == View.INVISIBLE ? View.VISIBLE
							: View.INVISIBLE);

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.prevButton:
				getPreviousPhoto();
				break;
			case R.id.nextButton:
				getNextPhoto();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow_view);

		captionPane = (ViewGroup)findViewById(R.id.captionPane);
		navigationPane = (ViewGroup)findViewById(R.id.navigationPane);
		navigationText = (TextView) findViewById(R.id.navigationText);
		captionText = (TextView) findViewById(R.id.caption);
		thumbnailView = (WebImageView) findViewById(R.id.thumbnail);
		thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		touchPane = (ViewGroup) findViewById(R.id.touch_area);
		touchPane.setOnTouchListener(onTouchListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		nextButton = (ImageButton) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(onClickListener);
		prevButton = (ImageButton) findViewById(R.id.prevButton);
		prevButton.setOnClickListener(onClickListener);

		Bundle bundle = this.getIntent().getExtras();
		String galleryId = bundle.getString("galleryId");
		// Without a galleryId nothing is bound and the gallery stays null.
		if (galleryId != null) {
			gallery = this.application().applicationProxy().getGallery(
					galleryId);
			position = bundle.getInt("position");
			bindPhoto();
		}
	}

	private Photo currentPhoto() {
		return gallery.get(position);
	}

	/**
	 * Example with 50 available and 20 loaded: at position 19 the next photo is not loaded yet, so
	 * a page from startPos 20 is requested and input is blocked. At position 49 nothing happens.
	 */
	private void getNextPhoto() {
		if (position < gallery.getTotalPhotosAvailable() - 1) {
			if (position + 1 >= gallery.size()) {
				Bundle bundle = new Bundle();
				bundle.putString("galleryId", gallery.getId());
				bundle.putInt("startPos", gallery.size());
				bundle.putInt("numResults", Integer
						.parseInt(getString(R.string.gallery_page_size)));
				sendNotification(getString(R.string.command_loadGallery),
						bundle);
				setIsLoading(true);
				nextButton.setEnabled(false);
				prevButton.setEnabled(false);
			} else {
				position++;
				bindPhoto();
			}
		}
	}

	private void setIsLoading(boolean value) {
		isLoading = value;
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		thumbnailView.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void getPreviousPhoto() {
		if (position > 0) {
			position--;
			bindPhoto();
		}
	}

	@Override
	public void handleNotification(Notification note) {
		if (note.getName().equals(
				getString(R.string.notification_galleryLoaded))) {
			Bundle bundle = (Bundle) note.getBody();
			// Jumps to the first photo of the page just loaded, which after getNextPhoto is the
			// photo following the old position.
			position = bundle.getInt("startPos");
			bindPhoto();
		}
	}

	@Override
	public String[] listNotifications() {
		String[] notifications = { getString(R.string.notification_galleryLoaded) };
		return notifications;
	}

	private void bindPhoto() {
		// Without a photo at this position the view is left unchanged, including any loading state
		// and disabled buttons.
		if (currentPhoto() != null) {
			// One-based for display: position 0 reads "1 of 50".
			navigationText.setText((position + 1) + " of "
					+ gallery.getTotalPhotosAvailable());
			captionText.setText(currentPhoto().getTitle());
			imageUrl = currentPhoto().getThumbnail();
			thumbnailView.setImageUrl(imageUrl);
			thumbnailView.loadImage();
			prevButton.setEnabled(position != 0);
			// Next is disabled only at the last of all available photos, not of the loaded ones,
			// so paging can continue.
			nextButton
					.setEnabled(position == (gallery.getTotalPhotosAvailable() - 1) ? false
							: true);
			setIsLoading(false);
		}
	}
}
