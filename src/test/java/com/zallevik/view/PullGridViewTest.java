/*
 * Checks PullGridView's two callbacks: onLoadMore when the inner grid reaches its last item, and
 * onRefresh when the pull frame is dragged down while the grid is at the top. calls records each
 * callback in order, so a single string comparison checks both order and count.
 */
package com.zallevik.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zallevik.AppTestCase;
import com.zallevik.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PullGridViewTest extends AppTestCase {

	/**
	 * A fresh list for each test instance, filled by the listener set in the test.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** Drags the view down by 600 px and lets go. */
	private static void pull(View view) {
		// Every event shares one down time. Moves run from y 50 to 650 in 50 px steps, and the up
		// comes at 650, so loop(500) gives the refresh time to run.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 50; y <= 650; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
		loop(500);
	}

	@Test
	public void refreshesWhenPulledAtTopAndAsksForMoreAtItsEnd() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullGridView view = new PullGridView(a);
		a.setContentView(view);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			items.add("item " + i);
		}
		view.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, items));
		view.setOnPullListener(new PullGridView.OnPullListener() {
			public void onRefresh(GridView grid) {
				calls.add("refresh");
			}

			public void onLoadMore(GridView grid) {
				calls.add("more");
			}
		});
		loop(100);
		// Showing 60 items at the top fires neither callback.
		assertEquals("[]", calls.toString());

		GridView grid = (GridView) view.findViewById(R.id.gv_goods);
		// Selecting the last of the 60 items, index 59, reaches the end and asks for more once.
		grid.setSelection(59);
		loop(100);
		assertEquals("[more]", calls.toString());
		pull(view.getPtrFrame()); // not at the top: no refresh
		assertEquals("[more]", calls.toString());

		// Back at the top, the same pull now refreshes, and no second load-more is recorded.
		grid.setSelection(0);
		loop(100);
		pull(view.getPtrFrame());
		assertEquals("[more, refresh]", calls.toString());
	}
}
