/*
 * Lists the latest headlines from the RSS feed held by the application proxy, and opens or shares
 * an article from the list. On create it binds the cached feed when it has items; otherwise it
 * shows the progress bar and sends the load command. The controller's feed-loaded notification,
 * the only name listNotifications returns, then reaches handleNotification. That binds the feed,
 * sets the last-updated subtitle and swaps the progress bar for the list. The refresh menu item
 * repeats the load request the same way, and itemRenderer draws each row, reusing recycled row
 * views through ViewHolder.
 */
package com.solronex.android.mojo.view.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.solronex.media.Article;
import com.solronex.media.RssFeed;
import com.solronex.util.DateUtil;
import com.ocpsoft.pretty.time.PrettyTime;

public class NewsView extends MojoActivity {
	private ListView newsList;
	private ProgressBar progressBar;
	ListViewAdapter adapter;
	RssFeed rssFeed;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.basic_list_layout);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);

		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setTitle("Latest Headlines");
		
		newsList = (ListView) findViewById(R.id.list);
		newsList.setOnItemClickListener(onListItemClickListener);
		newsList.setOnItemLongClickListener(onItemLongClickListener);

		/* ADS INSTANTIATION */
		AdManager.InitializeAdInView(this);

		// A null feed and an empty one both count as not loaded and trigger the load request.
		if (application().applicationProxy().rssFeed() != null
				&& application().applicationProxy().rssFeed().size() > 0) {
			bindNewsView();
		} else {
			setIsLoading(true);
			sendNotification(getString(R.string.command_loadRssFeed));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refresh_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			setIsLoading(true);
			sendNotification(getString(R.string.command_loadRssFeed));
			break;
		default:
			super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public String[] listNotifications() {
		// Only this name reaches handleNotification, and it must match the string compared there.
		String[] notifications = { getString(R.string.notification_rssFeedLoaded) };

		return notifications;
	}

	@Override
	public void handleNotification(Notification note) {
		if (note.getName().equals(getString(R.string.notification_rssFeedLoaded))) {
			bindNewsView();
		}
	}

	/**
	 * Toggles between the progress bar and the list; INVISIBLE keeps both views' layout space, so
	 * the screen does not reflow while loading.
	 */
	private void setIsLoading(boolean value) {
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		newsList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindNewsView() {
		// Reads the feed from the proxy at bind time; the subtitle below uses the feed's
		// lastUpdated value, not the current time.
		rssFeed = application().applicationProxy().rssFeed();

		if (adapter == null) {
			ListViewAdapter adapter = new ListViewAdapter(this,
					R.layout.news_item_renderer, application()
							.applicationProxy().rssFeed(), itemRenderer);
			newsList.setAdapter(adapter);
		}
		
		actionBar.setSubTitle("Last Updated: " + DateUtil.formatDate(rssFeed.lastUpdated, "M/d/yy h:mm a"));

		setIsLoading(false);
	}

	private OnItemClickListener onListItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Article article = (Article) parent.getItemAtPosition(position);

			Intent intent = new Intent(NewsView.this, NewsItemView.class);
			// NewsItemView reads this key back to look up the article through the application
			// proxy.
			intent.putExtra("articleId", article.getId());
			startActivity(intent);
		}
	};
	
	private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Article article  = (Article) parent.getItemAtPosition(position);
            share("Share this article", article.getTitle(), article.getLink());
            
            // Returning true consumes the long press, so the tap handler does not also open the
            // article.
            return true;
        }
    };
	
	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		public TextView titleView;
		public TextView captionView;
		public WebImageView thumbnailView;
		public TextView dateTextView;
	}

	private OnClickListener onButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			setIsLoading(true);
			sendNotification(getString(R.string.command_loadRssFeed));
		}
	};

	private ViewDelegate itemRenderer = new ViewDelegate() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				ListViewAdapter adapter) {
			ViewHolder view;
			// A null convertView means the list has no recycled row to reuse, so a new one is
			// inflated from the adapter's layout and given a fresh holder.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) adapter
						.getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(adapter.getLayoutResourceId(),
						null);
				// Do some initialization
				view = new ViewHolder();
				view.titleView = (TextView) convertView
						.findViewById(R.id.title);
				view.captionView = (TextView) convertView
						.findViewById(R.id.caption);
				view.thumbnailView = (WebImageView) convertView
						.findViewById(R.id.thumbnail);
				view.dateTextView = (TextView) convertView.findViewById(R.id.date);

				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}
			Article article = (Article) adapter.getItem(position);

			if (article != null) {
				// PrettyTime renders the publication date as a relative phrase such as "3 hours
				// ago" instead of an absolute timestamp.
				PrettyTime pt = new PrettyTime();

				view.titleView.setText(article.getTitle());
				view.captionView.setText(article.getCategory().toUpperCase());
				view.dateTextView.setText(pt.format(article.getPubDate()));
				view.thumbnailView.setImageUrl(article.getThumbnail()
						.getThumbnail());
				// Rows are recycled, so the image URL is set on every bind; without it a reused
				// row would keep the previous article's thumbnail.
				view.thumbnailView.loadImage();
			}
			return convertView;
		}

	};
}
