/*
 * Tests the home screen from start to finish. The screen is launched and loaded, then checked for
 * headlines, the score rotator and the live games button. After that, each section button is
 * clicked and the screen it opens is checked. A second test removes the active network and checks
 * that an alert is shown but loading still completes.
 */
package com.solronex.android.mojo.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.view.gallery.AlbumView;
import com.solronex.android.mojo.view.news.NewsView;
import com.solronex.android.mojo.view.social.LinksView;
import com.solronex.android.mojo.view.social.SocialView;
import com.solronex.android.mojo.view.team.LiveGamesView;
import com.solronex.android.mojo.view.team.TeamsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

	@Test
	public void homeShowsHeadlinesScoresLiveGamesAndOpensEverySection() throws Exception {
		// Host.loaded is called again after a refresh, and afterwards the news list is visible
		// again, so it returns only after loading has ended.
		final HomeView home = Host.start(HomeView.class);
		Host.loaded(home);
		// The live games button becomes visible separately from the main load, so it is polled
		// for.
		Host.until(() -> home.findViewById(R.id.live_games_button).getVisibility() == View.VISIBLE);
		// With connectivity present, no alert is shown; the second test covers the opposite case.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ListView news = (ListView) home.findViewById(R.id.news_list);
		assertEquals(4, news.getAdapter().getCount());
		assertTrue(Host.texts(home).contains("Falcons Top Rivals 78-70\nMEN'S BASKETBALL\n"));
		assertTrue(Host.texts(home).contains("vs Eastbrook\nMEN'S BASKETBALL\nW 78-70\n"));
		// Next moves from the first score to "@ Southgate", and previous returns to "vs
		// Eastbrook".
		home.findViewById(R.id.next_score_button).performClick();
		assertTrue(Host.texts(home).contains("@ Southgate\nWOMEN'S SOCCER\nL 1-2\n"));
		home.findViewById(R.id.prev_score_button).performClick();
		assertTrue(Host.texts(home).contains("vs Eastbrook"));

		ShadowActivity shadow = shadowOf(home);
		// buttons[i] must open screens[i]; both news buttons open NewsView. getNextStartedActivity
		// consumes each intent, so the loop checks them in click order.
		int[] buttons = { R.id.news_button, R.id.more_news_button, R.id.teams_button, R.id.gallery_button,
				R.id.social_button, R.id.links_button, R.id.live_games_button };
		Class<?>[] screens = { NewsView.class, NewsView.class, TeamsView.class, AlbumView.class,
				SocialView.class, LinksView.class, LiveGamesView.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
		// Item position 1 opens the article with articleId "id1".
		news.performItemClick(null, 1, 1);
		assertEquals("id1", shadow.getNextStartedActivity().getStringExtra("articleId"));

		// Refresh hides the news list until the reload finishes, after which the rotator holds 3
		// children.
		shadow.clickMenuItem(R.id.refresh);
		assertEquals(View.GONE, news.getVisibility());
		Host.loaded(home);
		assertEquals(View.VISIBLE, news.getVisibility());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.rotator)).getChildCount());
		shadow.clickMenuItem(R.id.settings);
		// Settings is started for a result, which is the request SettingsTest replays with
		// receiveResult.
		Intent settings = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ApplicationPreferencesView.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void homeAlertsWithoutConnectivityAndStillLoads() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		HomeView home = Host.start(HomeView.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Host.loaded(home);
		assertTrue(home.findViewById(R.id.next_score_button).isEnabled());
	}
}
