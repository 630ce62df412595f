/*
 * Runs the app's real launch path in Robolectric and reports what the home screen shows. Unless a
 * server address is already set, it starts an ApiServer and points MyVolley's property at it. It
 * then builds the launcher activity, lets the splash delay pass, builds the MainActivity the
 * splash started, and pumps the main looper until the home list fills. Finally it prints the city,
 * tab labels and section names, and renders 60 frames of the window into a PNG.
 */
package com.zallevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;


import com.zallevik.bean.Stuff;
import com.zallevik.provider.http.MyVolley;
import com.zallevik.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/**
 * Starts the app in its host (Robolectric) as a launcher would, against the API replacement, prints
 * what the home screen shows and saves it as target/start-screen.png. Not a test: run it with
 * `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty(MyVolley.SERVER_PROPERTY) == null) {
			// Port 0 lets the server take a free port, which getPort reads back to build the
			// address.
			ApiServer server = ApiServer.start(0);
			System.setProperty(MyVolley.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
		}
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity comes from the package's launch intent rather than being named, so
		// this follows whatever activity the manifest declares for launch.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Six seconds of main-looper time let any delayed start by the splash fire before the next
		// started activity is read back.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		ListView list = (ListView) main.findViewById(R.id.listView);
		long end = System.currentTimeMillis() + 15000;
		// The loop waits until the adapter holds rows beyond its header views and at least 3
		// seconds have passed (end minus 12000), but never more than 15 seconds in all; for
		// example, rows arriving at 1 s still wait until 3 s.
		while ((list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()
				|| System.currentTimeMillis() < end - 12000) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		System.out.println("City: " + ((TextView) main.findViewById(R.id.city_text)).getText());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bottom_tab_bar);
		StringBuilder line = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			line.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
		}
		System.out.println(line);
		// Adapter positions below getHeaderViewsCount belong to header views, so sections start
		// there.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			System.out.println("Section: " + ((Stuff) list.getAdapter().getItem(i)).pname);
		}

		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Frames as a display would draw them, so scrolls that advance while drawing (the banner's) end.
		for (int frame = 0; frame < 60; frame++) {
			root.draw(new Canvas(bitmap));
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png.getAbsolutePath());
	}
}
