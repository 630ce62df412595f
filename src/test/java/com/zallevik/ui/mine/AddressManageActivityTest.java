/*
 * Robolectric tests for the address list and its edit screen. The helpers wait for the list's
 * rows, confirm dialogs, press save and pick entries in the province, city and area menu, checking
 * the field texts, the cover colour and the toasts each step gives. The tests cover the masked
 * phones in the list, deleting after a confirm, the fail page and retry, a failed refresh, adding
 * with each required field checked in turn, moving the default, and editing and deleting from the
 * edit page. pick stores the menu's selection line in a static field, which the add test reads
 * after each pick.
 */
package com.zallevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.AreaInfo;
import com.zallevik.control.UserControler;
import com.zallevik.ui.mine.adapter.AddressAdapter;
import com.zallevik.view.PullListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AddressManageActivityTest extends AppTestCase {

	private void login() throws Exception {
		final UserControler user = UserControler.getInstance(app());
		user.login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", () -> user.isUserLogin());
	}

	private static ListView list(AddressManageActivity a) {
		return (ListView) a.findViewById(R.id.lv_pull_list);
	}

	/**
	 * The list has header or footer views, so its adapter is a HeaderViewListAdapter that wraps
	 * the app's address adapter.
	 */
	private static AddressAdapter adapter(AddressManageActivity a) {
		return (AddressAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	/**
	 * The shown row at position, once the list shows count rows and the pull header's scroll, which
	 * re-posts itself, is over (so that Robolectric's idle can end again).
	 */
	private static View row(final AddressManageActivity a, final int position, final int count) throws Exception {
		// Adapter positions come from the wrapped adapter, while the returned row is the list's
		// child at that index.
		final PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.base_ptr_frame);
		waitFor(count + " rows", () -> adapter(a).getCount() == count && list(a).getChildCount() > count
				&& !ptr.isRefreshing() && shadowOf(Looper.getMainLooper()).isIdle());
		return list(a).getChildAt(position);
	}

	private static void confirm(String toast) throws Exception {
		// Clicks the positive button of the last dialog shown, then waits for the toast that the
		// server's answer brings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void tap(AddressEditActivity e, int id, String toast) {
		e.findViewById(id).performClick();
		// The toast is checked right after the click, so this check must give its toast without
		// waiting on the network.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The seventh child of the edit form, index 6, is the save button; the prefilled form lists
	 * seven texts ending with its label.
	 */
	private static void save(AddressEditActivity e, final String toast) throws Exception {
		((ViewGroup) e.findViewById(R.id.content_layout)).getChildAt(6).performClick();
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void type(AddressEditActivity e, int id, String text) {
		((EditText) e.findViewById(id)).setText(text);
	}

	/**
	 * The container is tinted with the cover colour while the area menu is open and goes back to
	 * the list colour once it closes.
	 */
	private static int background(AddressEditActivity e) {
		return ((ColorDrawable) e.findViewById(R.id.fragment_container).getBackground()).getColor();
	}

	/** The menu's line of the selection so far, as the last pick showed it; null when hidden. */
	private static String menuLine;

	/** Taps the area field, waits for the menu's list and picks the named row. */
	private static void pick(final AddressEditActivity e, int field, final String name) throws Exception {
		// The menu, its row and the row's index are kept in one-element arrays because the lambda
		// cannot assign to local variables.
		e.findViewById(field).performClick();
		final ListView[] menu = new ListView[1];
		final int[] at = {-1};
		waitFor("menu with " + name, () -> {
			Fragment f = e.getSupportFragmentManager().findFragmentByTag(CityMenuFragment.class.getName());
			// The menu fragment, found by its class name as tag, may not be attached or may not
			// have its view yet.
			if (f == null || f.getView() == null) {
				return false;
			}
			menu[0] = (ListView) f.getView().findViewById(R.id.listview);
			TextView line = (TextView) f.getView().findViewById(R.id.tv_selected_address);
			// The selection line is recorded only when it is visible, so a first pick with nothing
			// chosen records null.
			menuLine = line.getVisibility() == View.VISIBLE ? line.getText().toString().trim() : null;
			for (int i = 0; i < menu[0].getCount(); i++) {
				// Every row is checked, so if the list held duplicate names the last match would
				// be picked.
				if (name.equals(((AreaInfo) menu[0].getItemAtPosition(i)).name)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		assertEquals(e.getResources().getColor(R.color.background_cover), background(e));
		menu[0].performItemClick(menu[0].getChildAt(at[0]), at[0], at[0]);
		waitFor("menu closed", () -> e.getSupportFragmentManager()
				.findFragmentByTag(CityMenuFragment.class.getName()) == null);
		// The field then shows the picked name.
		assertEquals(name, ((TextView) e.findViewById(field)).getText().toString());
		assertEquals(e.getResources().getColor(R.color.bg_listview), background(e));
	}

	@Test
	public void listsMaskedPhonesAndDeletesAfterConfirming() throws Exception {
		login();
		AddressManageActivity a = open(AddressManageActivity.class);
		View row = row(a, 0, 1);
		// The phone is masked in its middle four digits: 13800000000 becomes 138****0000.
		assertEquals(Arrays.asList("张三", "138****0000", "五四路100号", "默认地址", "编辑", "删除"), texts(row));
		assertTrue(row.findViewById(R.id.tv_default).isSelected());
		row.findViewById(R.id.tv_delete).performClick();
		confirm("删除地址成功");
		assertEquals(0, adapter(a).getCount());
	}

	@Test
	public void failedLoadShowsFailPageAndRetryLoads() throws Exception {
		// Logged out, the list fails with the login prompt; after logging in, a click on the fail
		// page, the content's last child, loads the rows.
		final AddressManageActivity a = open(AddressManageActivity.class);
		final ViewGroup content = (ViewGroup) a.findViewById(R.id.content_layout);
		waitFor("fail page", () -> texts(content).contains("请先登录"));
		login();
		content.getChildAt(content.getChildCount() - 1).performClick();
		row(a, 0, 1);

		// a failed refresh keeps the rows and closes the pull header
		server.stop();
		((PullListView) a.findViewById(R.id.listview)).autoRefresh(true);
		waitFor("refresh error", () -> "没有网络连接".equals(ShadowToast.getTextOfLatestToast()));
		row(a, 0, 1);
	}

	@Test
	public void addsThroughTheCascadeWithItsChecksThenSetsDefault() throws Exception {
		login();
		ActivityController<AddressManageActivity> c = held(() -> Robolectric.buildActivity(AddressManageActivity.class).setup());
		AddressManageActivity a = c.get();
		row(a, 0, 1);
		a.findViewById(R.id.layout_function).performClick();
		final AddressEditActivity e = (AddressEditActivity) follow(a);
		// The function area is hidden when adding a new address, and on the edit page it deletes
		// the address.
		assertEquals(View.INVISIBLE, e.findViewById(R.id.layout_function).getVisibility());
		// Saving checks the fields in a fixed order: contact, phone, province, city, area and
		// detailed address, giving one toast each until all are filled.
		save(e, "请输入联系人");
		type(e, R.id.edit_name, "李四");
		save(e, "请输入联系电话");
		type(e, R.id.edit_phone, "13912345678");
		save(e, "请先选择省份");
		// The city field will not open before a province is chosen; the area field likewise needs
		// a city.
		tap(e, R.id.tv_city, "请先选择省份");
		pick(e, R.id.tv_province, "广东省");
		assertEquals(null, menuLine);
		save(e, "请先选择城市");
		tap(e, R.id.tv_area, "请先选择城市");
		pick(e, R.id.tv_city, "深圳市");
		// With a province chosen, the city menu shows it on its selection line.
		assertEquals("广东省", menuLine);
		save(e, "请先选择地区");
		pick(e, R.id.tv_area, "南山区");
		save(e, "请输入详细地址");
		type(e, R.id.edit_address, "科技园1号");
		save(e, "添加地址成功");
		assertTrue(e.isFinishing());

		// The list reloads on resume, and the added address becomes the second row, with its phone
		// masked as 139****5678.
		held(() -> c.pause().resume());
		View added = row(a, 1, 2);
		assertEquals(Arrays.asList("李四", "139****5678", "科技园1号", "默认地址", "编辑", "删除"), texts(added));
		// Tapping the default mark on the new row moves the default to position 1, and the row is
		// then shown as selected.
		added.findViewById(R.id.tv_default).performClick();
		waitFor("default moved", () -> adapter(a).getDefaultPosition() == 1);
		assertTrue(row(a, 1, 2).findViewById(R.id.tv_default).isSelected());
	}

	@Test
	public void editsWithTheCascadeAndDeletesFromTheEditPage() throws Exception {
		login();
		ActivityController<AddressManageActivity> c = held(() -> Robolectric.buildActivity(AddressManageActivity.class).setup());
		AddressManageActivity a = c.get();
		row(a, 0, 1).findViewById(R.id.tv_edit).performClick();
		final AddressEditActivity e = (AddressEditActivity) follow(a);
		// The edit form is prefilled with the full unmasked phone and the stored province, city
		// and area.
		assertEquals(Arrays.asList("张三", "13800000000", "福建省", "福州市", "鼓楼区", "五四路100号", "保存"),
				texts(e.findViewById(R.id.content_layout)));
		pick(e, R.id.tv_province, "福建省"); // the same province keeps the city and area
		assertEquals("鼓楼区", ((TextView) e.findViewById(R.id.tv_area)).getText().toString());
		// A different province clears the city and area, so their texts drop out and saving asks
		// for a city again.
		pick(e, R.id.tv_province, "浙江省");
		assertEquals(Arrays.asList("张三", "13800000000", "浙江省", "五四路100号", "保存"),
				texts(e.findViewById(R.id.content_layout)));
		save(e, "请先选择城市");
		pick(e, R.id.tv_city, "杭州市");
		pick(e, R.id.tv_area, "西湖区");
		type(e, R.id.edit_name, "王五");
		save(e, "修改地址成功");
		assertTrue(e.isFinishing());

		held(() -> c.pause().resume());
		// The list reloads on resume; the adapter's item holds the new contact and area.
		waitFor("edited row", () -> "王五".equals(adapter(a).getItem(0).consignee));
		assertEquals("西湖区", adapter(a).getItem(0).area);
		row(a, 0, 1).findViewById(R.id.tv_edit).performClick();
		final AddressEditActivity e2 = (AddressEditActivity) follow(a);
		// On the edit page the function area deletes the address once confirmed, and the edit
		// screen then finishes.
		e2.findViewById(R.id.layout_function).performClick();
		confirm("删除地址成功");
		assertTrue(e2.isFinishing());
	}
}
