/*
 * Shows the thumbnails of one gallery, named by the galleryId intent extra, in a grid. Cached
 * photos are bound at once; otherwise the first page is requested, and the gallery-loaded
 * notification binds the grid and sets the title. The options menu requests later pages from
 * gallery.size() onward. Tapping a thumbnail opens SlideshowView at the same gallery and position.
 */
package com.solronex.android.mojo.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Gallery;
import com.solronex.media.Photo;

public class GalleryView extends MojoActivity {

	GridView galleryList;
	ProgressBar progressBar;
	ActionBar actionBar;

	ImageButton moreButton;

	String galleryId;
	/**
	 * Fetched once in handleRequest; binding, the menu and paging all use this reference and never
	 * look it up again.
	 */
	Gallery gallery;
	ListViewAdapter adapter;

	/*
	 * A button listener that requests the next page of photos
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (gallery.size() < gallery.getTotalPhotosAvailable()) {
				Bundle bundle = new Bundle();
				bundle.putString("galleryId", galleryId);
				bundle.putInt("startPos", gallery.size());
				bundle.putInt("numResults", Integer
						.parseInt(getString(R.string.gallery_page_size)));
				sendNotification(getString(R.string.command_loadGallery), bundle);
			}
		}
	};

	/*
	 * A list listener that starts a slide show with the images
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid's items are the gallery itself, so the tapped position is the photo's
			// index, which SlideshowView reads as position.
			Intent intent = new Intent(GalleryView.this, SlideshowView.class);
			intent.putExtra("galleryId", galleryId);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	/*
	 * The view delegate for rendering a photo item
	 */
	private ViewDelegate itemRenderer = new ViewDelegate() {
		public View getView(int position, View convertView, ViewGroup parent,
				ListViewAdapter adapter) {
			// A row is inflated only when none is recycled; there is no holder, so the thumbnail
			// view is looked up on every bind.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) adapter
						.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(adapter.getLayoutResourceId(),
						null);
			}

			Photo photo = (Photo) adapter.getItem(position);
			// With no gallery the row is returned without an image.
			if (gallery != null) {
				WebImageView thumbnailView = (WebImageView) convertView
						.findViewById(R.id.thumbnail);
				if (thumbnailView != null) {
					thumbnailView.setImageUrl(photo.getThumbnailSmall());
					// Starts downloading the small thumbnail for this cell.
					thumbnailView.loadImage();
				}
			}

			return convertView;
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_view);
		galleryList = (GridView) findViewById(R.id.gallery);
		galleryList.setOnItemClickListener(onItemClickListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		handleRequest();
	}

	private void handleRequest() {
		// The intent must carry extras. A null id skips the cached branch and sends the load
		// request with a null galleryId.
		galleryId = this.getIntent().getExtras().getString("galleryId");
		gallery = this.application().applicationProxy().getGallery(galleryId);
		if (galleryId != null
				&& this.application().applicationProxy().galleryHasPhotos(
						galleryId)) {
			// With photos already cached the grid is bound to them at once. Otherwise the first
			// page (startPos 0) is requested and the grid stays hidden until
			// notification_galleryLoaded.
			bindGallery(0, gallery.size());
			actionBar.setTitle(gallery.getTitle());
		} else {
			setIsLoading(true);
			Bundle bundle = new Bundle();
			bundle.putString("galleryId", galleryId);
			bundle.putInt("startPos", 0);
			bundle.putInt("numResults", Integer
					.parseInt(getString(R.string.gallery_page_size)));
			this.sendNotification(getString(R.string.command_loadGallery), bundle);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The default menu is chosen when all photos are loaded; otherwise the gallery menu is
		// chosen.
		if (gallery.size() >= gallery.getTotalPhotosAvailable()) {
			inflater.inflate(R.menu.default_menu, menu);
		} else {
			inflater.inflate(R.menu.gallery_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.more:
			if (gallery.size() < gallery.getTotalPhotosAvailable()) {
				Bundle bundle = new Bundle();
				bundle.putString("galleryId", galleryId);
				// Paging continues from the photos already loaded; with 30 loaded, startPos is 30.
				bundle.putInt("startPos", gallery.size());
				bundle.putInt("numResults", Integer
						.parseInt(getString(R.string.gallery_page_size)));
				this.sendNotification(getString(R.string.command_loadGallery), bundle);
			}
			break;
		default:
			super.onOptionsItemSelected(item);
			break;
		}
		// The item is reported as handled even after it was passed to the superclass.
		return true;
	}

	@Override
	public void handleNotification(Notification note) {
		if (note.getName().equals(getString(R.string.notification_galleryLoaded))) {
			Bundle bundle = (Bundle) note.getBody();
			bindGallery(bundle.getInt("startPos"), bundle.getInt("results"));
			// Sets the title here because the loading path of handleRequest does not.
			actionBar.setTitle(gallery.getTitle());
		}
	}

	@Override
	public String[] listNotifications() {
		// Only the gallery-loaded notification is received.
		String[] notifications = { getString(R.string.notification_galleryLoaded) };
		return notifications;
	}

	private void setIsLoading(boolean value) {
		// Swaps the progress bar and the grid.
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		galleryList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindGallery(int startPos, int results) {
		// The first bind attaches an adapter over the gallery list; later binds only refresh it,
		// without the scrolling that the album list does.
		if (adapter == null) {
			adapter = new ListViewAdapter(this, R.layout.gallery_item_renderer,
					gallery, itemRenderer);
			galleryList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// For example, 30 of 120 reads "Viewing 30 of 120 photos".
		actionBar.setSubTitle("Viewing " + gallery.size() + " of "
				+ gallery.getTotalPhotosAvailable() + " photos");
		setIsLoading(false);
	}

}
