/*
 * Tests the home screen widget. The configuration test sets the refresh option and checks the two
 * alarms it schedules for the widget and the OK result, then checks that deleting the widget
 * cancels those alarms. The display test creates a widget, waits for the first headline, and steps
 * items with UPDATE_ITEM broadcasts. It then switches to scores and checks the wrap-around of the
 * stored "nextIndex", and finally checks that deletion empties the "com.mojo" preferences.
 */
package com.solronex.android.mojo.view.homescreen;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void configurationSchedulesTheItemAndFeedAlarms() throws Exception {
		// Widget id 7 is the id that every alarm and the result intent must carry back.
		Intent configure = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE")
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		DataModel screen = Robolectric.buildActivity(DataModel.class, configure).setup().get();
		((ListPreference) screen.findPreference(screen.getString(R.string.auto_refresh_options_key))).setValue("900");
		// Pressing back saves the configuration, schedules the alarms and sets the result.
		screen.onBackPressed();

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_FEED.equals(fired.getAction()) ? 900000 : 10000,
					alarm.getIntervalMs());
			assertEquals(7, fired.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		// Deleting widget 7 cancels both of its alarms.
		Host.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setClass(Host.app(), HomeScreenWidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	private static String shown(ShadowAppWidgetManager widgets, int id, int view) {
		return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
	}

	private static void broadcast(String action, int id) {
		// Every broadcast carries mode=scores, yet the first two below still show headlines, so
		// this extra alone does not switch the widget's mode.
		Host.app().sendBroadcast(new Intent(action).setClass(Host.app(), HomeScreenWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }).putExtra("mode", "scores"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void widgetShowsHeadlinesOrScoresCyclesItemsAndCleansUpOnDelete() throws Exception {
		Host.serve();
		final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
		// a host that builds the widget from its last views each time, as after a launcher restart
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// Creating the widget starts its first load, which fills the title asynchronously.
		final int id = widgets.createWidget(HomeScreenWidgetProvider.class, R.layout.homescreen_widget);
		Host.until(() -> shown(widgets, id, R.id.title).equals("Falcons Top Rivals 78-70"));
		assertEquals("MEN'S BASKETBALL", shown(widgets, id, R.id.caption));
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.loading_holder).getVisibility());

		// The first update shows item 0 again and the second shows item 1, leaving nextIndex at 2.
		broadcast(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, id);
		assertEquals("Falcons Top Rivals 78-70", shown(widgets, id, R.id.title));
		broadcast(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, id);
		assertEquals("Soccer Advances to Semifinal", shown(widgets, id, R.id.title));

		// Clicking scores switches the widget to scores mode, and the first score appears after
		// loading.
		widgets.getViewFor(id).findViewById(R.id.scores).performClick();
		Host.until(() -> shown(widgets, id, R.id.title).equals("vs Eastbrook"));
		assertEquals("W 78-70", shown(widgets, id, R.id.date));
		// the next index carries over from headlines mode
		broadcast(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, id);
		// Index 2 shows "vs Bowl Game", and the next update wraps to "vs Eastbrook", so that is
		// the last score.
		assertEquals("vs Bowl Game", shown(widgets, id, R.id.title));
		broadcast(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, id);
		assertEquals("vs Eastbrook", shown(widgets, id, R.id.title));
		// a stored index past the end shows the last item, then starts over
		Host.app().getSharedPreferences("com.mojo", 0).edit().putInt("nextIndex", 7).commit();
		broadcast(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, id);
		assertEquals("vs Bowl Game", shown(widgets, id, R.id.title));
		// After showing the last item, the out-of-range index is reset to 0.
		assertEquals(0, Host.app().getSharedPreferences("com.mojo", 0).getInt("nextIndex", -1));
		// an empty stored feed shows no item and starts over
		Host.app().getSharedPreferences("com.mojo", 0).edit().putString("scores", "{\"scores\":[]}").putInt("nextIndex", 1).commit();
		broadcast(HomeScreenWidgetProvider.MOJO_WIDGET_UPDATE_ITEM, id);
		// With no scores, nextIndex is reset to 0.
		assertEquals(0, Host.app().getSharedPreferences("com.mojo", 0).getInt("nextIndex", -1));

		Host.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setClass(Host.app(), HomeScreenWidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the widget removes every key in "com.mojo".
		assertTrue(Host.app().getSharedPreferences("com.mojo", 0).getAll().isEmpty());
	}
}
