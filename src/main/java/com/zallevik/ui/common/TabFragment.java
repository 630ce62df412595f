/*
 * Builds a tab fragment's view only once. The first onCreateView inflates it through
 * onCreateContentView and runs initView, and each later call returns the same cached view.
 */
package com.zallevik.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabFragment extends BaseFragment {

    protected View mContentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContentView == null) {
            mContentView = onCreateContentView(inflater, container, savedInstanceState);
			initView(mContentView);
		}
		return mContentView;
	}

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initView(View contentView);
	
}
