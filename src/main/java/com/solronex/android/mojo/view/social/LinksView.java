/*
 * Lists useful links held by the application proxy and opens a tapped link's URL in a browser. On
 * create it binds the cached list when it has entries; otherwise it shows the progress bar and
 * sends the load command, then binds when the links-loaded notification arrives through
 * handleNotification. Binding reads the list from the proxy and swaps the progress bar for the
 * list. Each row shows a label plus an optional HTML description.
 */
package com.solronex.android.mojo.view.social;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.ads.AdManager;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.adapters.ListViewAdapter;
import com.solronex.android.mojo.view.adapters.ViewDelegate;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Link;

import java.util.List;

public class LinksView extends MojoActivity {
	private ListView linksList;
	private ProgressBar progressBar;
	List<Link> usefulLinks;
	ListViewAdapter adapter;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.basic_list_layout);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);
		
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		// The subtitle is the app name string; unlike the feed screens, no last-updated time is
		// shown.
		actionBar.setValues("Useful Links", getString(R.string.app_name));
		
		linksList = (ListView) findViewById(R.id.list);
		linksList.setOnItemClickListener(onListItemClickListener);

		/* ADS INSTANTIATION */
		AdManager.InitializeAdInView(this);

		// There is no null check here, so usefulLinks() must return a list, possibly empty, before
		// anything is loaded.
		if (application().applicationProxy().usefulLinks().size() > 0) {
			bindLinksView();
		} else {
			setIsLoading(true);
			sendNotification(getString(R.string.command_loadUsefulLinks));
		}

	}

	@Override
	public String[] listNotifications() {
		String[] notifications = { getString(R.string.notification_usefulLinksLoaded) };

		return notifications;
	}

	@Override
	public void handleNotification(Notification note) {
		// Notifications with other names are ignored; only the name from listNotifications
		// triggers a bind.
		if (note.getName().equals(getString(R.string.notification_usefulLinksLoaded))) {
			bindLinksView();
		}
	}

	private void setIsLoading(boolean value) {
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		// Hides the list while loading and restores it afterwards; INVISIBLE keeps its layout
		// space.
		linksList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindLinksView() {
		usefulLinks = application().applicationProxy().usefulLinks();

		if (adapter == null) {
			ListViewAdapter adapter = new ListViewAdapter(this,
					R.layout.link_item_renderer, application()
							.applicationProxy().usefulLinks(), itemRenderer);

			linksList.setAdapter(adapter);
		}

		setIsLoading(false);
	}

	private OnItemClickListener onListItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Link link = (Link) parent.getItemAtPosition(position);

			Intent browserIntent = new Intent();
			// ACTION_VIEW with CATEGORY_BROWSABLE and the link's URL as data lets the system pick
			// a browser or another app that can open the address.
			browserIntent.setAction(Intent.ACTION_VIEW);
			browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			browserIntent.setData(Uri.parse(link.getUrl()));

			startActivity(browserIntent);
		}
	};

	/**
	 * Holds a row's two text views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		public TextView titleView;
		public TextView descriptionView;
	}

	private ViewDelegate itemRenderer = new ViewDelegate() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				ListViewAdapter adapter) {
			ViewHolder view;
			// Only a fresh row is inflated and wired to a holder; a recycled row gets its holder
			// back from the tag.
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
				view.descriptionView = (TextView) convertView.findViewById(R.id.message);

				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}
			Link link = (Link) adapter.getItem(position);

			if (link != null) {

				view.titleView.setText(link.getLabel());
				// Html.fromHtml turns the description's markup into styled text for the TextView.
				view.descriptionView.setText(Html.fromHtml(link.getDescription()));
				// GONE, unlike INVISIBLE, removes the description's space, so rows without one
				// collapse to the title. It is set on each bind because rows are recycled.
				view.descriptionView.setVisibility(link.hasDescription() ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

	};
}
