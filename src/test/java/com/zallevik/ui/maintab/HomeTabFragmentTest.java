/*
 * Robolectric tests for the home tab of MainActivity. start() sets the location, builds the
 * activity and waits until the list holds its header views plus three section rows; it fills the
 * fields that the helpers and tests share, so it must run before them. The tests check the
 * header's banner, category pages and image strip, the section rows and the URL each tap opens,
 * that the banner pages by itself only while the activity is resumed, pull to refresh, and the
 * fail page with its retry. tap and opened resolve each started intent against the package manager
 * to tell the app's own screens from outside ones.
 */
package com.zallevik.ui.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Stuff;
import com.zallevik.provider.http.MyVolley;
import com.zallevik.ui.MainActivity;
import com.zallevik.util.ConfigUtil;
import com.zallevik.view.banner.AutoFlingPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeTabFragmentTest extends AppTestCase {

	/**
	 * These fields are set by start(); the fail-page test sets main and list itself, because its
	 * first load fails.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ListView list;
	private View header;

	private void start() throws Exception {
		ConfigUtil.setLocation(app(), "福州");
		controller = held(() -> Robolectric.buildActivity(MainActivity.class).setup());
		main = controller.get();
		list = (ListView) main.findViewById(R.id.listView);
		// The expected count is the number of header views plus the three home sections.
		waitFor("home sections", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 3);
		// With header views added, adapter position 0 is the header view itself, so this is the
		// header the list shows and not a new copy.
		header = list.getAdapter().getView(0, null, list);
	}

	/** Taps the view; gives the url it opened and the screen of the app that takes it. */
	private String tap(View v) {
		v.performClick();
		return opened();
	}

	private String opened() {
		// Consumes the next started intent; if the last tap started nothing, next is null and this
		// fails.
		Intent next = shadowOf(main).getNextStartedActivity();
		ResolveInfo to = main.getPackageManager().resolveActivity(next, 0);
		// resolveActivity returns null for intents no activity in the app takes, which gives
		// "outside"; otherwise the regex keeps the last part of the class name, so
		// "com.zallevik.ui.goods.GoodsDetailActivity" becomes "GoodsDetailActivity".
		return next.getData() + " " + (to == null ? "outside" : to.activityInfo.name.replaceAll(".*\\.", ""));
	}

	/**
	 * The last category page hides its unused icon slots as INVISIBLE, so whether item_icon_3 is
	 * invisible tells the last page from a full one; with ten categories, eight fill the first
	 * page and two are left for the last.
	 */
	private ViewGroup page(ViewGroup pager, boolean last) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			if ((p.findViewById(R.id.item_icon_3).getVisibility() == View.INVISIBLE) == last) {
				return (ViewGroup) p;
			}
		}
		throw new AssertionError("no such page");
	}

	/** Down at (x, y), ten moves by (dx, dy) in all, up. */
	static void drag(View v, float x, float y, float dx, float dy) {
		// Moves are 10 ms apart and the up comes at 110 ms; a drag of (0, 600) steps 60 px down
		// per move, and a drag of (0, 0) acts as a tap at (x, y).
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Pulls the list down from the image strip (a settling banner would take the finger). */
	private void pull(View ptr) {
		// The finger goes down 10 px inside the image strip's top, at x = 100.
		drag(ptr, 100, list.getChildAt(0).findViewById(R.id.hListView).getTop() + 10, 0, 600);
	}

	@Test
	public void showsHomeDataAndTapsOpenTheirUrls() throws Exception {
		start();
		loop(100);
		assertEquals(Arrays.asList("建材精选", "全部 >", "马可波罗 抛光砖", "大自然 实木地板"),
				texts(list.getAdapter().getView(1, null, list)));
		assertEquals(3, ((ViewGroup) header.findViewById(R.id.bannerIndicator)).getChildCount());
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.categoryIndicator)).getChildCount());

		// Banner pages are tagged with their URL, so the web banner is found by its full address
		// on the test server, and it resolves outside the app.
		String server = System.getProperty(MyVolley.SERVER_PROPERTY);
		ViewGroup banner = (ViewGroup) header.findViewById(R.id.banner);
		View web = banner.findViewWithTag(server + "/Page/activity.html");
		assertEquals(server + "/Page/activity.html outside", tap(web));

		ViewGroup icons = (ViewGroup) header.findViewById(R.id.categoryPager);
		assertEquals(Arrays.asList("瓷砖", "地板", "涂料", "卫浴", "沙发", "床", "餐桌", "吊灯"), texts(page(icons, false)));
		assertEquals(Arrays.asList("窗帘", "找商家"), texts(page(icons, true)));
		// The second icon on the last page opens the company list screen in the app.
		assertEquals("zallevik://company/list CompanyListActivity", tap(page(icons, true).findViewById(R.id.item_icon_2)));

		AdapterView<?> strip = (AdapterView<?>) header.findViewById(R.id.hListView);
		// The zero-length drag at (20, 20) lands on the strip's first item, which opens goods 10.
		drag(strip, 20, 20, 0, 0);
		assertEquals("zallevik://goods/detail?id=10 GoodsDetailActivity", opened());

		View section = list.getAdapter().getView(2, null, list);
		assertEquals("zallevik://goods/detail?id=19 GoodsDetailActivity", tap(section.findViewById(R.id.iv_image3)));
		// The all link opens the goods list with the section's kind id and name in the URI.
		assertEquals("zallevik://goods/list?id=21&name=沙发 GoodsListActivity", tap(section.findViewById(R.id.tv_all)));

		// the row reused for a section of one item keeps nothing of the section it showed
		Stuff one = (Stuff) list.getAdapter().getItem(3);
		// This changes the item the adapter holds, and the row is then rebound with the old
		// section view as the view to reuse.
		one.list = one.list.subList(0, 1);
		list.getAdapter().getView(3, section, list);
		assertEquals(Arrays.asList(one.pname, "全部 >", one.list.get(0).name), texts(section));
		section.findViewById(R.id.iv_image3).performClick();
		// The third image of a one-item section starts nothing, so a click listener from the
		// earlier binding does not survive.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bannerPagesByItselfOnlyWhileResumed() throws Exception {
		start();
		AutoFlingPager banner = (AutoFlingPager) header.findViewById(R.id.banner);
		ViewGroup dots = (ViewGroup) header.findViewById(R.id.bannerIndicator);
		// The banner starts at item 300, and the selected dot follows item modulo the three pages:
		// 300 gives dot 0, 301 dot 1, 302 dot 2.
		assertEquals(300, banner.getCurrentItem());
		assertTrue(dots.getChildAt(0).isSelected());
		// Paging runs only while resumed; the banner then moves one page once roughly four seconds
		// of loop have passed.
		held(() -> controller.pause().resume());
		loop(4100);
		assertEquals(301, banner.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());

		held(() -> controller.pause());
		// While paused, nine seconds of loop leave the item unchanged.
		loop(9000);
		assertEquals(301, banner.getCurrentItem());
		held(() -> controller.resume());
		loop(4100);
		assertEquals(302, banner.getCurrentItem());
		assertTrue(dots.getChildAt(2).isSelected());

		// a pull to refresh reloads but keeps the banner where it is
		PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptr_frame);
		// The pull starts in the image strip and so moves the whole list; isRefreshing turns true
		// at once, and the test waits for it to end.
		pull(ptr);
		assertTrue(ptr.isRefreshing());
		waitFor("refresh", () -> !ptr.isRefreshing());
		assertEquals(302, banner.getCurrentItem());
		assertEquals(list.getHeaderViewsCount() + 3, list.getAdapter().getCount());
	}

	@Test
	public void failedLoadShowsFailPageAndRetryLoads() throws Exception {
		String server = System.getProperty(MyVolley.SERVER_PROPERTY);
		// Nothing listens on port 1 of the loopback address, so every request to this server
		// fails; the saved value is restored before the retry.
		System.setProperty(MyVolley.SERVER_PROPERTY, "http://127.0.0.1:1");
		ConfigUtil.setLocation(app(), "福州");
		main = held(() -> Robolectric.buildActivity(MainActivity.class).setup()).get();
		// The home fragment is the one tagged with tab index 0; while loading fails, its view has
		// a second child, the fail page, holding a message.
		final ViewGroup root = (ViewGroup) main.getSupportFragmentManager()
				.findFragmentByTag("tab_group:" + R.id.content_group + ":0").getView();
		waitFor("fail page", () -> root.getChildCount() == 2 && !texts(root.getChildAt(1)).isEmpty());

		System.setProperty(MyVolley.SERVER_PROPERTY, server);
		root.getChildAt(1).performClick();
		list = (ListView) main.findViewById(R.id.listView);
		waitFor("home sections", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 3);
		// After a successful retry the fail page is removed, leaving only the content.
		assertEquals(1, root.getChildCount());

		// a failed refresh keeps what is shown and says why
		System.setProperty(MyVolley.SERVER_PROPERTY, "http://127.0.0.1:1");
		PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptr_frame);
		pull(ptr);
		waitFor("refresh error", () -> ShadowToast.getLatestToast() != null);
		// A failed refresh shows a toast, keeps the three sections and still closes the pull
		// header.
		assertEquals(list.getHeaderViewsCount() + 3, list.getAdapter().getCount());
		waitFor("pull header closed", () -> !ptr.isRefreshing());
	}
}
