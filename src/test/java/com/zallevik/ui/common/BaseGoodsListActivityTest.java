/*
 * Drives the goods list shared by GoodsListActivity and SearchResultActivity against the
 * ApiServer. It covers loading by kind, by view URL and by keyword; the order menu and price
 * arrow; distance and range when located; the attribute filter pages; paging by twenty with
 * refresh; and failure pages that retry. Helpers open a screen, wait on the adapter's ids, and tap
 * tabs or drop-down menu rows, with pick reading the menu from the latest popup window.
 */
package com.zallevik.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.ui.common.goodslist.FilterAttrFragment;
import com.zallevik.ui.common.goodslist.FilterMenuFragment;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.ui.goods.GoodsListActivity;
import com.zallevik.ui.search.SearchResultActivity;
import com.zallevik.view.PullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

public class BaseGoodsListActivityTest extends AppTestCase {

	private BaseGoodsListActivity openKind(int id, String name) throws Exception {
		Intent i = new Intent(app(), GoodsListActivity.class);
		// The kind id goes in as a string extra.
		i.putExtra("goods_id", String.valueOf(id));
		i.putExtra("goods_kind", name);
		return loaded(open(GoodsListActivity.class, i));
	}

	private BaseGoodsListActivity search(String key) throws Exception {
		// Unlike openKind this does not wait for goods, so callers can check empty or failed
		// results.
		return open(SearchResultActivity.class, new Intent(app(), SearchResultActivity.class).putExtra("keyword", key));
	}

	private BaseGoodsListActivity loaded(final BaseGoodsListActivity a) throws Exception {
		waitFor("goods", () -> !a.mAdapter.isEmpty());
		return a;
	}

	private static List<Integer> ids(BaseGoodsListActivity a) {
		List<Integer> out = new ArrayList<Integer>();
		for (Goods g : a.mAdapter.getDataList()) {
			out.add(g.id);
		}
		return out;
	}

	private static void waitIds(final BaseGoodsListActivity a, Integer... expected) throws Exception {
		final List<Integer> want = Arrays.asList(expected);
		waitFor("goods " + want, () -> ids(a).equals(want));
	}

	private static void tap(BaseGoodsListActivity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a tab that drops a menu down, then the menu's row at pos. */
	private static void pick(BaseGoodsListActivity a, int tab, int pos) {
		tap(a, tab);
		ListView menu = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		// The row view is built through the adapter, so the row need not be laid out for the
		// click.
		menu.performItemClick(menu.getAdapter().getView(pos, null, menu), pos, pos);
	}

	private static void filter(BaseGoodsListActivity a) {
		((ViewGroup) a.findViewById(R.id.tab_synthesis_text).getParent()).getChildAt(4).performClick();
	}

	private static String text(BaseGoodsListActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int arrow(BaseGoodsListActivity a) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; the resource it was created
		// from tells which arrow shows.
		Drawable d = ((TextView) a.findViewById(R.id.tab_pricet_text)).getCompoundDrawables()[2];
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void kindListShowsGoodsAndTapOpensDetail() throws Exception {
		BaseGoodsListActivity a = openKind(11, "瓷砖");
		loop(100);
		List<String> shown = texts(a.getWindow().getDecorView());
		assertEquals(Arrays.asList(1, 2, 3), ids(a));
		assertTrue(shown.contains("瓷砖"));
		assertTrue(shown.contains("东鹏 仿古砖 600x600 客厅地砖"));
		assertTrue(shown.contains("¥99.00"));
		assertTrue(shown.contains("商家: 金港湾建材市场"));
		for (String t : shown) { // not located: no distance
			assertFalse(t, t.endsWith(" m") || t.endsWith(" km"));
		}
		ListView list = (ListView) a.findViewById(R.id.lv_pull_list);
		// Row 1 is the second goods, id 2, and its id is passed on as the string "2".
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("goods_id"));
	}

	@Test
	public void viewUrlOpensItsKind() throws Exception {
		BaseGoodsListActivity a = loaded(open(GoodsListActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("zallevik://goods/list?id=12&name=地板"), app(), GoodsListActivity.class)));
		assertEquals(Arrays.asList(4, 5, 6), ids(a));
		assertTrue(texts(a.getWindow().getDecorView()).contains("地板"));
		a = loaded(open(GoodsListActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("zallevik://goods/list?id=13"), app(), GoodsListActivity.class)));
		assertTrue(texts(a.getWindow().getDecorView()).contains("商品列表"));
		// Without an id the load fails, so settle is used instead of waiting for goods, and the
		// fail page offers a retry.
		a = open(GoodsListActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zallevik://goods/list"), app(), GoodsListActivity.class));
		settle();
		assertTrue(texts(a.getWindow().getDecorView()).contains("加载失败，点击重试"));
	}

	@Test
	public void orderMenuAndPriceArrows() throws Exception {
		BaseGoodsListActivity a = openKind(11, "瓷砖");
		// Before any price tap the price tab shows common_price_arrow.
		assertEquals(R.drawable.common_price_arrow, arrow(a));
		pick(a, R.id.tab_synthesis_text, 1);
		waitIds(a, 3, 2, 1);
		tap(a, R.id.tab_synthesis_text);
		loop(100);
		ListView menu = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		// Reopening the menu marks the chosen row, 新品, as selected.
		assertTrue(menu.getChildAt(1).findViewById(R.id.tv_name).isSelected());
		shadowOf(a.getApplication()).getLatestPopupWindow().dismiss();
		assertEquals("新品", text(a, R.id.tab_synthesis_text));
		assertTrue(a.findViewById(R.id.tab_synthesis_text).isSelected());
		tap(a, R.id.tab_pricet_text);
		// Price taps toggle between two orders: ids 2, 1, 3 with the top arrow, then 3, 1, 2 with
		// the bottom arrow, then back again, never to the neutral arrow.
		waitIds(a, 2, 1, 3);
		assertFalse(a.findViewById(R.id.tab_synthesis_text).isSelected());
		assertTrue(a.findViewById(R.id.tab_pricet_text).isSelected());
		assertEquals(R.drawable.common_arrow_top, arrow(a));
		tap(a, R.id.tab_pricet_text);
		waitIds(a, 3, 1, 2);
		assertEquals(R.drawable.common_arrow_bottom, arrow(a));
		tap(a, R.id.tab_pricet_text);
		waitIds(a, 2, 1, 3);
		assertEquals(R.drawable.common_arrow_top, arrow(a));
		// Choosing another tab clears the price tab's selection and resets its arrow.
		tap(a, R.id.tab_visits_text);
		waitIds(a, 1, 2, 3);
		assertTrue(a.findViewById(R.id.tab_visits_text).isSelected());
		assertFalse(a.findViewById(R.id.tab_pricet_text).isSelected());
		assertEquals(R.drawable.common_price_arrow, arrow(a));
		pick(a, R.id.tab_synthesis_text, 2);
		waitIds(a, 1, 2, 3);
		assertEquals("销量", text(a, R.id.tab_synthesis_text));
		assertTrue(a.findViewById(R.id.tab_synthesis_text).isSelected());
		assertFalse(a.findViewById(R.id.tab_visits_text).isSelected());
	}

	@Test
	public void leavingBeforeTheFixStopsLocating() throws Exception {
		ActivityController<GoodsListActivity> c = Robolectric.buildActivity(GoodsListActivity.class,
				new Intent(app(), GoodsListActivity.class).putExtra("goods_id", "11")).create();
		c.destroy();
		settle();
		// Nothing is loaded after destroy, so the adapter stays empty.
		assertTrue(c.get().mAdapter.isEmpty());
	}

	@Test
	public void distanceShownWhenLocatedAndRangeMenuFilters() throws Exception {
		System.setProperty("baidu.location.lat", "26.1");
		System.setProperty("baidu.location.lng", "119.34");
		BaseGoodsListActivity a = openKind(11, "瓷砖");
		loop(100);
		List<String> shown = texts(a.findViewById(R.id.lv_pull_list));
		// Each row gives four texts with the distance fourth, hence indices 3, 7 and 11; goods 1
		// and 2 are 555.97 m away and goods 3 is 5.66 km away.
		assertEquals(Arrays.asList("555.97 m", "555.97 m", "5.66 km"), Arrays.asList(shown.get(3), shown.get(7), shown.get(11)));
		pick(a, R.id.tab_distance_text, 0);
		// 附近 keeps goods 1 and 2 and drops goods 3 at 5.66 km, while 10km keeps all three.
		waitIds(a, 1, 2);
		assertEquals("附近", text(a, R.id.tab_distance_text));
		pick(a, R.id.tab_distance_text, 4);
		waitIds(a, 1, 2, 3);
		assertEquals("10km", text(a, R.id.tab_distance_text));
	}

	@Test
	public void filterPicksValueAndReloads() throws Exception {
		BaseGoodsListActivity a = openKind(11, "瓷砖");
		filter(a);
		loop(100);
		ListView menu = (ListView) a.findViewById(R.id.listview);
		// Each attribute row shows its name and its current value, 全部 until one is picked.
		assertEquals(Arrays.asList("品牌", "全部", "材质", "全部", "风格", "全部"), texts(menu));
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		loop(100);
		ListView values = valuePage(a);
		assertEquals(Arrays.asList("全部", "马可波罗", "东鹏", "诺贝尔"), texts(values));
		assertEquals(View.VISIBLE, values.getChildAt(0).findViewById(R.id.ic_tick).getVisibility());
		// Row 2 is 东鹏; picking it puts that value into the brand row of the menu.
		values.performItemClick(values.getChildAt(2), 2, 2);
		loop(100);
		assertEquals(Arrays.asList("品牌", "东鹏", "材质", "全部", "风格", "全部"), texts(menu));
		a.findViewById(R.id.tv_action).performClick();
		// Confirming reloads with the brand filter, which leaves only goods 2, and closes the
		// filter pages.
		waitIds(a, 2);
		assertEquals(null, a.findViewById(R.id.listview));
		// reopened: the values keep one 全部 and the pick is ticked
		filter(a);
		loop(100);
		menu = (ListView) a.findViewById(R.id.listview);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		loop(100);
		values = valuePage(a);
		assertEquals(Arrays.asList("全部", "马可波罗", "东鹏", "诺贝尔"), texts(values));
		// On reopening, the tick has moved from 全部 to 东鹏.
		assertEquals(View.GONE, values.getChildAt(0).findViewById(R.id.ic_tick).getVisibility());
		assertEquals(View.VISIBLE, values.getChildAt(2).findViewById(R.id.ic_tick).getVisibility());
		// back leaves the value page for the menu
		a.onBackPressed();
		loop(100);
		FragmentManager fm = a.getSupportFragmentManager();
		assertNull(fm.findFragmentByTag(FilterAttrFragment.class.getName()));
		assertTrue(fm.findFragmentByTag(FilterMenuFragment.class.getName()).isVisible());
	}

	private static ListView valuePage(BaseGoodsListActivity a) {
		return (ListView) a.getSupportFragmentManager().findFragmentByTag(
				FilterAttrFragment.class.getName()).getView().findViewById(R.id.listview);
	}

	@Test
	public void pagesOfTwentyAndRefresh() throws Exception {
		// A keyword of one space brings back 25 goods in all, loaded 20 per page.
		final BaseGoodsListActivity a = loaded(search(" "));
		assertEquals(20, a.mAdapter.getCount());
		ListView list = (ListView) a.findViewById(R.id.lv_pull_list);
		list.setSelection(19);
		// Selecting the last of the 20 rows triggers the next page, which brings the count to 25.
		waitFor("page 2", () -> a.mAdapter.getCount() == 25);
		loop(100);
		List<Integer> all = new ArrayList<Integer>();
		for (int i = 1; i <= 25; i++) {
			all.add(i);
		}
		assertEquals(all, ids(a));
		list.setSelection(24);
		loop(100);
		List<String> end = texts(list); // no footer text after the last row: nothing more
		assertEquals("商家: 红星美凯龙台江店", end.get(end.size() - 1));
		((PullListView) a.findViewById(R.id.goods_listview)).autoRefresh(true);
		waitFor("refreshed", () -> a.mAdapter.getCount() == 20);
		// a failed load-more keeps the list and offers more again
		server.stop();
		// Scrolling to row 19 again asks the stopped server for page 2.
		list.setSelection(19);
		waitFor("error toast", () -> "没有网络连接".equals(ShadowToast.getTextOfLatestToast()));
		loop(100);
		assertEquals(20, a.mAdapter.getCount());
		assertTrue(texts(list).contains("点击加载更多"));
	}

	@Test
	public void searchListsMatchesOrNoData() throws Exception {
		BaseGoodsListActivity a = loaded(search("沙发"));
		assertEquals(Arrays.asList(13, 14, 15), ids(a));
		assertTrue(texts(a.getWindow().getDecorView()).contains("沙发"));
		// 不存在 matches nothing, so the list shows 暂无数据 and the filter has nothing to offer.
		final BaseGoodsListActivity none = search("不存在");
		waitFor("no data", () -> texts(none.findViewById(R.id.lv_pull_list)).contains("暂无数据"));
		filter(none);
		assertEquals("暂无筛选信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownShowsFailPageAndRetryLoads() throws Exception {
		int port = server.getPort();
		server.stop();
		final BaseGoodsListActivity a = open(GoodsListActivity.class, new Intent(app(), GoodsListActivity.class)
				.putExtra("goods_id", "21").putExtra("goods_kind", "沙发"));
		final View content = a.findViewById(R.id.fragement_container);
		waitFor("fail page", () -> texts(content).contains("没有网络连接"));
		// The server restarts on the same port so the base address the app already uses still
		// reaches it.
		server = ApiServer.start(port);
		ViewGroup page = (ViewGroup) content.findViewById(R.id.content_layout);
		page.getChildAt(page.getChildCount() - 1).performClick(); // the fail page
		// Kind 21 returns goods 13 to 15, the same ones the 沙发 search finds.
		waitIds(a, 13, 14, 15);
	}
}
