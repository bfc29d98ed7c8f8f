/*
 * A JUnit method that drives one screen end to end under Robolectric. It starts FeedServer on a
 * data folder, picks the activity by a system property, runs the main looper until loading ends,
 * and then prints the visible texts and writes a PNG of the window. Host supplies both the loading
 * check and the text walk. The server is stopped in finally, whatever fails along the way.
 */
package com.solronex.android.mojo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solronex.stubs.FeedServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the host here: the feed service stand-in on -Dfeed.data, then
 * the activity -Dscreen with the string extras -Dextras=key=value,... It prints the texts the
 * screen shows and writes target/screens/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		FeedServer server = new FeedServer(new File(System.getProperty("feed.data", "stubs/data")), FeedServer.PORT);
		try {
			String screen = System.getProperty("screen", "HomeView");
			Intent intent = new Intent();
			// Matches the activity by its name suffix in the manifest. If several names match, the
			// last one wins. If none matches, the Intent has no component, getComponent() below
			// returns null, and start fails with a NullPointerException.
			for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
					.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
				if (info.name.endsWith("." + screen)) {
					intent.setClassName(info.packageName, info.name);
				}
			}
			for (String pair : System.getProperty("extras", "").split(",")) {
				if (pair.contains("=")) {
					// Splits each pair at its first '=', so "q=a=b" becomes key q with value
					// "a=b". Entries without '=', including the empty default, are skipped.
					intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
			View root = activity.getWindow().getDecorView();
			// The whole wait is capped at ten seconds.
			long end = System.currentTimeMillis() + 10000;
			long settle = 0;
			// The loop runs until the cap, or until 500 ms after the first pass that found no
			// progress bar showing; settle stays 0 until that pass. For example, if loading ends
			// at 1.2 s, looping continues until about 1.7 s, so work posted just after loading
			// still runs before the texts are read.
			while (System.currentTimeMillis() < end && (settle == 0 || System.currentTimeMillis() < settle)) {
				shadowOf(activity.getMainLooper()).idle();
				Thread.sleep(50);
				if (settle == 0 && !Host.loading(root)) {
					// settle is set only once, so a progress bar that reappears during the 500 ms
					// does not extend the wait.
					settle = System.currentTimeMillis() + 500;
				}
			}
			System.out.print(Host.texts(activity));
			// createBitmap throws if the width or height is 0, so this depends on the decor view
			// already having been laid out by setup().
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/screens/" + screen + ".png");
			// Creates target/screens if it is missing. mkdirs returns false when the folder
			// already exists, and that result is ignored.
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Wrote " + png);
		} finally {
			// Stops the server even when the screen fails to start, which frees the feed port for
			// the next run.
			server.stop();
		}
	}
}
