/*
 * A self-reposting Runnable on a main-thread Handler advances the pager one page per INTERVAL
 * milliseconds. start and stop set mRunning and post or remove that Runnable. Touch dispatch
 * removes it on finger down and, on lift or cancel, posts a full fresh interval only while
 * mRunning is set.
 */
package com.zallevik.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, after start(), moves to the next page by itself every few seconds until
 * stop(). The timer waits while a finger is on the pager.
 */
public class AutoFlingPager extends ViewPager {

	private static final long INTERVAL = 4000;

	private final Handler mHandler = new Handler();
	private boolean mRunning;

	private final Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			// With fewer than two pages nothing moves, but the Runnable still reposts, so ticking
			// goes on until stop.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public AutoFlingPager(Context context) {
		super(context);
	}

	public AutoFlingPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		mRunning = true;
		// Removing first keeps repeated start calls from queueing two Runnables, which would turn
		// pages twice per interval.
		mHandler.removeCallbacks(mNextPage);
		mHandler.postDelayed(mNextPage, INTERVAL);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mNextPage);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index bits that multi-touch actions carry.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mNextPage);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mRunning) {
			mHandler.removeCallbacks(mNextPage);
			mHandler.postDelayed(mNextPage, INTERVAL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
