/*
 * Checks sign-in, registration and third-party sign-in through their screens. tap finds a view by
 * its visible text and clicks the nearest clickable view at or above it, so buttons are pressed by
 * label rather than by id. type fills an EditText, loading looks for a ProgressBar in a view tree,
 * and user returns the UserControler instance; tap, type and user are shared with
 * UserEditActivityTest. The third-party outcome is chosen by the sharesdk system properties set
 * before a tap, and restartProcess is called before the stored member is read.
 */
package com.zallevik.ui.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.provider.db.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	/** Clicks the first view with this text that is clickable or has a clickable parent. */
	public static void tap(View root, String text) {
		// The text is the assertion message, so a label that was not found names itself in the
		// failure.
		assertTrue(text, click(root, text));
	}

	/**
	 * The search is depth first in child order. A matching text with no clickable view at or above
	 * it does not end the search, and later views are still tried. The result is performClick's,
	 * which is false when no click listener ran.
	 */
	private static boolean click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			// Walks up through getParent until the parent is no longer a View, at the root of the
			// window.
			for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
				if (((View) p).isClickable()) {
					return ((View) p).performClick();
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Children are checked before the view itself, and any ProgressBar counts whatever its
	 * visibility.
	 */
	static boolean loading(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (loading(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return v instanceof ProgressBar;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static UserControler user() {
		return UserControler.getInstance(app());
	}

	@Test
	public void loginChecksFieldsInOrderAndStoresTheMember() throws Exception {
		final LoginActivity a = open(LoginActivity.class);
		View root = a.getWindow().getDecorView();
		tap(root, "登录");
		// Each tap with the next field still empty shows that field's prompt: name first, then
		// password.
		assertEquals("请输入用户名", getTextOfLatestToast());
		type(a, R.id.et_name, "test@zallevik.com");
		tap(root, "登录");
		assertEquals("请输入密码", getTextOfLatestToast());
		type(a, R.id.et_password, "654321");
		tap(root, "登录");
		// Only the password is wrong, so the screen must stay open with nobody logged in.
		waitFor("wrong password toast", () -> "邮箱或密码错误".equals(getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(user().isUserLogin());

		type(a, R.id.et_password, "123456");
		tap(root, "登录");
		// A successful login finishes the screen; the toast is read after that.
		waitFor("login", a::isFinishing);
		assertEquals("登录成功", getTextOfLatestToast());
		restartProcess();
		// The member is read only after restartProcess, so these values have to come from what was
		// stored.
		assertTrue(user().isUserLogin());
		assertEquals("小扎", user().getCurrentUserInfo().getUsername());
		assertEquals("张三", user().getCurrentUserInfo().getRealname());
	}

	@Test
	public void registerChecksFieldsInOrderAndRefusesATakenEmail() throws Exception {
		final RegisterActivity a = open(RegisterActivity.class);
		View root = a.getWindow().getDecorView();
		tap(root, "注册");
		assertEquals("请输入邮箱", getTextOfLatestToast());
		type(a, R.id.et_email, "test@zallevik.com");
		tap(root, "注册");
		assertEquals("请输入密码", getTextOfLatestToast());
		type(a, R.id.et_password, "pw");
		tap(root, "注册");
		assertEquals("请输入手机号", getTextOfLatestToast());
		type(a, R.id.et_phone, "13900000000");
		tap(root, "注册");
		// This email belongs to the existing test account, so registration is refused and the
		// screen stays open.
		waitFor("taken email toast", () -> "该邮箱已被注册".equals(getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		type(a, R.id.et_email, "new@zallevik.com");
		tap(root, "注册");
		waitFor("register", a::isFinishing);
		assertEquals("注册成功", getTextOfLatestToast());
		restartProcess();
		// The new member's username is expected to be the part of the email before the @, "new"
		// here.
		assertEquals("new", user().getCurrentUserInfo().getUsername());
		assertNotNull(user().getCurrentSession());
	}

	@Test
	public void loginAndRegisterSwitchToEachOther() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		tap(login.getWindow().getDecorView(), "注册账号");
		assertTrue(login.isFinishing());
		// Switching finishes the current screen, and the activity it started must be the other
		// one.
		Activity register = follow(login);
		assertTrue(register instanceof RegisterActivity);
		tap(register.getWindow().getDecorView(), "已有账号，去登录");
		assertTrue(register.isFinishing());
		assertTrue(follow(register) instanceof LoginActivity);
	}

	@Test
	public void qqLoginGoesThroughTheServerAndLogoutRemovesTheQqAccount() throws Exception {
		// The property holds comma-separated values that the asserts read back as id, name, sex
		// letter and picture path: "f" becomes sex 2 and the path becomes the member's pic.
		System.setProperty("sharesdk.QQ", "qq-7,QQ友,f,/Uploads/head/q.png");
		final LoginActivity a = open(LoginActivity.class);
		tap(a.getWindow().getDecorView(), "QQ登录");
		waitFor("qq login", a::isFinishing);
		assertEquals("登录成功", getTextOfLatestToast());
		User u = user().getCurrentUserInfo();
		assertEquals("QQ友", u.getUsername());
		assertEquals(2, u.getSex());
		assertEquals("/Uploads/head/q.png", u.getPic());

		user().logout(app());
		assertFalse(user().isUserLogin());
		// Logout must also clear the user id that ShareSDK keeps for the QQ platform.
		assertNull(ShareSDK.getPlatform(app(), QQ.NAME).getDb().getUserId());
	}

	@Test
	public void thirdPartySignInErrorsAreShownAndWechatLoginWorks() throws Exception {
		final RegisterActivity a = open(RegisterActivity.class);
		final View root = a.getWindow().getDecorView();
		// Without a success value set here, QQ sign-in ends in a failure toast and WeChat in a
		// prompt to install the client, and nobody logs in.
		tap(root, "QQ登录");
		waitFor("qq error", () -> "QQ登录失败".equals(getTextOfLatestToast()));
		tap(root, "微信登录");
		waitFor("wechat error", () -> "请确认手机已经安装最新版本微信客户端".equals(getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(user().isUserLogin());

		// With "cancel", a progress bar is expected to appear and then go away with no new toast,
		// which the count taken before the tap proves.
		System.setProperty("sharesdk.QQ", "cancel");
		final int toasts = ShadowToast.shownToastCount();
		tap(root, "QQ登录");
		assertTrue(loading(root));
		waitFor("qq cancel", () -> !loading(root));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(user().isUserLogin());

		// The letter "m" is expected to give sex 1, as line "f" gave 2 for QQ.
		System.setProperty("sharesdk.Wechat", "wx-9,微信友,m,");
		tap(root, "微信登录");
		waitFor("wechat login", a::isFinishing);
		assertEquals("微信友", user().getCurrentUserInfo().getUsername());
		assertEquals(1, user().getCurrentUserInfo().getSex());
		user().logout(app());
		assertNull(ShareSDK.getPlatform(app(), Wechat.NAME).getDb().getUserId());
	}
}
