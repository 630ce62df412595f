/*
 * Drives the favourites screen with a logged-in account and with a logged-out one. The helpers log
 * the shared test account in and add a goods id to its favourites through ServerApi before the
 * screen opens, so the list the activity loads already holds that goods. names reads the goods
 * names back out of a ListView and is reused by HistoryActivityTest. One test checks the list, a
 * pull refresh that picks up a second favourite and the detail intent a click starts. The other
 * checks the log-in fail page, its retry, and the toast a refresh shows after logout.
 */
package com.zallevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.view.PullListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CollectActivityTest extends AppTestCase {

	private static void login() throws Exception {
		UserControler users = UserControler.getInstance(app());
		users.login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", users::isUserLogin);
	}

	/**
	 * onError does nothing, so only a successful add sets done and satisfies the condition passed
	 * to waitFor.
	 */
	private static void collect(int id) throws Exception {
		final AtomicBoolean done = new AtomicBoolean();
		ServerApi.addCollect(id, UserControler.getInstance(app()).getCurrentSession(),
				new OnResponseListener<BaseResponseEntity>() {
					public void onSucceed(BaseResponseEntity e) {
						done.set(true);
					}

					public void onError(ServerError e) {
					}
				});
		waitFor("collect " + id, done::get);
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Footer rows are subtracted because getCount includes them and they hold no Goods to read
		// a name from. Header views are not subtracted, so this expects a list without headers.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((Goods) list.getItemAtPosition(i)).name);
		}
		return out;
	}

	@Test
	public void listsFavouritesRefreshesAndOpensDetail() throws Exception {
		login();
		collect(3);
		CollectActivity a = open(CollectActivity.class);
		final ListView list = a.findViewById(R.id.lv_pull_list);
		// Only goods 3 is a favourite at this point, so exactly one row is expected.
		waitFor("list", () -> names(list).size() == 1);
		assertEquals(Arrays.asList("诺贝尔 岩板瓷砖 900x1800"), names(list));

		// Goods 5 is added while the screen is open, so it can only appear after the pull refresh
		// started below.
		collect(5);
		((PullListView) a.findViewById(R.id.listview)).autoRefresh(true);
		waitFor("refresh", () -> names(list).size() == 2);
		// The later favourite comes first: 5 was collected after 3, so its name heads the list.
		assertEquals(Arrays.asList("大自然 实木地板 橡木 18mm", "诺贝尔 岩板瓷砖 900x1800"), names(list));

		// Row 1 is the older favourite, goods 3, which is why the detail intent carries "3" as
		// goods_id.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("3", next.getStringExtra("goods_id"));
	}

	@Test
	public void loggedOutShowsFailPageThenRetryAndRefreshErrorToasts() throws Exception {
		CollectActivity a = open(CollectActivity.class);
		final ViewGroup content = a.findViewById(R.id.content_layout);
		// Opened without a login, the content layout shows a fail page whose text asks the user to
		// log in first.
		waitFor("fail page", () -> texts(content).contains("请先登录"));

		login();
		// The retry control is taken to be the last child of the content layout. After the login
		// it reloads the list, and the account has no favourites, so the empty-data text replaces
		// the log-in prompt.
		content.getChildAt(content.getChildCount() - 1).performClick();
		waitFor("empty list", () -> texts(content).contains("暂无数据"));
		assertFalse(texts(content).contains("请先登录"));

		// After logout a refresh must fail with the log-in toast and still close the pull header,
		// so an error does not leave the refresh spinning.
		UserControler.getInstance(app()).logout(app());
		((PullListView) a.findViewById(R.id.listview)).autoRefresh(true);
		waitFor("toast", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		PtrFrameLayout ptr = a.findViewById(R.id.base_ptr_frame);
		waitFor("pull header closed", () -> !ptr.isRefreshing());
	}
}
