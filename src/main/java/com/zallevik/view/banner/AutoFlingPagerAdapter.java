package com.zallevik.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An endless pager adapter: with two or more items the pager may run on for ever and page
 * {@code position} shows item {@code position % getRealCount()}. Page views are made by
 * instantiateView, filled by bindView and reused once scrolled away.
 */
public abstract class AutoFlingPagerAdapter<T> extends PagerAdapter {

	protected List<T> mData = new ArrayList<T>();
	private final LinkedList<View> mRecycled = new LinkedList<View>();

	public abstract View instantiateView(Context context);

	public abstract void bindView(T data, View view, int position);

	public void setData(List<T> data) {
		mData = data != null ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public int getRealCount() {
		return mData.size();
	}

	/**
	 * A single item (or none) is not repeated.
	 */
	@Override
	public int getCount() {
		return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mRecycled.isEmpty() ? instantiateView(container.getContext()) : mRecycled.removeFirst();
		int realPosition = position % getRealCount();
		bindView(mData.get(realPosition), view, realPosition);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mRecycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Pages are rebuilt after setData, so new data shows at once.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
