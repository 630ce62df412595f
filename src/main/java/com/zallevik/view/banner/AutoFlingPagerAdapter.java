package com.zallevik.view.banner;

import android.view.View;
import android.view.ViewGroup;

import com.zallevik.ui.common.BasePagerAdapter;

import java.util.LinkedList;

/**
 * An endless pager adapter: with two or more items the pager may run on for ever and page
 * {@code position} shows item {@code position % getRealCount()}. Page views are made by
 * instantiateView, filled by bindView and reused once scrolled away.
 */
public abstract class AutoFlingPagerAdapter<T> extends BasePagerAdapter<T> {

	private final LinkedList<View> mRecycled = new LinkedList<View>();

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
		super.destroyItem(container, position, object);
		mRecycled.add((View) object);
	}
}
