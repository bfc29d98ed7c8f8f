/*
 * Lists the gallery descriptors of the shared album and fetches them a page at a time through
 * notifications. On creation it binds any descriptors already in the album, or else sends the load
 * command for the first page and shows the progress bar. The descriptors-loaded notification then
 * rebinds the list. The options menu requests further pages from album.size() onward, and tapping
 * a row opens GalleryView for that gallery's id.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.ads.AdManager;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Album;
import com.solronex.media.Gallery;
import com.solronex.util.DateUtil;

public class AlbumView extends MojoActivity {

	private ListView galleryList;
	private ProgressBar progressBar;
	private ActionBar actionBar;

	/*
	 * A button listener that requests the next page of galleries
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (album.size() < album.getTotalGalleriesAvailable()) {
				Bundle bundle = new Bundle();
				bundle.putInt("startPos", album.size());
				bundle.putInt("numResults", Integer
						.parseInt(getString(R.string.album_page_size)));
				sendNotification(getString(R.string.command_loadGalleryDescriptors), bundle);
			}
		}
	};

	/*
	 * A list listener that spawns the GalleryView with the gallery associated
	 * with the selected item
	 */
	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter's items are the album itself, so the clicked item is a Gallery; its id
			// is the extra that GalleryView reads.
			Gallery gallery = (Gallery) parent.getItemAtPosition(position);
			Intent intent = new Intent(AlbumView.this, GalleryView.class);
			intent.putExtra("galleryId", gallery.getId());
			startActivity(intent);
		}
	};

	/*
	 * The view delegate for rendering a gallery descriptor
	 */
	private ViewDelegate itemRenderer = new ViewDelegate() {
		public View getView(int position, View convertView, ViewGroup parent,
				ListViewAdapter adapter) {
			ViewHolder viewHolder;
			// Inflates the row and looks up its child views only for a new row; a recycled row
			// gets its holder back from the tag, so the findViewById calls run once per row view.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) adapter
						.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(adapter.getLayoutResourceId(),
						null);
				viewHolder = new ViewHolder();
				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.captionTextView = (TextView) convertView
						.findViewById(R.id.caption);
				viewHolder.dateTextView = (TextView) convertView
						.findViewById(R.id.date);
				viewHolder.thumbnail = (WebImageView) convertView
						.findViewById(R.id.thumbnail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String category;
			Gallery gallery = (Gallery) adapter.getItem(position);
			viewHolder.titleTextView.setText(gallery.getTitle());
			category = gallery.getCategory();
			// The category must be non-null here, because it is uppercased directly.
			viewHolder.captionTextView.setText(category.toUpperCase());
			viewHolder.dateTextView.setText(DateUtil.friendlyDate(gallery
					.getPubDate()));
			viewHolder.thumbnail.setImageUrl(gallery.getThumbnail()
					.getThumbnail());
			// Starts fetching the thumbnail from the URL just set.
			viewHolder.thumbnail.loadImage();

			return convertView;
		}
	};

	/**
	 * Shared with the adapter as its item list, so galleries added to the album appear after
	 * notifyDataSetChanged.
	 */
	Album album;
	ListViewAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_list_layout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);
		galleryList = (ListView) findViewById(R.id.list);
		galleryList.setOnItemClickListener(onListItemClickListener);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setValues("Photo Galleries", "Loading...");
		AdManager.InitializeAdInView(this);

		album = this.application().applicationProxy().album();
		// A non-empty album is shown at once, with no request.
		if (album.size() > 0) {
			bindGalleryView(0, album.size());
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("startPos", 0);
			// The page size comes from a string resource parsed as an int; a non-numeric value
			// would throw NumberFormatException.
			bundle.putInt("numResults", Integer
					.parseInt(getString(R.string.album_page_size)));
			this.sendNotification(getString(R.string.command_loadGalleryDescriptors), bundle);
			setIsLoading(true);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Once every available gallery is loaded the default menu is shown; otherwise the gallery
		// menu is shown.
		if (album.size() >= album.getTotalGalleriesAvailable()) {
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
			if (album.size() < album.getTotalGalleriesAvailable()) {
				Bundle bundle = new Bundle();
				// The next page starts right after the loaded descriptors; with 20 loaded, the
				// request asks for startPos 20.
				bundle.putInt("startPos", album.size());
				bundle.putInt("numResults", Integer
						.parseInt(getString(R.string.album_page_size)));
				this.sendNotification(getString(R.string.command_loadGalleryDescriptors), bundle);
			}
			break;
		default:
			super.onOptionsItemSelected(item);
			break;
		}
		// The item counts as handled even when it was passed to the superclass.
		return true;
	}

	@Override
	public void handleNotification(Notification note) {
		if (note.getName().equals(getString(R.string.notification_galleryDescriptorsLoaded))) {
			Bundle bundle = (Bundle) note.getBody();
			// The body carries the startPos and results of the loaded page.
			bindGalleryView(bundle.getInt("startPos"), bundle.getInt("results"));
		}
	}

	@Override
	public String[] listNotifications() {
		// The only notification this view subscribes to.
		String[] notifications = {
				getString(R.string.notification_galleryDescriptorsLoaded) };
		return notifications;
	}

	private void setIsLoading(boolean value) {
		// Shows the progress bar and hides the list while loading, and does the reverse
		// afterwards.
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		galleryList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindGalleryView(int startPos, int results) {
		// The first bind creates the adapter; later binds only refresh it and scroll so that the
		// first row of the new page, at startPos, is at the top.
		if (adapter == null) {
			adapter = new ListViewAdapter(this,
					R.layout.album_item_renderer, album, itemRenderer);
			galleryList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			galleryList.setSelectionFromTop(startPos, 0);
		}
		// For example, 40 loaded of 75 reads "Viewing 40 of 75 galleries".
		actionBar.setSubTitle("Viewing " + album.size() + " of "
				+ album.getTotalGalleriesAvailable() + " galleries");
		setIsLoading(false);
	}

	/*
	 * Private class used to hold view references for list items
	 */
	private static class ViewHolder {
		public TextView captionTextView;
		public TextView titleTextView;
		public TextView dateTextView;
		public WebImageView thumbnail;
	}
}
