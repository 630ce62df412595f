/*
 * Shows the goods attributes used to filter a goods list, each with its current value, and hands
 * the edited list to the hosting BaseGoodsListActivity. Tapping a row opens FilterAttrFragment in
 * R.id.container with that attribute, and that fragment calls setFilterAttr on this one to update
 * the matching row. The OK action pushes the whole list to the activity through commit() before
 * finish(), while the return action calls finish() without committing.
 */
package com.zallevik.ui.common.goodslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zallevik.R;
import com.zallevik.bean.GoodsAttr;
import com.zallevik.ui.common.BaseFragment;
import com.zallevik.ui.common.BaseGoodsListActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuFragment extends BaseFragment {
	private ListView mListView;
	private FilterMenuItemAadpter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setData();
	}

	private View initView(LayoutInflater inflater) {
		View contentView = inflater
				.inflate(R.layout.fragment_filter_menu, null);
		mListView = (ListView) contentView.findViewById(R.id.listview);
		mAdapter = new FilterMenuItemAadpter();
		mListView.setAdapter(mAdapter);
		setListener(contentView);
		return contentView;
	}

	private void setData() {
		@SuppressWarnings("unchecked")
		ArrayList<List<GoodsAttr>> data = (ArrayList<List<GoodsAttr>>) getArguments()
				.get("data");
		if (data != null) {
			// Only the first inner list is shown; any further lists in the argument are ignored.
			List<GoodsAttr> attrs = data.get(0);
			if (attrs != null) {
				mAdapter.setData(attrs);
			}
		}
	}

	private void setListener(View contentView) {
		// 返回
		contentView.findViewById(R.id.title_return).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// OK
		contentView.findViewById(R.id.tv_action).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						commit();
						finish();
					}
				});
		// List
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle arg = new Bundle();
				// The attribute object goes under "data", the key FilterAttrFragment reads.
				arg.putSerializable("data", mAdapter.getItem(position));
				startFragment(new FilterAttrFragment(), R.id.container,
						arg);
			}
		});
	}
	private void commit() {
		BaseGoodsListActivity activity = (BaseGoodsListActivity) getActivity();
		// Passes the adapter's own list, which carries every currentAttr chosen since the menu
		// opened.
		activity.setFilterAttr(mAdapter.getDataList());
	}
	public void setFilterAttr(GoodsAttr attr) {
		for (GoodsAttr ga : mAdapter.getDataList()) {
			// Rows are matched by id; only the first match is updated and redrawn, and an id with
			// no match changes nothing.
			if(ga.id == attr.id) {
				ga.currentAttr = attr.currentAttr;
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	@Override
	public void onDetach() {
		BaseGoodsListActivity activity = (BaseGoodsListActivity) getActivity();
		// Runs on every detach, whether the menu closed through OK or through return.
		activity.removeFragmentBackground();
		super.onDetach();
	}
}
