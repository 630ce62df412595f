/*
 * Shows the values of one goods attribute as a pick list and sends the chosen value back to the
 * filter menu. The GoodsAttr arrives in the "data" argument and is loaded in onViewCreated, after
 * onCreateView has built the title and adapter that setData fills. Tapping a row writes the value
 * into the attribute, passes it to the FilterMenuFragment found by tag, then calls finish().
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
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.GoodsAttr;
import com.zallevik.ui.common.BaseFragment;

public class FilterAttrFragment extends BaseFragment {
	private ListView mListView;
	private FilterAttrItemAadpter mAdapter;
	private GoodsAttr mAttr;
	private TextView mTvTitle;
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
		View contentView = inflater.inflate(R.layout.fragment_filter_attr, null);
		mListView = (ListView) contentView.findViewById(R.id.listview);
		mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		mAdapter = new FilterAttrItemAadpter();
		mListView.setAdapter(mAdapter);
		setListener(contentView);
		return contentView;
	}

	private void setData() {
		// A missing "data" entry leaves the title blank and the list empty.
		mAttr = (GoodsAttr) getArguments().get("data");
		if (mAttr != null) {
			mTvTitle.setText(mAttr.name);
			mAdapter.setData(mAttr.val);
			// Applied after setData so the tick is drawn against the new values; an empty
			// currentAttr keeps the adapter's default choice.
			mAdapter.setCurrentAttr(mAttr.currentAttr);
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
		// list
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAttr.currentAttr = mAdapter.getItem(position);
				// The menu is found only if it was added with its class name as tag; if it is
				// absent, the choice stays in mAttr alone and the menu row is not updated.
				FilterMenuFragment f = (FilterMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FilterMenuFragment.class.getName());
				if (f != null) {
					f.setFilterAttr(mAttr);
				}
				finish();
			}
		});
	}
}
