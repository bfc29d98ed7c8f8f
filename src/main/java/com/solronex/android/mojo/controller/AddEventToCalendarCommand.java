/*
 * Inserts the calendar event values carried in the notification into the Android calendar provider
 * and, on success, sends a notification carrying the "event added" message string.
 */
package com.solronex.android.mojo.controller;

import android.content.ContentValues;
import android.net.Uri;

import com.solronex.android.alasu.R;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.logging.Logger;

public class AddEventToCalendarCommand extends Command {

	@Override
	public void execute(Notification note) {
		ContentValues event = (ContentValues) note.getBody();
		Uri eventsUri = Uri.parse("content://com.android.calendar/events");
		// The provider returns the new row's URI, or null when it did not add the row; a null
		// result is only logged, and the user notification is then skipped.
		Uri insertionUri = this.application().getContentResolver().insert(eventsUri, event);
		if (insertionUri == null) {
			Logger.info("The calendar did not add the event");
			return;
		}
		Logger.info(insertionUri.toString());

		// All good...notify the user...
		this.sendNotification(this.application().getString(R.string.notification_eventAddedToCalendar));
	}

}
