/*
 * Turns a pushed message rebroadcast by C2DMReceiver into a status-bar notification. Only messages
 * whose type extra is SIMPLE_MESSAGE are shown, in a custom layout filled from the title and
 * message extras. The action extra picks which screen opens when the notification is tapped.
 */
package com.solronex.android.mojo.remotemessages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.view.HomeView;
import com.solronex.android.mojo.view.news.NewsItemView;
import com.solronex.android.mojo.view.team.RosterView;
import com.solronex.android.mojo.view.team.ScheduleView;

public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("type").equals("SIMPLE_MESSAGE")) {
			
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// The title also serves as the ticker text.
			Notification note = new Notification(R.drawable.icon, intent.getStringExtra("title"), System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
			contentView.setImageViewResource(R.id.icon, R.drawable.icon);
			contentView.setTextViewText(R.id.title, intent.getStringExtra("title"));
			contentView.setTextViewText(R.id.caption, intent.getStringExtra("message"));
			note.contentView = contentView;

			// Open the screen matching the message's action when tapped. FLAG_UPDATE_CURRENT puts this
			// message's extras, such as its sport, in place of the last one's.
			Intent notificationIntent = getNewIntentForMessageAction(context, intent);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			note.contentIntent = contentIntent;
			// Auto-cancel removes the notification once it is tapped.
			note.flags |= Notification.FLAG_AUTO_CANCEL;

			// A fixed id means each new message replaces the previous notification rather than
			// adding another.
			nm.notify(Mojo.NOTIFICATION_ID_PUSH, note);
		}
	}

	private Intent getNewIntentForMessageAction(Context context, Intent msgIntent) {
		Intent newIntent;
		String action = msgIntent.getStringExtra("action");
		// A missing or unknown action opens HomeView, and story opens NewsItemView with no extras.
		// Schedule and roster forward the sport extra, which may be null.
		if (action == null) {
			newIntent = new Intent(context, HomeView.class);
		} else if (action.equals("story")) {
			newIntent = new Intent(context, NewsItemView.class);
		} else if (action.equals("schedule")) {
			newIntent = new Intent(context, ScheduleView.class);
			newIntent.putExtra("sport", msgIntent.getStringExtra("sport"));
		} else if (action.equals("roster")) {
			newIntent = new Intent(context, RosterView.class);
			newIntent.putExtra("sport", msgIntent.getStringExtra("sport"));
		} else {
			newIntent = new Intent(context, HomeView.class);
		}

		return newIntent;
	}

}
