package com.zallevik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallevik.control.UserControler;
import com.zallevik.provider.db.DBHelper;
import com.zallevik.provider.http.MyVolley;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Runs each test against a fresh API replacement started in-process, with the app pointed at it,
 * and forgets the app's per-process singletons, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		System.setProperty(MyVolley.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
		for (String p : new String[] {"baidu.location.lat", "baidu.location.lng", "baidu.location.city",
				"sharesdk.QQ", "sharesdk.Wechat"}) {
			System.clearProperty(p);
		}
		restartProcess();
	}

	/**
	 * Ends the test's work as the end of its process would: answers still in flight are dropped
	 * and images still loading are given up, so no callback of this test runs in the next one.
	 */
	@After
	public void stopServer() {
		MyVolley.getRequestQueue().cancelAll(request -> true);
		MyVolley.getRequestQueue().stop();
		ImageLoader.getInstance().destroy();
		server.stop();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Drops DBHelper's and UserControler's instances, so they load again from storage. */
	protected static void restartProcess() throws Exception {
		for (Class<?> c : new Class<?>[] {DBHelper.class, UserControler.class}) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Runs the main looper's due tasks, then moves its clock on by the given time. Unlike
	 * ShadowLooper.idle(), this ends when a task keeps posting itself, as ultra-ptr's scroll does
	 * until the clock moves.
	 */
	protected static void loop(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t <= millis; t += 10) {
			for (int i = 0; i < 500 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		}
	}

	/** Runs the main looper while the app's requests and image loads come back, until done. */
	protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			loop(0);
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Lets requests in flight settle for a moment. */
	protected static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 500;
		waitFor("settle", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/**
	 * Runs the main looper until no task is due, moving the clock on only while a task keeps
	 * posting itself, so that Robolectric's own idling in open() can end.
	 */
	protected static void drain() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500; i++) {
			for (int n = 0; n < 500 && !looper.isIdle(); n++) {
				looper.runOneTask();
			}
			if (looper.isIdle()) {
				return;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		}
	}

	/**
	 * Runs a step that idles the main looper inside Robolectric (an activity's set-up, pause or
	 * resume) with the app's request queue stopped: an answer delivered inside that idle can start
	 * ultra-ptr's scroll, which posts itself until the clock moves, so the idle would never end.
	 */
	protected static <T> T held(Callable<T> step) throws Exception {
		drain();
		RequestQueue queue = MyVolley.getRequestQueue();
		queue.stop();
		try {
			return step.call();
		} finally {
			queue.start();
		}
	}

	protected static <T extends Activity> T open(final Class<T> cls, final Intent intent) throws Exception {
		return held(() -> Robolectric.buildActivity(cls, intent).setup().get());
	}

	protected static <T extends Activity> T open(Class<T> cls) throws Exception {
		return open(cls, new Intent(app(), cls));
	}

	/** Opens the Activity that the given one started last, as the system would. */
	protected static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			fail("nothing was started");
		}
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return open(cls, next);
	}

	/** Draws the Activity's window twice, as a display draws its frames. */
	protected static void draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		root.draw(new Canvas(bitmap));
	}

	/** The texts of every shown TextView below the view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
