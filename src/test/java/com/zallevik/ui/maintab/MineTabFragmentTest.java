/*
 * Robolectric tests for the mine tab, reached by clicking the fourth tab of MainActivity. They
 * check which screen each row opens when logged out and when logged in, that a tap on the
 * guess-like strip opens the goods detail, that a failed guess-like load hides its progress bar
 * and shows a toast, and that the user row is switched on resume after a login or a logout. Rows
 * are found and clicked by their text through the tap helper from the login tests, searched from
 * the window's root view.
 */
package com.zallevik.ui.maintab;

import static com.zallevik.ui.mine.LoginActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.MyVolley;
import com.zallevik.ui.MainActivity;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.ui.mine.CollectActivity;
import com.zallevik.ui.mine.HistoryActivity;
import com.zallevik.ui.mine.LoginActivity;
import com.zallevik.ui.mine.UserEditActivity;
import com.zallevik.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MineTabFragmentTest extends AppTestCase {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	private View openMineTab() throws Exception {
		controller = held(() -> Robolectric.buildActivity(MainActivity.class).setup());
		main = controller.get();
		main.findViewById(R.id.tab4).performClick();
		// Runs the tasks already queued so that the tab switch has taken effect; the root view is
		// the whole window, so rows can be found by their text anywhere on the screen.
		loop(0);
		return main.findViewById(R.id.item_login).getRootView();
	}

	private String started() {
		// Consumes the next started intent and gives its class name; it fails if nothing was
		// started.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutShowsTheLoginRowAndTheStripOpensDetail() throws Exception {
		View root = openMineTab();
		assertEquals(View.GONE, main.findViewById(R.id.item_user_info).getVisibility());
		tap(root, "登录 / 注册");
		assertEquals(LoginActivity.class.getName(), started());
		tap(root, "我的收藏");
		// Collections need a login, so the tap gives the login prompt toast and starts nothing,
		// while browsing history opens without one.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(root, "浏览历史");
		assertEquals(HistoryActivity.class.getName(), started());

		final HorizontalListView strip = (HorizontalListView) main.findViewById(R.id.hlv_guess_like);
		// Waits for more than one child so that index 1 exists; the progress bar is hidden once
		// the goods have loaded.
		waitFor("guess-like goods", () -> strip.getChildCount() > 1);
		assertEquals(View.GONE, main.findViewById(R.id.pb_like).getVisibility());
		View second = strip.getChildAt(1);
		// The point is the centre of the second child in the strip's own coordinates; the strip
		// turns the down and up pair into an item click.
		float x = second.getLeft() + second.getWidth() / 2f, y = second.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Goods goods = (Goods) strip.getAdapter().getItem(1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The goods id is passed to the detail as a string extra, matching the adapter's item at
		// the tapped position.
		assertEquals(String.valueOf(goods.id), detail.getStringExtra("goods_id"));
	}

	@Test
	public void failedGuessLikeHidesItsProgressAndSaysWhy() throws Exception {
		System.setProperty(MyVolley.SERVER_PROPERTY, "http://127.0.0.1:1");
		openMineTab();
		waitFor("guess-like error", () -> main.findViewById(R.id.pb_like).getVisibility() == View.GONE);
		// A failed load hides the progress bar and shows the no-network toast.
		assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginShowsTheUserRowOnReturnAndLogoutHidesIt() throws Exception {
		View root = openMineTab();
		final UserControler user = UserControler.getInstance(app());
		user.login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", user::isUserLogin);
		// The row is switched on resume, so the pause and resume is what makes the login take
		// effect on screen.
		held(() -> controller.pause().resume());
		assertEquals(View.GONE, main.findViewById(R.id.item_login).getVisibility());
		assertEquals("小扎", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString());
		final ImageView head = (ImageView) main.findViewById(R.id.iv_head_image);
		// The width of the default head image; a different width on the image view means the
		// downloaded head image has replaced it.
		final int stub = app().getResources().getDrawable(R.drawable.default__head_image).getIntrinsicWidth();
		waitFor("head image", () -> head.getDrawable().getIntrinsicWidth() != stub);

		tap(root, "小扎");
		assertEquals(UserEditActivity.class.getName(), started());
		tap(root, "我的收藏");
		assertEquals(CollectActivity.class.getName(), started());

		// After logout, resuming shows the login row again and hides the user row.
		user.logout(app());
		held(() -> controller.pause().resume());
		assertEquals(View.VISIBLE, main.findViewById(R.id.item_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.item_user_info).getVisibility());
	}
}
