/*
 * Tests the settings screen and the tab navigator. The settings test takes the settings request
 * from the home menu, changes the preferences, and replays the result to HomeView. It then checks
 * that the live stats service is stopped (clearing notification 122) or started again, and that
 * the started service posts that notification once the refresh interval has passed. The tab test
 * checks the label and content of each tab in order.
 */
package com.solronex.android.mojo.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.TabHost;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.service.LiveStatsFeedService;
import com.solronex.android.mojo.view.news.NewsView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	@SuppressWarnings("deprecation")
	public void leavingSettingsStopsOrStartsTheLiveStatsService() throws Exception {
		HomeView home = Host.start(HomeView.class);
		ShadowActivity shadow = shadowOf(home);
		shadow.clickMenuItem(R.id.settings);
		// The same request intent builds the preferences activity and is later passed to
		// receiveResult, tying the result to that request.
		Intent request = shadow.getNextStartedActivityForResult().intent;
		ApplicationPreferencesView settings = Robolectric.buildActivity(ApplicationPreferencesView.class, request).setup().get();
		((ListPreference) settings.findPreference(home.getString(R.string.live_stats_refresh_key))).setValue("30");
		CheckBoxPreference enabled = (CheckBoxPreference) settings.findPreference("enable_live_stats_service");
		assertTrue(enabled.isChecked());
		assertTrue(settings.findPreference(home.getString(R.string.remote_messages_refresh_key)) != null);
		enabled.setChecked(false);
		settings.finish();

		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 122 is posted first so the test can see that stopping the service clears
		// it.
		notifications.notify(122, new Notification());
		// The result code is RESULT_CANCELED in both cases, so the stop or start decision follows
		// the checkbox value rather than the code.
		shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(LiveStatsFeedService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, shadowOf(notifications).size());
		// Clearing the recorded services ensures the next getNextStartedService sees only the
		// restart.
		shadowOf(Host.app()).clearStartedServices();

		enabled.setChecked(true);
		shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(LiveStatsFeedService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		// The service is created directly. After 30 seconds of looper time, notification 122
		// appears.
		Robolectric.buildService(LiveStatsFeedService.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Host.until(() -> shadowOf(notifications).getNotification(122) != null);
	}

	@Test
	public void tabsHoldHomeAndNews() throws Exception {
		TabHost tabs = Host.start(NavigatorView.class).getTabHost();
		// The tab with tag "home" is current at launch; index 0 is Home and index 1 is News.
		assertEquals("home", tabs.getCurrentTabTag());
		Class<?>[] screens = { HomeView.class, NewsView.class };
		String[] labels = { "Home", "News" };
		for (int i = 0; i < 2; i++) {
			tabs.setCurrentTab(i);
			TabHost.TabSpec tab = shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag());
			assertEquals(labels[i], shadowOf(tab).getIndicatorLabel());
			assertEquals(screens[i].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		}
	}
}
