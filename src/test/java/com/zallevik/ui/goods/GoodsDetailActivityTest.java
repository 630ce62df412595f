/*
 * Robolectric tests for the goods detail screen, opened either by its own start method or by a
 * view intent carrying a goods URI. Each test waits until the detail scroll view is visible, which
 * is the sign that the goods have loaded. It then checks the shown texts, the tab switching, the
 * snapping between the intro and the detail, collecting, the share, call and map launches, and the
 * fail page. The helpers loaded, openUrl and click each run the loop before returning, so that
 * work posted by the screen has run before anything is asserted.
 */
package com.zallevik.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.control.UserControler;
import com.zallevik.ui.mine.HistoryActivity;
import com.zallevik.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GoodsDetailActivityTest extends AppTestCase {

	/**
	 * The scroll view turns visible only once the goods are bound, so waiting on it separates a
	 * loaded page from the fail page; the extra loop lets layout and follow-up tasks posted after
	 * binding run.
	 */
	private static GoodsDetailActivity loaded(final GoodsDetailActivity a) throws Exception {
		waitFor("detail", () -> a.findViewById(R.id.goods_detail_scroll_view).getVisibility() == View.VISIBLE);
		loop(100);
		return a;
	}

	/**
	 * Opens the screen with an ACTION_VIEW intent on the URI, the same intent a link into the app
	 * would bring.
	 */
	private static GoodsDetailActivity openUrl(String url) throws Exception {
		return loaded(open(GoodsDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
	}

	/**
	 * Returns the next intent the shadow recorded as started, or null if the click started
	 * nothing; since it consumes that intent, tests read launches in the order they clicked.
	 */
	private static Intent click(GoodsDetailActivity a, int id) {
		a.findViewById(id).performClick();
		loop(50);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensFromAppAndShowsTheGoods() throws Exception {
		// The city is stored before the screen opens, and the city entry in the intro texts below
		// has to match it.
		ConfigUtil.setLocation(app(), "福州");
		HistoryActivity from = open(HistoryActivity.class);
		Goods g = new Goods();
		g.id = 1;
		// The start method is called from another activity, and follow then opens the intent that
		// activity started, so the launch extras are built exactly as the app builds them.
		GoodsDetailActivity.startGoodsDetailActivity(from, g);
		GoodsDetailActivity a = loaded((GoodsDetailActivity) follow(from));

		// The texts of the intro page, in view order: name, sale price, market price, visit count,
		// market name, address, city and the three action labels.
		assertEquals(Arrays.asList("马可波罗 抛光砖 800x800 灰色大理石纹", "¥128.00", "¥168.00", "访问量: 1521",
				"金港湾建材市场", "福州市晋安区福马路168号", "福州", "收藏", "分享", "电话"), texts(a.findViewById(R.id.intro_page)));
		TextView market = a.findViewById(R.id.tv_original_price);
		// The market price is shown struck through by setting the paint's strike-through flag, not
		// through styled text.
		assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		ViewGroup dots = a.findViewById(R.id.indicator);
		assertEquals(3, dots.getChildCount());
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
		// One indicator dot per image, and moving the pager to page 2 selects the third dot, so
		// the dots follow the pager.
		assertTrue(dots.getChildAt(2).isSelected());
		// recommend tab: six maylike goods, same kind first
		assertEquals(Arrays.asList("猜你喜欢", "东鹏 仿古砖 600x600 客厅地砖", "诺贝尔 岩板瓷砖 900x1800", "飞利浦 护眼台灯",
				"立邦 净味乳胶漆 5L", "林氏木业 布艺沙发 小户型", "九牧 智能马桶 一体式"),
				texts(a.findViewById(R.id.detail_page)).subList(3, 10));
		// The recommended goods open the detail again, with the id passed as a string extra ("3"
		// for the second liked goods).
		Intent like = click(a, R.id.likeGoods2);
		assertEquals("3", like.getStringExtra("goods_id"));
	}

	@Test
	public void tabsShowSpecsAndShippingAndMirrorEachOther() throws Exception {
		GoodsDetailActivity a = openUrl("zallevik://goods/detail?id=1");
		View detail = a.findViewById(R.id.detail_page);
		// The screen has two tab groups, one in the floating top bar and one inside the detail
		// page; the test clicks each in turn and checks that the other follows.
		RadioGroup top = a.findViewById(R.id.top_tab_bar).findViewById(R.id.tab_group);
		// Picking a tab in the detail page also shows the back-to-intro button, because choosing a
		// tab moves the view to the detail.
		detail.findViewById(R.id.top_tab2).performClick();
		loop(100);
		assertEquals(Arrays.asList("规格", "800x800mm", "厚度", "11mm", "产地", "广东佛山"), texts(detail).subList(3, 9));
		assertEquals(R.id.top_tab2, top.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_intro).getVisibility());

		top.findViewById(R.id.top_tab3).performClick();
		loop(100);
		assertEquals(R.id.top_tab3, ((RadioGroup) detail.findViewById(R.id.tab_group)).getCheckedRadioButtonId());
		// The tab fragments are found by the tag "tab_group:" plus the host view id plus the tab
		// index, so index 2 is the third tab, whose web view holds the shipping text.
		WebView web = a.getSupportFragmentManager().findFragmentByTag("tab_group:" + R.id.fragment_host + ":2")
				.getView().findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("同城送货上门，运费30元。"));
	}

	/**
	 * The screen size is fixed so that the scroll offsets computed from the view heights below
	 * give the same layout on every run.
	 */
	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void snapsBetweenIntroAndDetailAndShowsTopBarBelowIntro() throws Exception {
		GoodsDetailActivity a = openUrl("zallevik://goods/detail?id=1");
		ScrollView sv = a.findViewById(R.id.goods_detail_scroll_view);
		// The spacer's height is the threshold: a release past it from either page snaps to the
		// other page.
		int margin = a.findViewById(R.id.interim_view).getHeight();
		View back = a.findViewById(R.id.iv_intro);
		// dragged past the spacer from the intro: snaps to the detail
		sv.scrollTo(0, margin + 10);
		release(sv);
		assertEquals(View.VISIBLE, back.getVisibility());
		// dragged back up into the intro: snaps to the intro
		sv.scrollTo(0, sv.getHeight() - margin - 10);
		release(sv);
		assertEquals(View.GONE, back.getVisibility());

		View topBar = a.findViewById(R.id.top_tab_bar);
		// The top bar follows the scroll position alone, with no release: one pixel past the
		// detail's top plus the spacer shows it, and scrolling to 0 hides it.
		sv.scrollTo(0, sv.getHeight() + margin + 1);
		assertEquals(View.VISIBLE, topBar.getVisibility());
		sv.scrollTo(0, 0);
		assertEquals(View.GONE, topBar.getVisibility());
	}

	/**
	 * Sends only an ACTION_UP with no matching down, so the snap is decided from the scroll view's
	 * current offset rather than from a fling.
	 */
	private static void release(ScrollView sv) {
		long t = SystemClock.uptimeMillis();
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		loop(100);
	}

	@Test
	public void collectNeedsLoginAndIsDoneOnce() throws Exception {
		GoodsDetailActivity a = openUrl("zallevik://goods/detail?id=2");
		click(a, R.id.tv_collect);
		// Without a login, collect shows the login prompt toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		final UserControler users = UserControler.getInstance(app());
		users.login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", users::isUserLogin);
		// After logging in, the click is sent directly and the test waits on the selected state,
		// which is set only once the server's answer comes back.
		final View collect = a.findViewById(R.id.tv_collect);
		collect.performClick();
		waitFor("collected", collect::isSelected);
		// A second collect on goods already marked gives the already-collected toast instead of
		// another request.
		click(a, R.id.tv_collect);
		assertEquals("你已经收藏过该商品了", ShadowToast.getTextOfLatestToast());
		// the server's flag marks it when opened again
		assertTrue(openUrl("zallevik://goods/detail?id=2").findViewById(R.id.tv_collect).isSelected());
	}

	@Test
	public void shareMapAndCallStartTheirScreens() throws Exception {
		GoodsDetailActivity a = openUrl("zallevik://goods/detail?id=1");
		// Share starts a chooser whose wrapped intent carries the goods name as EXTRA_TEXT.
		Intent share = click(a, R.id.tv_share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("马可波罗 抛光砖 800x800 灰色大理石纹",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Call opens the dialer with a tel: URI and does not place the call.
		Intent call = click(a, R.id.tv_call);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0591-83003333", call.getDataString());

		// The map screen is centred on the market's coordinates and shows exactly one marker
		// there; the 1e-9 tolerance only absorbs double rounding.
		a.findViewById(R.id.tv_map).performClick();
		MapActivity map = (MapActivity) follow(a);
		BaiduMap m = ((MapView) map.findViewById(R.id.map_view)).getMap();
		assertEquals(26.095, m.getCenter().latitude, 1e-9);
		assertEquals(119.34, m.getCenter().longitude, 1e-9);
		assertEquals(1, m.getMarkers().size());
		assertEquals(119.34, m.getMarkers().get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void unknownOrMissingIdShowsFailPage() throws Exception {
		final GoodsDetailActivity a = open(GoodsDetailActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("zallevik://goods/detail?id=999")));
		final View root = a.findViewById(R.id.root_view);
		waitFor("fail page", () -> texts(root).contains("商品不存在或已下架"));
		// On the fail page the scroll view stays INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.goods_detail_scroll_view).getVisibility());

		// There is no waitFor here, so for a URI without an id the retry page must already be up
		// by the time open returns.
		GoodsDetailActivity none = open(GoodsDetailActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("zallevik://goods/detail")));
		assertTrue(texts(none.findViewById(R.id.root_view)).contains("加载失败，点击重试"));
	}
}
