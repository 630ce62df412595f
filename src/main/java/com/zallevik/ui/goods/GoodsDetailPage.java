/*
 * Wraps the detail section of the product screen. It finds the section's tab group and fragment
 * host, passes tab changes to the activity's listener, and fills the host with three tab fragments
 * once product data arrives.
 */
package com.zallevik.ui.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.zallevik.R;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.ui.goods.tab.DistributionTabFragment;
import com.zallevik.ui.goods.tab.RecommendTabFragment;
import com.zallevik.ui.goods.tab.SpecTabFragment;
import com.zallevik.view.tab.FragmentHostTabGroup;

public class GoodsDetailPage {

	private FragmentHostTabGroup mFragmentTabGroup;
	private View mView, mTabBar;
	private RadioGroup mTabGroup;

	public GoodsDetailPage(View layout, RadioGroup.OnCheckedChangeListener onTabCheckedListener) {
		mView = layout;
		init();
		setListener(onTabCheckedListener);
	}

	private void init() {
		mTabBar = mView.findViewById(R.id.detail_tab_bar);
		mTabGroup = (RadioGroup) mTabBar.findViewById(R.id.tab_group);
		mFragmentTabGroup = (FragmentHostTabGroup) mView
				.findViewById(R.id.fragment_host);

	}

	private void setListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		mTabGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		
	}

	/**
	 * Switches only when the position differs, so checking the current tab again leaves the host
	 * alone.
	 */
	public void setCurrentTab(int position) {
		if (mFragmentTabGroup.getCurrentPosition() != position) {
			mFragmentTabGroup.setCurrentTab(position);
		}
	}

	public void setMinimumHeight(int minimumHeight) {
		mView.setMinimumHeight(minimumHeight);
	}

	/**
	 * The listener is detached while checking, so this update does not call back into the
	 * activity's listener.
	 */
	public void setTabCheck(int checkedId, RadioGroup.OnCheckedChangeListener onTabCheckedListener) {
		mTabGroup.setOnCheckedChangeListener(null);
		mTabGroup.check(checkedId);
		mTabGroup.setOnCheckedChangeListener(onTabCheckedListener);
		
	}
	/**
	 * Each call runs setup and then adds three fragments in recommend, spec and distribution
	 * order. All three share one bundle holding the product under "goods". Positions 0 to 2 match
	 * the activity's tab map.
	 */
	public void bindData(GoodsDetail data) {
		mFragmentTabGroup.setup();
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods", data);
		mFragmentTabGroup.addTab(RecommendTabFragment.class, bundle);
		mFragmentTabGroup.addTab(SpecTabFragment.class, bundle);
		mFragmentTabGroup.addTab(DistributionTabFragment.class, bundle);
		mFragmentTabGroup.setCurrentTab(0);
	}
}
