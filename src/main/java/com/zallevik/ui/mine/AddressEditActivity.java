/*
 * Lets the user fill in or change a delivery address and send it to the server, or delete the
 * address being edited. The launcher passes an Address extra, null for a new address, and setData
 * copies it into the text fields and the three AreaInfo selections. Province, city and area are
 * picked one level at a time through CityMenuFragment. That fragment reports back through
 * setSelectArea and, when it detaches, through removeFragmentBackground. onSave checks the fields
 * in screen order and then calls addAddress or editAddress, and either one closes the screen only
 * on success.
 */
package com.zallevik.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.bean.Address;
import com.zallevik.bean.AreaInfo;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.util.DeviceUtil;
import com.zallevik.view.HeaderView;

/**
 * 新增或编辑一个地址
 */
public class AddressEditActivity extends BaseActivity {
	private HeaderView mHeader;
	private EditText mNameEdit;
	private EditText mPhoneEdit;
	private EditText mAddressEdit;
	private TextView mTvProvince, mTvCity, mTvArea;
	/**
	 * These are the current selections. Each lower level only makes sense under the one above it,
	 * so setSelectArea clears city and area when the province changes, and clears area when the
	 * city changes.
	 */
	private AreaInfo mProvinceInfo, mCityInfo, mAreaInfo;
	private FrameLayout mFragmentContainer;
	private Address mAddressBean; // 为null时为添加地址，否则为编辑或删除地址

	/**
	 * @param address
	 *            编辑的地址，添加则为null
	 */
	public static void startAddressEditActivity(Context context, Address address) {
		Intent intent = new Intent(context, AddressEditActivity.class);
		intent.putExtra("address_bean", address);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);

		initView();
		// setData must run after initView because it writes into the views found there.
		setData();
	}

	private void initView() {
		mHeader = (HeaderView) findViewById(R.id.header);
		mNameEdit = (EditText) findViewById(R.id.edit_name);
		mPhoneEdit = (EditText) findViewById(R.id.edit_phone);
		mAddressEdit = (EditText) findViewById(R.id.edit_address);

		mTvProvince = (TextView) findViewById(R.id.tv_province);
		mTvCity = (TextView) findViewById(R.id.tv_city);
		mTvArea = (TextView) findViewById(R.id.tv_area);

		mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
	}

	private void setData() {
		mAddressBean = (Address) getIntent().getSerializableExtra(
				"address_bean");
		if (mAddressBean != null) {
			mNameEdit.setText(mAddressBean.consignee);
			mPhoneEdit.setText(mAddressBean.mobile);
			mAddressEdit.setText(mAddressBean.address);
			mTvProvince.setText(mAddressBean.province);
			// Rebuilding AreaInfo from the saved ids lets selectCity and selectArea open their
			// menus, and lets onSave send ids, without the user picking each level again.
			mProvinceInfo = new AreaInfo(mAddressBean.provinceid,
					mAddressBean.province);
			mTvCity.setText(mAddressBean.city);
			mCityInfo = new AreaInfo(mAddressBean.cityid, mAddressBean.city);
			mTvArea.setText(mAddressBean.area);
			mAreaInfo = new AreaInfo(mAddressBean.areaid, mAddressBean.area);
		} else {
			// In add mode there is no address yet, so the header's function view is hidden;
			// onDelete also returns early when mAddressBean is null.
			mHeader.hideFunctionView();
		}
	}

	/**
	 * action is the level to list (0 province, 1 city, 2 area, the same codes setSelectArea uses)
	 * and pid is the parent whose children are loaded, 0 for the top level. The current selection
	 * text is passed so the menu can show it.
	 */
	private void showCityMenu(int action, int pid) {
		DeviceUtil.hideInputMethod(this, mFragmentContainer);
		Bundle bundle = new Bundle();
		bundle.putInt("action", action);
		bundle.putInt("id", pid);
		bundle.putString("address", getSelectedAddress());

		startFragment(new CityMenuFragment(), R.id.fragment_container, bundle);

		// This darkens the container behind the menu; CityMenuFragment.onDetach calls
		// removeFragmentBackground to undo it.
		mFragmentContainer.setBackgroundResource(R.color.background_cover);
	}

	public void selectProvince(View view) {
		showCityMenu(0, 0);
	}

	public void selectCity(View view) {
		if (mProvinceInfo == null) {
			Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
		} else {
			showCityMenu(1, mProvinceInfo.id);
		}
	}

	public void selectArea(View view) {
		if (mProvinceInfo == null) {
			Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
		} else if (mCityInfo == null) {
			Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
		} else {
			showCityMenu(2, mCityInfo.id);
		}
	}

	/**
	 * Joins the chosen names with spaces and skips levels that are not set. For example, province
	 * A, city B and area C give "A B C", while a province A alone gives "A " with a trailing
	 * space.
	 */
	private String getSelectedAddress() {
		StringBuilder sb = new StringBuilder();
		if (mProvinceInfo != null) {
			sb.append(mProvinceInfo.name + " ");
		}

		if (mCityInfo != null) {
			sb.append(mCityInfo.name + " ");
		}

		if (mAreaInfo != null) {
			sb.append(mAreaInfo.name);
		}
		return sb.toString();
	}

	/**
	 * CityMenuFragment calls this with the action it was opened with. Picking the same id again,
	 * such as province 11 while 11 is already set, changes nothing, so the city and area stay.
	 * Picking 12 replaces the province and empties both lower levels.
	 */
	public void setSelectArea(int action, AreaInfo info) {
		switch (action) {
		case 0:
			if (mProvinceInfo == null || mProvinceInfo.id != info.id) {
				mTvProvince.setText(info.name);
				mProvinceInfo = info;

				mTvCity.setText("");
				mCityInfo = null;

				mTvArea.setText("");
				mAreaInfo = null;

			}
			break;
		case 1:
			if (mCityInfo == null || mCityInfo.id != info.id) {
				mTvCity.setText(info.name);
				mCityInfo = info;

				mTvArea.setText("");
				mAreaInfo = null;

			}
			break;
		case 2:
			if (mAreaInfo == null || mAreaInfo.id != info.id) {
				mTvArea.setText(info.name);
				mAreaInfo = info;
			}
			break;
		}
	}

	/**
	 * Fields are checked in screen order, and the first missing one stops the save with a toast.
	 * Text is trimmed, so input that is only spaces counts as empty.
	 */
	public void onSave(View view) {
		String name = mNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
			mNameEdit.requestFocus();
			return;
		}

		String phone = mPhoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
			mPhoneEdit.requestFocus();
			return;
		}

		if (mProvinceInfo == null) {
			Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
			return;
		}

		if (mCityInfo == null) {
			Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
			return;
		}

		if (mAreaInfo == null) {
			Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show();
			return;
		}

		String address = mAddressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			mAddressEdit.requestFocus();
			return;
		}

		// mAddressBean decides the request: null means a new address, otherwise its id is sent so
		// the server updates that record.
		if (mAddressBean == null) {
			addAddress(name, phone, address);
		} else {
			editAddress(mAddressBean.id, name, phone, address);
		}
	}

	private void addAddress(String name, String phone, String address) {
		// The loading page covers content_layout until either callback closes it. Only success
		// finishes the activity, so after an error the filled form stays open for another try.
		showLoadingPage(R.id.content_layout);
		ServerApi.addAddress(
				UserControler.getInstance(this).getCurrentSession(),
				mProvinceInfo.id, mCityInfo.id, mAreaInfo.id, name, phone,
				address, new OnResponseListener<BaseResponseEntity>() {
					@Override
					public void onSucceed(BaseResponseEntity entity) {
						closeLoadingPage();
						Toast.makeText(AddressEditActivity.this,
								entity.message, Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onError(ServerError error) {
						closeLoadingPage();
						Toast.makeText(AddressEditActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void editAddress(int addressId, String name, String phone,
			String address) {
		showLoadingPage(R.id.content_layout);
		ServerApi.editAddress(
				UserControler.getInstance(this).getCurrentSession(), addressId,
				mProvinceInfo.id, mCityInfo.id, mAreaInfo.id, name, phone,
				address, new OnResponseListener<BaseResponseEntity>() {
					@Override
					public void onSucceed(BaseResponseEntity entity) {
						closeLoadingPage();
						Toast.makeText(AddressEditActivity.this,
								entity.message, Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onError(ServerError error) {
						closeLoadingPage();
						Toast.makeText(AddressEditActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The server call runs only after the dialog's delete button is pressed. On success the
	 * activity finishes and the user returns to the screen that opened it.
	 */
	public void onDelete(View view) {
		if (mAddressBean == null)
			return;
		new AlertDialog.Builder(this)
				.setTitle("删除地址")
				.setIcon(android.R.drawable.ic_delete)
				.setMessage("确定要删除该收货地址吗?")
				.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showLoadingPage(R.id.content_layout);
								ServerApi
										.delAddress(UserControler.getInstance(
												AddressEditActivity.this)
												.getCurrentSession(),
												mAddressBean.id,
												new OnResponseListener<BaseResponseEntity>() {
													@Override
													public void onSucceed(
															BaseResponseEntity entity) {
														closeLoadingPage();
														Toast.makeText(
																AddressEditActivity.this,
																entity.message,
																Toast.LENGTH_SHORT)
																.show();
														finish();
													}

													@Override
													public void onError(
															ServerError error) {
														closeLoadingPage();
														Toast.makeText(
																AddressEditActivity.this,
																error.getMessage(),
																Toast.LENGTH_SHORT)
																.show();
													}
												});
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Restores the container's normal list background once the city menu is gone.
	 */
	public void removeFragmentBackground() {
		mFragmentContainer.setBackgroundResource(R.color.bg_listview);
	}
}
