/*
 * Robolectric tests of the ad slot on two screens, both served from stubs/data. On NewsView the
 * slot ends up with a disabled first child plus a WebImageView that opens the ad's link. On
 * ScheduleView for mbball, the ad SDK view is the only child and becomes enabled.
 */
package com.solronex.android.mojo.ads;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.github.droidfu.widgets.WebImageView;
import com.google.ads.AdView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;
import com.solronex.android.mojo.view.news.NewsView;
import com.solronex.android.mojo.view.team.ScheduleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void theAppsOwnAdShowsAsAnImageThatOpensItsLink() throws Exception {
		NewsView news = Host.start(NewsView.class);
		final ViewGroup ad = (ViewGroup) news.findViewById(R.id.ad);
		// Waits for the image to be added next to the slot's first child.
		Host.until(() -> ad.getChildCount() == 2);
		// The first child stays disabled while the app's own ad image shows.
		assertFalse(ad.getChildAt(0).isEnabled());
		WebImageView image = (WebImageView) ad.getChildAt(1);
		assertEquals("http://localhost:8765/images/gold.png", image.getImageUrl());
		image.performClick();
		// The click starts a VIEW intent for the ad's link, which the activity's shadow records
		// instead of launching.
		Intent link = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost:8765/tickets", link.getDataString());

		// turning off every location provider while the manager listens
		LocationManager location = (LocationManager) news.getSystemService(Context.LOCATION_SERVICE);
		// Disables each provider in turn. The idle below runs whatever that posts to the main
		// looper, and the test passes as long as nothing throws.
		for (String provider : location.getAllProviders()) {
			shadowOf(location).setProviderEnabled(provider, false);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutAnAdTheAdSdkIsAsked() throws Exception {
		ScheduleView schedule = Host.start(ScheduleView.class, "sport", "mbball");
		final AdView adMob = (AdView) ((ViewGroup) schedule.findViewById(R.id.ad)).getChildAt(0);
		// Waits for the SDK view to become enabled, then checks that no image child was added
		// beside it.
		Host.until(() -> adMob.isEnabled());
		assertEquals(1, ((ViewGroup) schedule.findViewById(R.id.ad)).getChildCount());
	}
}
