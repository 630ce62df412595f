/*
 * Checks the worker detail screen for a guest, a member, an unknown worker and a missing id.
 * worker builds the intent carrying worker_id, shown returns once the container view is visible,
 * and login signs in the shared test account. For a guest the name and phone are masked and
 * tapping the phone starts LoginActivity; once logged in and resumed, the real number is shown and
 * dialled. A long subtitle gets a fold control that switches between two lines and no limit, while
 * a short one hides the control.
 */
package com.zallevik.ui.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.ui.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class WorkerDetailActivityTest extends AppTestCase {

	private static Intent worker(int id) {
		return new Intent(app(), WorkerDetailActivity.class).putExtra("worker_id", id);
	}

	private static WorkerDetailActivity shown(final WorkerDetailActivity a) throws Exception {
		waitFor("worker", () -> a.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String text(WorkerDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void login() throws Exception {
		UserControler.getInstance(app()).login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", () -> UserControler.getInstance(app()).isUserLogin());
	}

	@Test
	public void guestIsSentToLoginAndDialsOnceLoggedIn() throws Exception {
		// The controller is kept so the same screen can be paused and resumed after the login.
		ActivityController<WorkerDetailActivity> c = held(() -> Robolectric.buildActivity(WorkerDetailActivity.class, worker(1)).setup());
		WorkerDetailActivity a = shown(c.get());
		final ImageView photo = (ImageView) a.findViewById(R.id.head_image);
		// The photo counts as loaded only once it is a bitmap that was not made from the
		// default_image placeholder.
		waitFor("photo", () -> photo.getDrawable() instanceof BitmapDrawable
				&& shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
		// Only the first four texts of the container are compared, in order: the masked name,
		// years of work, trade and the login hint in place of the phone.
		assertEquals(Arrays.asList("张**", "工龄：15年", "工种：水电工", "登录后查看联系方式"),
				texts(a.findViewById(R.id.container)).subList(0, 4));
		a.findViewById(R.id.tv_phone).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		login();
		// Pause and resume let the screen pick up the new session and show the unmasked phone.
		held(() -> c.pause().resume());
		assertEquals("13805910001", text(a, R.id.tv_phone));
		a.findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13805910001", dial.getDataString());
	}

	@Test
	public void memberSeesNameAndFoldsLongSubtitle() throws Exception {
		login();
		WorkerDetailActivity a = shown(open(WorkerDetailActivity.class, worker(1)));
		assertEquals("张建国", text(a, R.id.tv_name));
		TextView subtitle = (TextView) a.findViewById(R.id.tv_subtitle);
		final TextView control = (TextView) a.findViewById(R.id.tv_subtitle_control);
		waitFor("fold control", () -> control.getVisibility() == View.VISIBLE);
		// Folded, the subtitle is limited to two lines and the control offers to expand.
		assertEquals(2, subtitle.getMaxLines());
		assertEquals("展开", control.getText().toString());
		control.performClick();
		// Expanded, the limit becomes Integer.MAX_VALUE and the control offers to fold again.
		assertEquals(Integer.MAX_VALUE, subtitle.getMaxLines());
		assertEquals("收起", control.getText().toString());
		control.performClick();
		assertEquals(2, subtitle.getMaxLines());
		assertEquals("展开", control.getText().toString());

		WorkerDetailActivity shortOne = shown(open(WorkerDetailActivity.class, worker(2)));
		loop(50); // a frame is drawn
		assertEquals(View.GONE, shortOne.findViewById(R.id.tv_subtitle_control).getVisibility());
	}

	@Test
	public void missingWorkerShowsFailPage() throws Exception {
		final WorkerDetailActivity unknown = open(WorkerDetailActivity.class, worker(99));
		waitFor("error", () -> texts(unknown.findViewById(R.id.loading_layout)).contains("工人不存在"));
		// Without a worker_id extra the page shows the generic load failure with a retry.
		WorkerDetailActivity noId = open(WorkerDetailActivity.class);
		assertTrue(texts(noId.findViewById(R.id.loading_layout)).contains("加载失败，点击重试"));
	}
}
