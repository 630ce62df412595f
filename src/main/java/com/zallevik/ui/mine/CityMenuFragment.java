/*
 * Shows one level of the province, city and area list inside AddressEditActivity's fragment
 * container and hands the tapped item back to that activity. Its arguments, set by showCityMenu,
 * give the level to list, the parent id whose children to load and the current selection text. The
 * list comes from ServerApi.getCity, and the pending request is kept so it can be cancelled when
 * the fragment detaches.
 */
package com.zallevik.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.zallevik.R;
import com.zallevik.bean.AreaInfo;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.CityEntity;
import com.zallevik.ui.common.BaseFragment;
import com.zallevik.ui.mine.adapter.AreaAdapter;

public class CityMenuFragment extends BaseFragment {
	private ListView mCityListView;
	private TextView mTvSelectedAddress;
	private ProgressBar mLoadingView;
	private AreaAdapter mAdapter;
	/**
	 * This stays -1 until setData reads the "action" argument. It is passed back unchanged, so the
	 * activity knows which level was picked.
	 */
	private int mCurrentAction = -1;
	private Request mRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_city_menu, null);
		mCityListView = (ListView) contentView.findViewById(R.id.listview);
		mTvSelectedAddress = (TextView) contentView
				.findViewById(R.id.tv_selected_address);
		mLoadingView = (ProgressBar) contentView.findViewById(R.id.loading);
		mLoadingView.setVisibility(View.GONE);
		mTvSelectedAddress.setVisibility(View.GONE);
		mAdapter = new AreaAdapter();
		mCityListView.setAdapter(mAdapter);
		setListener(contentView);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments are read here, after initView has built the views they fill.
		setData();
	}

	private void setListener(View contentView) {
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AreaInfo info = mAdapter.getItem(position);
				if (info != null) {
					((AddressEditActivity) getActivity()).setSelectArea(
							mCurrentAction, info);
				}
				// The menu closes on any tap, even when the item is null and nothing is reported
				// back.
				finish();
			}
		});
	}

	private void setData() {
		mCurrentAction = getArguments().getInt("action");
		int id = getArguments().getInt("id");
		String address = getArguments().getString("address");
		if (!TextUtils.isEmpty(address)) {
			mTvSelectedAddress.setVisibility(View.VISIBLE);
			mTvSelectedAddress.setText(address);
		}
		requestAddressData(id);
	}

	@Override
	public void onDetach() {
		((AddressEditActivity) getActivity()).removeFragmentBackground();
		if (mRequest != null) {
			// Cancelling keeps a late response from updating the adapter and views after the
			// fragment has left.
			mRequest.cancel();
		}
		super.onDetach();
	}

	private void requestAddressData(int pid) {
		mLoadingView.setVisibility(View.VISIBLE);
		mRequest = ServerApi.getCity(pid, new OnResponseListener<CityEntity>() {
			@Override
			public void onSucceed(CityEntity entity) {
				mAdapter.setData(entity.data);
				mLoadingView.setVisibility(View.GONE);
			}

			@Override
			public void onError(ServerError error) {
				mLoadingView.setVisibility(View.GONE);
				Toast.makeText(getActivity(), error.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
