/*
 * Robolectric tests of the Mojo application object: which services its startup launches, resending
 * a stored push registration, its boot receiver, command registration, notification routing, and
 * the calendar command. Each test gets a fresh application, with Host serving the feed data and
 * pumping the looper. The Command and ContentProvider classes nested here record, in static
 * fields, what the app calls on them.
 */
package com.solronex.android.mojo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.service.LiveStatsFeedService;
import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.stubs.FeedServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MojoTest {

	@Test
	public void startRegistersCommandsStartsLiveStatsAndRegistersForPush() throws Exception {
		Host.serve();
		final Mojo app = Host.app();
		ShadowApplication shadow = shadowOf(app);
		// The live-stats service must be started before the push REGISTER intent, because
		// getNextStartedService returns started services in order.
		assertEquals(LiveStatsFeedService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		Intent register = shadow.getNextStartedService();
		// This is an implicit service intent, which Robolectric would reject without
		// TargetSdkContextImpl.
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("push-sender@mail.example", register.getStringExtra("sender"));

		app.sendNotification(app.getString(R.string.command_loadSports));
		// Loading sports is asynchronous, and sports() stays null until the feed has been parsed.
		Host.until(() -> app.applicationProxy().sports() != null);
		assertEquals(4, app.applicationProxy().sports().size());
	}

	@Test
	public void startSendsTheStoredRegistrationIdAgain() throws Exception {
		final FeedServer server = Host.serve();
		Mojo app = Host.app();
		// The id is stored before onCreate runs again so that startup finds it. commit writes
		// synchronously.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("registration_id_2", "stored-id").commit();
		app.onCreate();
		// Waits until FeedServer has recorded a register=stored-id request.
		Host.until(() -> server.registrations.contains("register=stored-id"));
		int registerRequests = 0;
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
				registerRequests++;
			}
		}
		// The count covers both onCreate calls, the automatic one and the explicit one above, and
		// must still be 1.
		assertEquals(1, registerRequests);
	}

	@Test
	public void bootCompletedWakesTheAppThroughItsReceiver() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = Host.app().getPackageManager().queryBroadcastReceivers(boot, 0);
		// The manifest must route BOOT_COMPLETED to BootCompletedReceiver first. The broadcast
		// then runs that receiver, and the test passes as long as nothing throws.
		assertEquals(BootCompletedReceiver.class.getName(), receivers.get(0).activityInfo.name);
		Host.app().sendBroadcast(boot);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static class First extends Command {
		/**
		 * The counter is static because commands are registered by class, so it must outlive any
		 * single instance. The test resets it before registering.
		 */
		static int runs;

		public void execute(Notification note) {
			runs++;
		}
	}

	/**
	 * Runs of this subclass also add to First.runs, so a count of 1 shows that only one of the two
	 * registrations ran.
	 */
	public static class Second extends First {
	}

	@Test
	public void firstRegistrationWinsAndScreensGetOnlyTheNamesTheyList() {
		Mojo app = Host.app();
		First.runs = 0;
		app.registerCommand("test_command", First.class);
		app.registerCommand("test_command", Second.class);
		app.registerCommand(app.getString(R.string.command_loadSports), First.class);
		Host.Listener.names = new String[] { "test_command" };
		ActivityController<Host.Listener> controller = Robolectric.buildActivity(Host.Listener.class).setup();
		Host.Listener screen = controller.get();

		app.sendNotification("test_command");
		// other_name has no registered command and is not in the screen's list, so neither the
		// command count nor handled changes.
		app.sendNotification("other_name");
		assertEquals(1, First.runs);
		assertEquals(Arrays.asList("test_command"), screen.handled);
		// After destroy the screen no longer receives notifications, so handled keeps just one
		// entry.
		controller.destroy();
		app.sendNotification("test_command");
		assertEquals(1, screen.handled.size());
	}

	/**
	 * A minimal provider that keeps the last inserted values. Only insert does anything.
	 */
	public static class Calendar extends ContentProvider {
		static ContentValues inserted;

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			inserted = values;
			// Returns the insert URI with "1" appended as the new row.
			return Uri.withAppendedPath(uri, "1");
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void addEventToCalendarInsertsTheEventAndNotifies() {
		Mojo app = Host.app();
		// Registers this provider under the com.android.calendar authority, so the app's insert
		// reaches it.
		Robolectric.buildContentProvider(Calendar.class).create("com.android.calendar");
		Host.Listener.names = new String[] { app.getString(R.string.notification_eventAddedToCalendar) };
		Host.Listener screen = Robolectric.buildActivity(Host.Listener.class).setup().get();
		ContentValues event = new ContentValues();
		event.put("title", "Rivertown vs Northfield");

		// The ContentValues travel as the notification body. The command inserts them and then
		// sends the added notification, which the listening screen records.
		app.sendNotification(app.getString(R.string.command_addEventToCalendar), event);
		assertEquals("Rivertown vs Northfield", Calendar.inserted.getAsString("title"));
		assertEquals(Arrays.asList(app.getString(R.string.notification_eventAddedToCalendar)), screen.handled);
	}
}
