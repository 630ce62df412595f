package com.zallevik.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Base of the app's fragments: a loading or fail page over the fragment's own view, and fragments
 * opened on the activity's manager.
 */
public class BaseFragment extends Fragment {

	private View mPage;// 当前显示的加载页或失败页

	public void showLoadingPage() {
		closeLoadingPage();
		if (getView() != null) {
			mPage = BaseActivity.putPage(getView(), BaseActivity.createLoadingPage(getActivity()));
		}
	}

	public void showFailPage(String message) {
		closeLoadingPage();
		if (getView() != null) {
			mPage = BaseActivity.putPage(getView(), BaseActivity.createFailPage(getActivity(), message,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeLoadingPage();
							onReload(v.getContext());
						}
					}));
		}
	}

	public void closeLoadingPage() {
		BaseActivity.removePage(mPage);
		mPage = null;
	}

	/**
	 * Called by the fail page's retry, after the page is closed.
	 */
	protected void onReload(Context context) {
	}

	/**
	 * Takes this fragment away: pops its back stack entry, with any opened after it.
	 */
	public void finish() {
		getFragmentManager().popBackStack(getClass().getName(),
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void startFragment(Fragment fragment, int containerId, Bundle args) {
		BaseActivity.addFragment(getActivity().getSupportFragmentManager(), fragment, containerId, args);
	}
}
