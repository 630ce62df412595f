/*
 * Lists a company's qualifications, given as plain strings, in a ListView. It reuses the frg_team
 * layout, so that layout must contain a ListView with id frg_list.
 */
package com.zallevik.ui.company.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevik.R;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.company.adapter.QualificationAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QualificationTabFragment extends TabFragment {

	private ListView mListView;

	private QualificationAdapter mAdapter;

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_team, null);
	}

	@Override
	protected void initView(View contentView) {
		mListView = (ListView) contentView.findViewById(R.id.frg_list);
		mAdapter = new QualificationAdapter();
		mListView.setAdapter(mAdapter);

		bindData();

	}

	/**
	 * The "qualification" argument wraps the string list as its first element. A null element
	 * leaves the adapter without data, and the cast is unchecked, so the element must really hold
	 * strings.
	 */
	private void bindData() {
		ArrayList<Serializable> qualificationList = (ArrayList<Serializable>) getArguments()
				.get("qualification");
		@SuppressWarnings("unchecked")
		List<String> qualifications = (List<String>) qualificationList.get(0);
		if (qualifications != null) {
			mAdapter.setData(qualifications);
		}
	}

}
