package com.zallevik.view.tab;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one fragment per tab inside itself, using its own id as the container id, so several
 * groups can live in one Activity. A tab's fragment is made the first time it is shown and then
 * only hidden and shown again.
 */
public class FragmentHostTabGroup extends FrameLayout {

	private static class TabInfo {
		Class<? extends Fragment> clss;
		Bundle args;
		String tag;
		Fragment fragment;
	}

	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private FragmentManager mFragmentManager;
	private int mCurrentPosition = -1;

	public FragmentHostTabGroup(Context context) {
		super(context);
	}

	public FragmentHostTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds the FragmentManager of the hosting FragmentActivity and starts with no tabs.
	 */
	public void setup() {
		Context context = getContext();
		while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		mTabs.clear();
		mCurrentPosition = -1;
	}

	public void addTab(Class<? extends Fragment> clss, Bundle args) {
		TabInfo tab = new TabInfo();
		tab.clss = clss;
		tab.args = args;
		tab.tag = "tab_group:" + getId() + ":" + mTabs.size();
		mTabs.add(tab);

		// A fragment left under this tag (an earlier setup, or restored state) is dropped, so the
		// tab gets a fresh one with the given args.
		Fragment old = mFragmentManager.findFragmentByTag(tab.tag);
		if (old != null) {
			mFragmentManager.beginTransaction().remove(old).commit();
		}
	}

	public void setCurrentTab(int position) {
		if (position < 0 || position >= mTabs.size() || position == mCurrentPosition) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mCurrentPosition >= 0) {
			Fragment current = mTabs.get(mCurrentPosition).fragment;
			if (current != null) {
				ft.hide(current);
			}
		}
		TabInfo tab = mTabs.get(position);
		if (tab.fragment == null) {
			tab.fragment = Fragment.instantiate(getContext(), tab.clss.getName(), tab.args);
			ft.add(getId(), tab.fragment, tab.tag);
		} else {
			ft.show(tab.fragment);
		}
		ft.commit();
		mCurrentPosition = position;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}
}
