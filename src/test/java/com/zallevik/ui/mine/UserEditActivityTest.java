/*
 * Checks the profile editor for a member logged in before each test: uploading a picked head
 * image, editing the username and real name in a text editor screen, picking the gender, and
 * logging out. save drives a full round trip. It taps a row, follows the editor that row starts,
 * types and saves, then hands the editor's result code and intent back with receiveResult, because
 * under Robolectric the test has to deliver that result itself. Values are read again after
 * restartProcess to show they were stored as well as shown.
 */
package com.zallevik.ui.mine;

import static com.zallevik.ui.mine.LoginActivityTest.tap;
import static com.zallevik.ui.mine.LoginActivityTest.type;
import static com.zallevik.ui.mine.LoginActivityTest.user;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class UserEditActivityTest extends AppTestCase {

	/**
	 * The profile screen opened by logIn; every test starts from it.
	 */
	private UserEditActivity edit;

	@Before
	public void logIn() throws Exception {
		user().login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", () -> user().isUserLogin());
		edit = open(UserEditActivity.class);
	}

	private String shown(int id) {
		return ((TextView) edit.findViewById(id)).getText().toString();
	}

	/** Opens the editor that the row starts, saves the text there and hands its result back. */
	private Activity save(String row, String text) throws Exception {
		tap(edit.getWindow().getDecorView(), row);
		// Peeking leaves the started intent in place for follow, and the same intent is needed
		// later to pair the result with its request.
		Intent request = shadowOf(edit).peekNextStartedActivity();
		final Activity editor = follow(edit);
		type(editor, R.id.edit_text, text);
		tap(editor.getWindow().getDecorView(), "保存");
		waitFor(row + " saved", editor::isFinishing);
		shadowOf(edit).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		return editor;
	}

	@Test
	public void pickedHeadImageIsUploadedAndStored() throws Exception {
		File png = new File(app().getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(png);
		// The first byte 0x89 starts a PNG signature, which is why the stored path is expected to
		// end in .png.
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		out.close();
		Uri picked = Uri.parse("content://gallery.test/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_data"));
		cursor.setResults(new Object[][] {{png.getPath()}});
		// The picked Uri resolves to a cursor whose _data column is the path of the file written
		// above.
		shadowOf(app().getContentResolver()).setCursor(picked, cursor);

		tap(edit.getWindow().getDecorView(), "头像");
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor("upload", () -> "设置头像成功".equals(getTextOfLatestToast()));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_head).getVisibility());
		// a pick that the provider resolves to no file fails as an upload does
		tap(edit.getWindow().getDecorView(), "头像");
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/images/8")));
		assertEquals("设置头像失败", getTextOfLatestToast());
		restartProcess();
		// The path holds the member id 1, an underscore, a number and .png, matching the uploaded
		// bytes.
		assertTrue(user().getCurrentUserInfo().getPic().matches("/Uploads/head/1_\\d+\\.png"));
	}

	@Test
	public void nameAndNicknameTakeFourToTwentyCharacters() throws Exception {
		tap(edit.getWindow().getDecorView(), "用户名");
		final Activity name = follow(edit);
		assertEquals("用户名", ((TextView) name.findViewById(R.id.textview_title)).getText().toString());
		// The editor opens titled with the row's label and filled with the current username.
		assertEquals("小扎", ((TextView) name.findViewById(R.id.edit_text)).getText().toString());
		type(name, R.id.edit_text, "  ");
		tap(name.getWindow().getDecorView(), "保存");
		assertEquals("请输入用户名", getTextOfLatestToast());
		// " abc " trims to 3 characters and the other string has 21, each just outside 4 to 20;
		// spaces alone get the empty prompt instead, so trimming comes before the length check.
		for (String bad : new String[] {" abc ", "abcdefghijklmnopqrstu"}) {
			type(name, R.id.edit_text, bad);
			tap(name.getWindow().getDecorView(), "保存");
			assertEquals("请输入4-20个字符", getTextOfLatestToast());
		}
		assertFalse(name.isFinishing());

		// Four characters is the lower bound, so this save must pass and close the editor.
		save("用户名", "扎扎扎扎");
		assertEquals("扎扎扎扎", shown(R.id.tv_name));
		save("昵称", "张三三三");
		assertEquals("张三三三", shown(R.id.tv_nickname));
		restartProcess();
		assertEquals("扎扎扎扎", user().getCurrentUserInfo().getUsername());
		assertEquals("张三三三", user().getCurrentUserInfo().getRealname());
	}

	@Test
	public void genderPickedIsSavedAndShown() throws Exception {
		assertEquals("男", shown(R.id.tv_gender));
		tap(edit.getWindow().getDecorView(), "性别");
		Intent request = shadowOf(edit).peekNextStartedActivity();
		final Activity gender = follow(edit);
		assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_gender_male).getVisibility());
		// Male is already chosen, as its check mark shows, so clicking it neither saves nor
		// closes; clicking female does both.
		gender.findViewById(R.id.ll_gender_male).performClick();
		settle();
		assertFalse(gender.isFinishing());
		gender.findViewById(R.id.ll_gender_female).performClick();
		waitFor("gender saved", gender::isFinishing);
		shadowOf(edit).receiveResult(request, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
		assertEquals("女", shown(R.id.tv_gender));
		restartProcess();
		// Female is stored as sex 2.
		assertEquals(2, user().getCurrentUserInfo().getSex());
	}

	@Test
	public void logoutClearsSessionAndMember() throws Exception {
		tap(edit.getWindow().getDecorView(), "退出登录");
		assertTrue(edit.isFinishing());
		assertFalse(user().isUserLogin());
		restartProcess();
		assertFalse(user().isUserLogin());
		assertNull(user().getCurrentUserInfo());
		// Opening the profile screen with nobody logged in finishes it at once.
		assertTrue(open(UserEditActivity.class).isFinishing());
	}

	@Test
	public void editorsWithoutSessionLogOut() throws Exception {
		Activity name = open(NickNameEditActivity.class);
		// The session is removed after the editor opened, so only the save meets the missing
		// login.
		user().logout(app());
		type(name, R.id.edit_text, "abcd");
		tap(name.getWindow().getDecorView(), "保存");
		assertEquals("请先登录", getTextOfLatestToast());
		assertTrue(name.isFinishing());
	}
}
