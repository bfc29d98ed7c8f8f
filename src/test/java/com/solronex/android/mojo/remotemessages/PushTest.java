/*
 * Tests how the app handles incoming push broadcasts by sending them through the app with
 * Robolectric. One test sends a registration, then an unregistration, and checks both the feed
 * server's registrations and the stored preference. The other test turns SIMPLE_MESSAGE pushes
 * into notifications and checks the caption and the screen each notification opens.
 */
package com.solronex.android.mojo.remotemessages;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.Mojo;
import com.solronex.android.mojo.view.HomeView;
import com.solronex.android.mojo.view.team.ScheduleView;
import com.solronex.stubs.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The category is added so that receivers filtering on it accept the broadcast. Idling the
	 * main looper runs the receiver before this method returns.
	 */
	private static void deliver(Intent push) {
		Host.app().sendBroadcast(push.addCategory("com.solronex.android.alasu"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationIsStoredAndSentToTheRegistrationService() throws Exception {
		final FeedServer server = Host.serve();
		Mojo app = Host.app();
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-42"));
		// Posting to the registration service finishes later than the broadcast, so the test polls
		// until the server's registrations record the call.
		Host.until(() -> server.registrations.contains("register=device-42"));
		assertEquals("device-42", app.getSharedPreferences(app.getPackageName(), 0).getString("registration_id_2", ""));

		// The "unregistered" extra reverses the registration: the server sees
		// "unregister=device-42" and the stored key is removed.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "device-42"));
		Host.until(() -> server.registrations.contains("unregister=device-42"));
		assertFalse(app.getSharedPreferences(app.getPackageName(), 0).contains("registration_id_2"));
	}

	/**
	 * Extras come as alternating key/value pairs, so ("title", "Game day") becomes extra
	 * title=Game day; an odd count throws ArrayIndexOutOfBoundsException. Every message is read
	 * back from notification id 123, so each call returns the newest message, which replaces the
	 * one before.
	 */
	private static Notification message(String... extras) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "SIMPLE_MESSAGE");
		for (int i = 0; i < extras.length; i += 2) {
			push.putExtra(extras[i], extras[i + 1]);
		}
		deliver(push);
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(123);
	}

	@Test
	public void aMessageBecomesANotificationOpeningTheScreenItsActionNames() {
		Notification note = message("title", "Game day", "message", "Tip-off at 8", "action", "schedule", "sport", "mbball");
		// The RemoteViews are inflated into a throwaway FrameLayout only to read the caption text.
		TextView caption = (TextView) note.contentView.apply(Host.app(), new FrameLayout(Host.app())).findViewById(R.id.caption);
		assertEquals("Tip-off at 8", caption.getText().toString());
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ScheduleView.class.getName(), opens.getComponent().getClassName());
		assertEquals("mbball", opens.getStringExtra("sport"));
		// A second message with empty text still carries its own sport extra into the opened
		// screen.
		Notification next = message("title", "Match day", "message", "", "action", "schedule", "sport", "wsoc");
		assertEquals("wsoc", shadowOf(next.contentIntent).getSavedIntent().getStringExtra("sport"));

		// An action with no matching screen falls back to HomeView.
		Intent home = shadowOf(message("title", "Hello", "message", "", "action", "unknown").contentIntent).getSavedIntent();
		assertEquals(HomeView.class.getName(), home.getComponent().getClassName());
	}
}
