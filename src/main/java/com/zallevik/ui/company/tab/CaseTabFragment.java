/*
 * Shows a company's cases in a ListView. initView attaches a new adapter, and bindData then fills
 * it from the fragment arguments.
 */
package com.zallevik.ui.company.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevik.R;
import com.zallevik.bean.CompanyDetail;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.company.adapter.CaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaseTabFragment extends TabFragment {

	private ListView mListView;
	private CaseAdapter mAdapter;

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_case, null);
	}

	@Override
	protected void initView(View contentView) {
		mListView = (ListView) contentView.findViewById(R.id.frg_list);
		mAdapter = new CaseAdapter();
		mListView.setAdapter(mAdapter);

		bindData();

	}

	/**
	 * The "case" argument is a list whose first element is itself the whole case list. When that
	 * element is null, no data is set on the adapter.
	 */
	private void bindData() {
		ArrayList<Serializable> caseList = (ArrayList<Serializable>) getArguments()
				.get("case");
		List<CompanyDetail.Case> cases = (List<CompanyDetail.Case>) caseList.get(0);
		if (cases != null) {
			mAdapter.setData(cases);
		}
	}

}
