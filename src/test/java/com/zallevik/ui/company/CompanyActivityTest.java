/*
 * Tests the company screens: the company/list route with its kinds and grid, the detail page's
 * image pager and five tabs, saving the opened tabs' state, empty tabs, and the fail page that
 * retries once the server is back. Tabs are reached by clicking their buttons and waiting until
 * their text shows, since their content loads from the ApiServer.
 */
package com.zallevik.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import apiserver.ApiServer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompanyActivityTest extends AppTestCase {

	private static CompanyDetailActivity detail(int id) throws Exception {
		return open(CompanyDetailActivity.class,
				new Intent(app(), CompanyDetailActivity.class).putExtra("company_id", id));
	}

	private static void waitForImages(final CompanyDetailActivity a, final int count) throws Exception {
		// The din_company group must hold one child per image as well.
		waitFor("images", () -> ((ViewPager) a.findViewById(R.id.vp_company)).getAdapter().getCount() == count);
		assertEquals(count, ((ViewGroup) a.findViewById(R.id.din_company)).getChildCount());
	}

	/** Taps the tab button and waits until the tab shows the text. */
	private static View tab(final CompanyDetailActivity a, int button, final String shown) throws Exception {
		a.findViewById(button).performClick();
		final View tabs = a.findViewById(R.id.ftg_company_detail);
		waitFor(shown, () -> texts(tabs).contains(shown));
		return tabs;
	}

	@Test
	public void routeOpensKindsAndCompanies() throws Exception {
		Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("zallevik://company/list"));
		String cls = app().getPackageManager().resolveActivity(route, 0).activityInfo.name;
		assertEquals(CompanyListActivity.class.getName(), cls);
		final CompanyListActivity a = open(CompanyListActivity.class, route.setClassName(app(), cls));
		final GridView grid = (GridView) a.findViewById(R.id.gv_goods);
		waitFor("companies", () -> texts(grid).equals(Arrays.asList("福州东易日盛装饰", "福州业之峰装饰")));
		ListView kinds = (ListView) a.findViewById(R.id.lv_sort);
		assertEquals(Arrays.asList("装修公司", "设计工作室", "建材品牌"), texts(kinds));
		loop(2000);

		// Row 1 is the second kind, 设计工作室, whose grid shows different companies.
		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		waitFor("kind 2", () -> texts(grid).equals(Arrays.asList("禾木空间设计工作室", "素白设计事务所")));
		assertTrue(kinds.getChildAt(1).findViewById(R.id.tv_title).isSelected());
		assertFalse(kinds.getChildAt(0).findViewById(R.id.tv_title).isSelected());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
		// The first company of that kind has id 3, passed as an int extra.
		assertEquals(3, next.getIntExtra("company_id", -1));
	}

	@Test
	public void detailShowsImagesAndFiveTabs() throws Exception {
		CompanyDetailActivity a = detail(1);
		waitForImages(a, 3);
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The intro text is loaded into the WebView as data rather than from a URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("水电工程质保十年"));

		assertTrue(texts(tab(a, R.id.rb_team, "陈设计师")).containsAll(Arrays.asList("从业12年", "擅长现代简约、北欧风格")));
		assertTrue(texts(tab(a, R.id.rb_case, "融侨外滩 三室两厅")).containsAll(Arrays.asList("设计师: 陈设计师", "现代简约")));
		tab(a, R.id.rb_enquiry, "福州市鼓楼区湖东路168号");
		assertTrue(texts(a.findViewById(R.id.ftg_company_detail)).contains("0591-87001001"));
		a.findViewById(R.id.tv_qq).performClick();
		// tv_qq starts an activity whose data is a chat URL carrying the company's number.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800100101", shadowOf(a).getNextStartedActivity().getDataString());
		final FragmentManager fm = a.getSupportFragmentManager();
		// The qualification tab is the fifth, index 4, in the tab_group tag scheme.
		final String quals = "tab_group:" + R.id.ftg_company_detail + ":4";
		a.findViewById(R.id.rb_qualification).performClick();
		waitFor("qualifications", () -> fm.findFragmentByTag(quals) != null && fm.findFragmentByTag(quals).isVisible());
		assertEquals(2, ((ListView) fm.findFragmentByTag(quals).getView().findViewById(R.id.frg_list)).getAdapter().getCount());
	}

	@Test
	public void openedTabsSurviveBeingStored() throws Exception {
		ActivityController<CompanyDetailActivity> c = held(() -> Robolectric.buildActivity(CompanyDetailActivity.class,
				new Intent(app(), CompanyDetailActivity.class).putExtra("company_id", 1)).setup());
		waitForImages(c.get(), 3);
		tab(c.get(), R.id.rb_team, "陈设计师");
		tab(c.get(), R.id.rb_case, "融侨外滩 三室两厅");
		Bundle state = new Bundle();
		// Pause, stop and save run in the order the framework uses before it stores state.
		held(() -> c.pause().stop().saveInstanceState(state));
		// as Android does when the screen goes to the background
		Parcel parcel = Parcel.obtain();
		// Writing a Bundle to a Parcel throws if a saved value cannot be parcelled, so the test
		// passes only if the tabs' state can be; it has no asserts.
		state.writeToParcel(parcel, 0);
		parcel.recycle();
	}

	@Test
	public void missingTeamAndCasesShowEmptyTab() throws Exception {
		CompanyDetailActivity a = detail(5);
		// Company 5 has two images and no team or cases, so both tabs show only the empty text.
		waitForImages(a, 2);
		assertEquals(Arrays.asList("暂无内容"), texts(tab(a, R.id.rb_team, "暂无内容")));
		assertEquals(Arrays.asList("暂无内容"), texts(tab(a, R.id.rb_case, "暂无内容")));
	}

	@Test
	public void failPageRetriesOnceServerIsBack() throws Exception {
		int port = server.getPort();
		server.stop();
		final CompanyDetailActivity a = detail(1);
		final ViewGroup content = (ViewGroup) a.findViewById(R.id.content_layout);
		waitFor("fail page", () -> texts(content).contains("没有网络连接"));
		server = ApiServer.start(port);
		// The zallevik.server property is pointed at the restarted port as well.
		System.setProperty("zallevik.server", "http://127.0.0.1:" + port);
		// The last child of content_layout is the fail page, and tapping it retries the load.
		content.getChildAt(content.getChildCount() - 1).performClick();
		waitForImages(a, 3);
	}
}
