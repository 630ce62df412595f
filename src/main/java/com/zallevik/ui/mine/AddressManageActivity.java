/*
 * Shows the user's saved delivery addresses and lets each row be edited, deleted or made the
 * default. All row buttons send clicks to one shared listener, which reads an Address or a row
 * position from the view tag. onResume reloads the list every time the screen comes back, so
 * changes made in AddressEditActivity appear. Deletes and default changes update the adapter only
 * after the server confirms them.
 */
package com.zallevik.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.bean.Address;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.AddressListEntity;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.ui.mine.adapter.AddressAdapter;
import com.zallevik.view.PullListView;

public class AddressManageActivity extends BaseActivity {
	private PullListView mListView;
	private AddressAdapter mAdapter;

	public static void startAddressManageActivity(Context context) {
		Intent intent = new Intent(context, AddressManageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);

		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the list is empty, such as on first entry, the load covers the page with the
		// loading view. Once rows exist, returning uses the list's own refresh, so those rows stay
		// visible.
		if (mAdapter.isEmpty()) {
			requestData(false);
		} else {
			mListView.autoRefresh(true);
		}
	}

	private void initView() {
		mListView = (PullListView) findViewById(R.id.listview);
		mAdapter = new AddressAdapter(mListener);
		mListView.setAdapter(mAdapter);
	}

	private void setListener() {
		mListView.setOnPullListener(new PullListView.OnPullListener() {

			@Override
			public void onRefresh(ListView listView) {
				requestData(true);
			}

			@Override
			public void onLoadMore(ListView listView) {

			}
		});
	}

	/**
	 * refresh tells a pull refresh apart from a full load. Only a full load shows the loading
	 * page. On error a full load swaps in the fail page, which onReload retries, while a refresh
	 * keeps the old rows and only shows a toast.
	 */
	private void requestData(final boolean refresh) {
		if (!refresh) {
			showLoadingPage(R.id.content_layout);
		}
		ServerApi.getAddressList(
				UserControler.getInstance(this).getCurrentSession(),
				new OnResponseListener<AddressListEntity>() {
					@Override
					public void onSucceed(AddressListEntity entity) {
						if (!refresh) {
							closeLoadingPage();
						}
						mAdapter.setData(entity.data);
						// loadComplete is told whether the list is empty after the new data has
						// been set.
						mListView.loadComplete(mAdapter.isEmpty(), false);
					}

					@Override
					public void onError(ServerError error) {
						if (!refresh) {
							showFailPage(R.id.content_layout,
									error.getMessage());
						} else {
							Toast.makeText(AddressManageActivity.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
							mListView.loadComplete(mAdapter.isEmpty(), false);
						}
					}
				});
	}

	public void addAddress(View view) {
		AddressEditActivity.startAddressEditActivity(this, null);
	}

	/**
	 * The adapter supplies the tags: edit and delete buttons carry an Address, and the default
	 * button carries an Integer position. A missing tag is ignored.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_edit:
				Address bean = (Address) v.getTag();
				if (bean != null) {
					AddressEditActivity.startAddressEditActivity(
							AddressManageActivity.this, bean);
				}
				break;
			case R.id.tv_delete:
				Address delBean = (Address) v.getTag();
				if (delBean != null) {
					onDelete(delBean);
				}
				break;
			case R.id.tv_default:
				setDefaultAddress(v);
				break;
			}
		}
	};

	public void onDelete(final Address bean) {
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
												AddressManageActivity.this)
												.getCurrentSession(), bean.id,
												new OnResponseListener<BaseResponseEntity>() {
													@Override
													public void onSucceed(
															BaseResponseEntity entity) {
														closeLoadingPage();
														Toast.makeText(
																AddressManageActivity.this,
																entity.message,
																Toast.LENGTH_SHORT)
																.show();
														// The row is removed locally after the server
														// confirms, without reloading the list.
														mAdapter.remove(bean);
													}

													@Override
													public void onError(
															ServerError error) {
														closeLoadingPage();
														Toast.makeText(
																AddressManageActivity.this,
																error.getMessage(),
																Toast.LENGTH_SHORT)
																.show();
													}
												});
							}
						}).setNegativeButton("取消", null).show();
	}

	private void setDefaultAddress(View v) {
		final Integer position = (Integer) v.getTag();
		// Tapping the row that is already the default sends no request.
		if (position != null && position != mAdapter.getDefaultPosition()) {
			final Address bean = mAdapter.getItem(position);
			if (position != null) {
				requestSetDefaultAddress(position, bean);
			}
		}
	}

	private void requestSetDefaultAddress(final int position, final Address bean) {
		showLoadingPage(R.id.content_layout);
		ServerApi.setDefaultAddress(UserControler.getInstance(this)
				.getCurrentSession(), bean.id,
				new OnResponseListener<BaseResponseEntity>() {
					@Override
					public void onSucceed(BaseResponseEntity entity) {
						closeLoadingPage();
						// The adapter moves the default mark only after the server accepts the
						// change.
						mAdapter.setDefaultAddress(position);
					}

					@Override
					public void onError(ServerError error) {
						closeLoadingPage();
						Toast.makeText(AddressManageActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}
	@Override
	protected void onReload(Context context) {
		requestData(false);
	}
}
