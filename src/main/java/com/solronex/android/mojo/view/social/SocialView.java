/*
 * Shows the fan buzz social feed from the application proxy and lets a long press reply to or
 * retweet a message. On create, if the proxy reports that fan buzz is available, it binds the
 * cached feed when it has items. Otherwise it shows the progress bar and sends the load command,
 * and the fanBuzzLoaded notification then triggers the bind. A long press stores the pressed
 * message and shows a two-choice dialog, whose click listener builds the tweet text and passes it
 * to share. The refresh menu item resends the load command.
 */
package com.solronex.android.mojo.view.social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solronex.media.Message;
import com.solronex.media.SocialFeed;
import com.solronex.util.DateUtil;
import com.ocpsoft.pretty.time.PrettyTime;

import java.util.Date;

public class SocialView extends MojoActivity implements OnItemLongClickListener {
	private ListView socialList;
	private ProgressBar progressBar;
	SocialFeed socialFeed;
	ListViewAdapter adapter;
	private ActionBar actionBar;
	
	private Message selectedMessage;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final int TWITTER_ACTION_DIALOG = 100;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.basic_list_layout);
		// Passing 0 sets no window animation style for this screen.
		getWindow().setWindowAnimations(0);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);

		actionBar = (ActionBar) findViewById(R.id.action_bar);
		// The subtitle reads "Loading..." until bindSocialView replaces it with the last-updated
		// time.
		actionBar.setValues("Fan Buzz", "Loading...");
		
		socialList = (ListView) findViewById(R.id.list);
		socialList.setOnItemLongClickListener(this);

		/* ADS INSTANTIATION */
		AdManager.InitializeAdInView(this);
		
		// When hasFanBuzz is false, nothing is bound or requested, so the list gets no adapter and
		// the subtitle keeps "Loading...".
		if (application().applicationProxy().hasFanBuzz()) {
			if (application().applicationProxy().fanBuzz() != null
					&& application().applicationProxy().fanBuzz().size() > 0) {
				bindSocialView();
			} else {
				setIsLoading(true);
				sendNotification(getString(R.string.command_loadFanBuzz));
			}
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
			sendNotification(getString(R.string.command_loadFanBuzz));
			break;
		default:
			super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
		// Kept in a field because the dialog's click listener runs later and reads the message
		// from here.
		selectedMessage  = (Message) adapter.getItemAtPosition(position);
		showDialog(TWITTER_ACTION_DIALOG);
		// Returning true consumes the long press.
		return true;
	}
	
	/**
	 * Order matters: the dialog listener maps index 0 to Reply and index 1 to Retweet.
	 */
	final CharSequence[] items = {"Reply", "Retweet"};

    /**
     * Android calls this only the first time an id is shown and reuses that dialog afterwards, so
     * the builder runs once; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case TWITTER_ACTION_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("I want to");
            
            builder.setItems(items, onDialogClickListener);
            
            dialog = builder.create();
            break;
        }
        
        return dialog;
    }
    
    private DialogInterface.OnClickListener onDialogClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
            // Nothing is shared if no message was stored before the dialog opened.
            if (selectedMessage != null) {
                if (item == 0) {
                    // For a reply, the author "fan" gives the text "@fan ", with a trailing space
                    // so the user can type after it.
                    share("Choose client", selectedMessage.getAuthor(), "", "@" + selectedMessage.getAuthor() + " ");
                } else if (item == 1) {
                    // For a retweet, the author "fan" and the message "hi" give "RT @fan hi".
                    share("Choose client", selectedMessage.getAuthor(), "", "RT @" + selectedMessage.getAuthor() + " " + selectedMessage.getMessage());
                }
            }
        }
    };

	@Override
	public String[] listNotifications() {
		String[] notifications = { getString(R.string.notification_fanBuzzLoaded) };
		return notifications;
	}

	@Override
	public void handleNotification(Notification note) {
		if (note.getName().equals(getString(R.string.notification_fanBuzzLoaded))) {
			bindSocialView();
		}
	}

	private void setIsLoading(boolean value) {
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		progressBar.setIndeterminate(value);
		socialList.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
	}

	private void bindSocialView() {
		socialFeed = application().applicationProxy().fanBuzz();

		if (adapter == null) {
			ListViewAdapter adapter = new ListViewAdapter(this,
					R.layout.social_item_renderer, application()
							.applicationProxy().fanBuzz(), itemRenderer);
			socialList.setAdapter(adapter);
		}
		
		// Unlike the news list, the subtitle stamps the time of binding, not a time taken from the
		// feed.
		actionBar.setSubTitle("Last Updated: " + DateUtil.formatDate(new Date(), "M/d/yy h:mm a"));
		
		setIsLoading(false);
	}

	/**
	 * Caches a row's author, message, avatar and date views in the row's tag, so recycled rows
	 * skip findViewById.
	 */
	static class ViewHolder {
		public TextView titleView;
		public TextView messageView;
		public WebImageView thumbnailView;
		public TextView dateTextView;
	}

	private ViewDelegate itemRenderer = new ViewDelegate() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				ListViewAdapter adapter) {
			ViewHolder view;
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
				view.messageView = (TextView) convertView
						.findViewById(R.id.message);
				view.thumbnailView = (WebImageView) convertView
						.findViewById(R.id.thumbnail);
				view.dateTextView = (TextView) convertView
						.findViewById(R.id.date);

				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}
			Message message = (Message) adapter.getItem(position);

			if (message != null) {
				PrettyTime pt = new PrettyTime();

				view.titleView.setText(message.getAuthor());
				// The message is rendered through Html.fromHtml, so markup in it shows as styled
				// text.
				view.messageView.setText(Html.fromHtml(message.getMessage()));
				view.dateTextView.setText(pt.format(message.getPubDate()));
				// The avatar's thumbnail URL is set on every bind, so a recycled row does not keep
				// another author's picture.
				view.thumbnailView.setImageUrl(message.getAvatar()
						.getThumbnail());
				view.thumbnailView.loadImage();
			}
			return convertView;
		}
	};

}
