/*
 * Static helpers shared by the tests and by AppLauncher. serve and start keep one FeedServer per
 * JVM in static fields and restart it only when a different data folder is requested. servedApp
 * records which application object the current serving was done for, so start serves stubs/data by
 * default once per test. until and loaded pump the main looper up to a timeout, while loading,
 * texts and collect walk the view tree looking for progress bars and visible text. Listener is a
 * MojoActivity that records the notifications it receives.
 */
package com.solronex.android.mojo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.stubs.FeedServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: the feed service stand-in on a data folder, the main looper run until
 * the app's background loads have come back, and what a screen shows.
 */
public final class Host {

	public static final File DATA = new File("stubs/data");

	/**
	 * Shared by every test in the JVM. A new server is created only when a different folder is
	 * requested.
	 */
	private static FeedServer server;
	private static File serving;
	/**
	 * Robolectric gives each test a fresh application object, so comparing against this field
	 * tells whether the current test has already called serve.
	 */
	private static Mojo servedApp;

	/** Serves the given data folder on the app's feed port, for the rest of this test. */
	public static FeedServer serve(File dataDir) throws IOException {
		servedApp = app();
		// A folder that was served before keeps the running server, even if it was started by an
		// earlier test. File.equals compares paths, not contents.
		if (!dataDir.equals(serving)) {
			if (server != null) {
				// The old server is stopped first so the new one can bind the same port.
				server.stop();
			}
			server = new FeedServer(dataDir, FeedServer.PORT);
			serving = dataDir;
		}
		return server;
	}

	/** A new data folder holding the given files, as name, content pairs. */
	public static File folder(String... files) throws IOException {
		// Each call creates a new temporary directory, so its path never equals serving and serve
		// always starts a fresh server for it.
		File dir = Files.createTempDirectory("feeds").toFile();
		// Arguments are name/content pairs, and an odd count makes files[i + 1] throw
		// ArrayIndexOutOfBoundsException. For example, folder("a.json", "{}") writes a single file
		// a.json containing {}.
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return dir;
	}

	public static FeedServer serve() throws IOException {
		return serve(DATA);
	}

	public static Mojo app() {
		return (Mojo) RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts a screen as Android would, with string extras given as key, value pairs. Unless the
	 * test chose a data folder, stubs/data is served.
	 */
	public static <T extends Activity> T start(Class<T> screen, String... extras) throws IOException {
		// Serves stubs/data only when this test's application has not called serve yet, so a test
		// that served its own folder first keeps that folder.
		if (servedApp != app()) {
			serve();
		}
		Intent intent = new Intent(app(), screen);
		// Extras follow the same pairing as folder: a key at each even index, with its value right
		// after it.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() drives the activity through create, start, resume and visible, so the screen is
		// showing when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked after each idle, so tasks posted by finished background work
		// run first. The 10 ms sleep gives those threads time to post.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		// Fails the test instead of returning, so a caller never continues after a condition that
		// did not hold.
		fail("timed out waiting for the app");
	}

	/** Runs the main looper until no progress bar of the screen is shown. */
	public static void loaded(final Activity activity) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !loading(activity.getWindow().getDecorView());
			}
		});
	}

	/**
	 * Searches depth-first and returns true at the first shown ProgressBar. isShown also requires
	 * every ancestor to be visible.
	 */
	public static boolean loading(View view) {
		if (view instanceof ProgressBar && view.isShown()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (loading(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text of each shown TextView, one a line, list rows included once laid out. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String texts(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Forces a measure and layout at the window's current size, so adapter-backed lists build
		// their rows before the tree is walked.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		return texts(root);
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view prunes its whole subtree, because isShown is false for every descendant
		// too.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped, so labels that have not been filled yet add no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** A screen that lists the given names and records those it is sent. */
	public static class Listener extends MojoActivity {
		/**
		 * Static so a test can set it before building the activity, which then reads it through
		 * listNotifications. It stays set for later tests in the same JVM.
		 */
		public static String[] names = {};
		/**
		 * Holds names in arrival order. MojoTest shows that only the names listed by
		 * listNotifications arrive here.
		 */
		public final List<String> handled = new ArrayList<String>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public String[] listNotifications() {
			return names;
		}

		@Override
		public void handleNotification(Notification note) {
			handled.add(note.getName());
		}
	}
}
