/*
 * Shows a company's team members in a ListView. The frg_team layout is inflated, its frg_list view
 * gets a new adapter, and the member list from the arguments is passed in.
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
import com.zallevik.ui.company.adapter.TeamAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamTabFragment extends TabFragment {

	private ListView mListView;

	private TeamAdapter mAdapter;

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_team, null);
	}

	@Override
	protected void initView(View contentView) {
		mListView = (ListView) contentView.findViewById(R.id.frg_list);
		mAdapter = new TeamAdapter();
		mListView.setAdapter(mAdapter);

		bindData();

	}

	/**
	 * The "team" argument is a list whose first element is the member list itself. When that
	 * element is null, the adapter receives no data.
	 */
	private void bindData() {
		ArrayList<Serializable> teamList = (ArrayList<Serializable>) getArguments()
				.get("team");
		List<CompanyDetail.Team> teams = (List<CompanyDetail.Team>) teamList.get(0);
		if (teams != null) {
			mAdapter.setData(teams);
		}
	}

}
