package com.zallevik.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Base of the app's screens: a loading or fail page over the content or over one view, and
 * fragments shown in a container.
 */
public class BaseActivity extends FragmentActivity {

	static final String DEFAULT_FAIL_TEXT = "加载失败，点击重试";

	private View mPage;// 当前显示的加载页或失败页

	public void showLoadingPage() {
		showLoadingPage(android.R.id.content);
	}

	public void showLoadingPage(int viewId) {
		closeLoadingPage();
		mPage = putPage(findViewById(viewId), createLoadingPage(this));
	}

	public void showFailPage() {
		showFailPage(android.R.id.content, null);
	}

	public void showFailPage(int viewId) {
		showFailPage(viewId, null);
	}

	public void showFailPage(int viewId, String message) {
		closeLoadingPage();
		mPage = putPage(findViewById(viewId), createFailPage(this, message,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeLoadingPage();
						onReload(BaseActivity.this);
					}
				}));
	}

	/**
	 * Removes the loading or fail page, whichever is up.
	 */
	public void closeLoadingPage() {
		removePage(mPage);
		mPage = null;
	}

	/**
	 * Called by the fail page's retry, after the page is closed.
	 */
	protected void onReload(Context context) {
	}

	public void startFragment(Fragment fragment, int containerId, Bundle args) {
		addFragment(getSupportFragmentManager(), fragment, containerId, args);
	}

	/**
	 * Adds the fragment under its class name and on the back stack, so back takes it away.
	 */
	static void addFragment(FragmentManager manager, Fragment fragment, int containerId, Bundle args) {
		String name = fragment.getClass().getName();
		fragment.setArguments(args);
		manager.beginTransaction().add(containerId, fragment, name).addToBackStack(name).commit();
	}

	static View createLoadingPage(Context context) {
		FrameLayout page = new FrameLayout(context);
		// clickable so the views below cannot be touched while loading
		page.setClickable(true);
		ProgressBar progressBar = new ProgressBar(context);
		page.addView(progressBar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return page;
	}

	static View createFailPage(Context context, String message, View.OnClickListener retry) {
		FrameLayout page = new FrameLayout(context);
		page.setBackgroundColor(Color.WHITE);
		page.setOnClickListener(retry);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setText(TextUtils.isEmpty(message) ? DEFAULT_FAIL_TEXT : message);
		page.addView(text, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return page;
	}

	/**
	 * Lays the page over the target. A FrameLayout or RelativeLayout takes it as its top child;
	 * any other view is first wrapped in a FrameLayout that takes its place, undone by removePage.
	 */
	static View putPage(View target, View page) {
		// above children that have an elevation, such as buttons
		page.setTranslationZ(1000);
		boolean holdsChildOnTop = target instanceof RelativeLayout
				|| (target instanceof FrameLayout && !(target instanceof ScrollView)
						&& !(target instanceof HorizontalScrollView));
		if (holdsChildOnTop) {
			((ViewGroup) target).addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeViewAt(index);
			FrameLayout wrapper = new FrameLayout(target.getContext());
			// keeps sibling rules that name the target's id working
			wrapper.setId(target.getId());
			wrapper.addView(target, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			wrapper.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(wrapper, index, params);
			// the tag marks a wrapped target, to be put back on removal
			page.setTag(target);
		}
		return page;
	}

	static void removePage(View page) {
		if (page == null || page.getParent() == null) {
			return;
		}
		ViewGroup holder = (ViewGroup) page.getParent();
		holder.removeView(page);
		if (page.getTag() instanceof View && holder.getParent() != null) {
			View target = (View) page.getTag();
			ViewGroup parent = (ViewGroup) holder.getParent();
			int index = parent.indexOfChild(holder);
			ViewGroup.LayoutParams params = holder.getLayoutParams();
			holder.removeView(target);
			parent.removeViewAt(index);
			parent.addView(target, index, params);
		}
	}
}
