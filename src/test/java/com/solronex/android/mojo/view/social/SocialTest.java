/*
 * Tests the fan buzz list, the links list and the coach talk command. The buzz test long clicks
 * messages to reply and retweet through share intents, then refreshes. The links test opens a link
 * in a browser. The coach talk test sends the load command twice and counts the notifications a
 * listener screen receives.
 */
package com.solronex.android.mojo.view.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.Mojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	@Test
	public void fanBuzzListsMessagesRepliesAndRetweetsBySharingAndRefreshes() throws Exception {
		SocialView buzz = Host.start(SocialView.class);
		Host.loaded(buzz);
		// The expected text contains a literal ampersand.
		assertTrue(Host.texts(buzz).contains("falconfan92\nWhat a win last night! & on to the next one\n"));
		ListView list = (ListView) buzz.findViewById(R.id.list);

		// Long clicking a message opens a dialog. Option 0 builds a reply that starts with
		// "@author " and puts the author in EXTRA_EMAIL.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent reply = shadowOf(buzz).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("@falconfan92 ", reply.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "falconfan92" }, reply.getStringArrayExtra(Intent.EXTRA_EMAIL));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// Option 1 builds a retweet as "RT @author message".
		shadowOf(dialog).clickOnItem(1);
		Intent retweet = shadowOf(buzz).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("RT @falcon_mom Senior Day photos are up", retweet.getStringExtra(Intent.EXTRA_TEXT));

		// A refresh must end with the same message count as before.
		int messages = list.getAdapter().getCount();
		shadowOf(buzz).clickMenuItem(R.id.refresh);
		assertTrue(Host.loading(buzz.getWindow().getDecorView()));
		Host.loaded(buzz);
		assertEquals(messages, list.getAdapter().getCount());
	}

	@Test
	public void usefulLinksOpenInABrowser() throws Exception {
		LinksView links = Host.start(LinksView.class);
		Host.loaded(links);
		assertTrue(Host.texts(links).startsWith("Useful Links\nATHLETICS\nTickets\nTeam Store\n"));
		ListView list = (ListView) links.findViewById(R.id.list);
		// The first row hides its message view.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.message).getVisibility());
		list.performItemClick(null, 1, 1);
		Intent browser = shadowOf(links).getNextStartedActivity();
		// Links open as a browsable ACTION_VIEW with the link's URL as data.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("http://localhost:8765/store", browser.getDataString());
	}

	@Test
	public void coachTalkCommandLoadsTheCoachFeed() throws Exception {
		Host.serve();
		final Mojo app = Host.app();
		// The names are set before building the listener so that it handles only the
		// coach-talk-loaded notification.
		Host.Listener.names = new String[] { app.getString(R.string.notification_coachTalkLoaded) };
		Host.Listener screen = Robolectric.buildActivity(Host.Listener.class).setup().get();
		app.sendNotification(app.getString(R.string.command_loadCoachTalk));
		Host.until(() -> screen.handled.size() == 1);
		// Sending the command a second time gives a second notification, but the proxy still holds
		// one entry, so a reload replaces the list instead of appending to it.
		app.sendNotification(app.getString(R.string.command_loadCoachTalk));
		Host.until(() -> screen.handled.size() == 2);
		assertEquals(1, app.applicationProxy().coachTalk().size());
		assertEquals("coach_reed", app.applicationProxy().coachTalk().get(0).getAuthor());
		assertEquals("Proud of how we defended tonight", app.applicationProxy().coachTalk().get(0).getMessage());
	}
}
