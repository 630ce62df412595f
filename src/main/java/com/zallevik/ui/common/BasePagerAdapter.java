package com.zallevik.ui.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter whose pages are made by instantiateView and filled by bindView.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

	protected List<T> mData = new ArrayList<T>();

	/**
	 * Replaces the pages; null leaves the pager empty.
	 */
	public void setData(List<T> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	public abstract View instantiateView(Context context);

	public abstract void bindView(T data, View view, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = instantiateView(container.getContext());
		bindView(mData.get(position), view, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Makes the pager rebuild its pages after setData.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
