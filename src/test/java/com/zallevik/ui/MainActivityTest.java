/*
 * Tests the main screen: the splash hand-off and four tabs, how a location fix sets and keeps the
 * city, the search panel with history and hot keywords, and back-key handling. Location fixes are
 * fed in through the baidu.location system properties, and search history is seeded and read
 * straight through DBHelper.
 */
package com.zallevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.provider.db.DBHelper;
import com.zallevik.provider.db.entity.SearchHistory;
import com.zallevik.ui.maintab.HomeTabFragment;
import com.zallevik.ui.maintab.MineTabFragment;
import com.zallevik.ui.maintab.SortTabFragment;
import com.zallevik.ui.maintab.WorkerTabFragment;
import com.zallevik.ui.search.SearchResultActivity;
import com.zallevik.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestCase {

	private static String city(Activity main) {
		return ((TextView) main.findViewById(R.id.city_text)).getText().toString();
	}

	@Test
	public void splashOpensMainWithFourTabsAndFailedFixShowsFuzhou() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity splash = open(LoadingActivity.class, launch);
		// With no location properties set the fix fails, so the city falls back to 福州 with a
		// failure toast, and that city is saved.
		loop(6000);
		MainActivity main = (MainActivity) follow(splash);
		assertTrue(splash.isFinishing());
		loop(0);
		assertEquals("福州", city(main));
		assertEquals("城市定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals("福州", ConfigUtil.getLocation(app()));

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bottom_tab_bar);
		assertEquals(Arrays.asList("首页", "分类", "工人", "我的"), texts(tabs));
		Class<?>[] kinds = {HomeTabFragment.class, SortTabFragment.class, WorkerTabFragment.class, MineTabFragment.class};
		// Tabs are clicked in the order 3, 1, 2, 0, so each click switches away from a different
		// tab and the home tab is shown again at the end.
		for (int i : new int[] {3, 1, 2, 0}) {
			tabs.getChildAt(i).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			// Tab fragments are found by the tag "tab_group:" plus the container id and the tab
			// index.
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab_group:" + R.id.content_group + ":" + i);
			assertTrue(kinds[i].isInstance(shown) && shown.isVisible());
			// Only tab 3, 我的, hides the title bar.
			assertEquals(i == 3 ? View.GONE : View.VISIBLE, main.findViewById(R.id.title_bar).getVisibility());
		}
	}

	@Test
	public void locatedCityDropsTrailingShiAndIsNotLocatedAgain() throws Exception {
		System.setProperty("baidu.location.lat", "24.48");
		System.setProperty("baidu.location.lng", "118.09");
		// The fix reports 厦门市, which is shown and saved as 厦门 with the trailing 市 dropped.
		System.setProperty("baidu.location.city", "厦门市");
		MainActivity main = open(MainActivity.class);
		loop(0);
		assertEquals("厦门", city(main));
		assertNull(ShadowToast.getLatestToast());
		assertEquals("厦门", ConfigUtil.getLocation(app()));

		System.setProperty("baidu.location.city", "上海市");
		// A second open after a different fix still shows 厦门, so a saved city is not located
		// again.
		main = open(MainActivity.class);
		loop(100);
		assertEquals("厦门", city(main));
	}

	@Test
	public void fixWithoutCityKeepsFuzhou() throws Exception {
		// A fix with coordinates but no city counts as failed, the same as no fix.
		System.setProperty("baidu.location.lat", "24.48");
		System.setProperty("baidu.location.lng", "118.09");
		MainActivity main = open(MainActivity.class);
		loop(0);
		assertEquals("福州", city(main));
		assertEquals("城市定位失败", ShadowToast.getTextOfLatestToast());
	}

	/** Section headers and keywords of the search panel, in order. */
	private static List<String> panel(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Building each row with getView, rather than reading the list's children, also counts
			// rows that are off screen.
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static List<String> history() {
		List<String> out = new ArrayList<String>();
		for (SearchHistory h : DBHelper.getInstance(app()).findAll(SearchHistory.class, "time desc")) {
			out.add(h.keyword);
		}
		return out;
	}

	@Test
	public void searchShowsNewestEightAndHotKeywordsAndRecordsTheSearch() throws Exception {
		// Nine entries with times 1 to 9; the panel shows the newest eight, k9 down to k2, and
		// leaves out k1.
		for (int i = 1; i <= 9; i++) {
			SearchHistory h = new SearchHistory("k" + i);
			h.time = i;
			DBHelper.getInstance(app()).save(h);
		}
		ConfigUtil.setLocation(app(), "福州");
		MainActivity main = open(MainActivity.class);
		EditText edit = (EditText) main.findViewById(R.id.search_edit);
		View panelView = main.findViewById(R.id.search_keyword_view);
		ListView list = (ListView) main.findViewById(R.id.search_keyword_list);
		// hot keywords come after the first resume; the panel takes them when search mode opens
		waitFor("hot keywords in the panel", () -> {
			// Focusing the edit opens search mode. If the hot keywords have not arrived yet,
			// cancel closes it so the next try opens it again and the panel reads them anew.
			edit.requestFocus();
			boolean hot = panel(list).contains("热搜");
			if (!hot) {
				main.findViewById(R.id.cancel_button).performClick();
			}
			return hot;
		});
		assertEquals(View.VISIBLE, panelView.getVisibility());
		assertEquals(Arrays.asList("历史记录", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2",
				"热搜", "瓷砖", "沙发", "吊灯", "地板", "马桶", "乳胶漆", "窗帘"), panel(list));
		draw(main);

		// Spaces around the keyword are trimmed before it goes to SearchResultActivity.
		edit.setText(" 沙发 ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("沙发", next.getStringExtra("keyword"));
		assertEquals("", edit.getText().toString());
		assertEquals(View.GONE, panelView.getVisibility());

		// a picked keyword that is in the history already moves to the top, once (settle lets the
		// history's time stamp move on)
		settle();
		edit.requestFocus();
		// k9's index in the flattened panel stands in for its row position, which holds while each
		// row shows one text.
		list.performItemClick(null, panel(list).lastIndexOf("k9"), 0);
		assertEquals("k9", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
		assertEquals(Arrays.asList("k9", "沙发", "k8"), history().subList(0, 3));
		// Ten entries: the nine seeded plus 沙发, since k9 is moved rather than added twice.
		assertEquals(10, history().size());

		edit.requestFocus();
		// Searching with an empty field only shows a toast and starts nothing.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void cancelAndBackLeaveSearchModeAndBackTwiceExits() throws Exception {
		ConfigUtil.setLocation(app(), "福州");
		MainActivity main = open(MainActivity.class);
		// A volume key is not consumed by the main screen.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		EditText edit = (EditText) main.findViewById(R.id.search_edit);
		View cancel = main.findViewById(R.id.cancel_button);
		edit.requestFocus();
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.city_text).getVisibility());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		edit.requestFocus();
		// With search mode open, back only leaves it and shows no exit toast.
		main.dispatchKeyEvent(back);
		assertEquals(View.GONE, cancel.getVisibility());
		assertNull(ShadowToast.getLatestToast());

		main.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		// After 3.1 seconds the first press has expired, so the next back only shows the toast
		// again and the one after it finishes.
		loop(3100);
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
