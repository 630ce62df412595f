/*
 * Exercises the city picker in two tests. One opens it from the main screen's city text, taps 上海
 * and hands the picker's result back to MainActivity, then checks the title bar and the saved
 * location. The other touches the letter index and checks the list jump and the letter overlay,
 * which hides again later.
 */
package com.zallevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.util.ConfigUtil;

import org.junit.Test;

import java.util.Arrays;

public class CityAcitvityTest extends AppTestCase {

	@Test
	public void pickedCityGoesToTitleBarAndIsSaved() throws Exception {
		ConfigUtil.setLocation(app(), "福州");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.city_text).performClick();
		Activity picker = follow(main);
		loop(100);
		ListView list = (ListView) picker.findViewById(R.id.lv_citys);
		assertEquals(Arrays.asList("热门", "北京", "上海"), texts(list).subList(0, 3));
		draw(picker);
		// Row 2 is 上海, after the 热门 header and 北京.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver activity results by itself, so the picker's result code and
		// intent are passed to main against the intent it started for a result.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("上海", ((TextView) main.findViewById(R.id.city_text)).getText().toString());
		assertEquals("上海", ConfigUtil.getLocation(app()));
	}

	@Test
	public void letterJumpsToItsSectionWithOverlay() throws Exception {
		CityAcitvity picker = open(CityAcitvity.class);
		loop(100);
		View index = picker.findViewById(R.id.lv_index);
		ListView list = (ListView) picker.findViewById(R.id.lv_citys);
		View overlay = picker.findViewById(R.id.rl_overlay);
		// 19 letters: 热 A B C D F G H J K L N Q S T W X Y Z; H is the 8th
		float y = index.getHeight() * 7.5f / 19;
		long now = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		loop(100);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("H", ((TextView) picker.findViewById(R.id.tv_overlay)).getText().toString());
		// after 热门's 9 rows and A to G's 21
		assertEquals(30, list.getFirstVisiblePosition());
		assertEquals(Arrays.asList("H", "杭州"), texts(list).subList(0, 2));
		loop(1500);
		assertEquals(View.GONE, overlay.getVisibility());
	}
}
