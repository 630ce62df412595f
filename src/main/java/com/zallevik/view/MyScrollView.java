/*
 * A ScrollView that gives horizontal drags to its children and reports when scrolling stops.
 * dispatchTouchEvent adds up the x and y travel from each down event. On a move,
 * onInterceptTouchEvent marks the gesture horizontal once x travel beats y travel and exceeds the
 * paging touch slop. From then on it neither intercepts nor handles touches. After up or cancel, a
 * handler polls the scroll offset until it holds still, then calls onScrollIdle.
 */
package com.zallevik.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public interface OnScrollChangeListener {
		void onScrollIdle();

		void onScroll(int scrollY);
	}

	/**
	 * The scroll offset seen at the last poll; an unchanged value between polls means scrolling
	 * has stopped.
	 */
	private float lastScrollY = 0;

	private Handler scrollHandler;

	private OnScrollChangeListener mListener;

	public MyScrollView(Context context) {
		super(context);
		init();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

		setFadingEdgeLength(0);
		// For example, if a fling reads 520, then 530, then 530 at successive polls, the third
		// poll matches and reports idle. Polls then stop until the next up or cancel.
		scrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (lastScrollY == MyScrollView.this.getScrollY()) {
					if (mListener != null) {
						mListener.onScrollIdle();
					}
				} else {
					scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(0), 5);
				}
				lastScrollY = MyScrollView.this.getScrollY();
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once a gesture is marked horizontal, the rest of its events go unhandled here so that a
		// child can scroll sideways.
		if (isScrollH) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Per-gesture state: total absolute travel on each axis since the last down, and the previous
	 * coordinates.
	 */
	private float xDistance, yDistance, xLast, yLast;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x;
		float y;
		try {
			x = ev.getX();
			y = ev.getY();
		} catch (Exception e) {
			// consume the event if its coordinates can't be read
			e.printStackTrace();
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDistance = 0;
			xDistance = 0;
			xLast = x;
			yLast = y;
			// Each new gesture starts undecided, so a horizontal mark never carries over from the
			// previous one.
			isScrollH = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel is summed by absolute value, so moves of (+3,-1) then (-4,+2) give xDistance
			// 7 and yDistance 3.
			xDistance += Math.abs(x - xLast);
			yDistance += Math.abs(y - yLast);
			xLast = x;
			yLast = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The first idle check runs 10 ms after the finger lifts, which gives a fling time to
			// start moving the offset.
			scrollHandler.sendEmptyMessageDelayed(0, 10);
			break;
		}
		// An exception thrown while dispatching is printed, and the event is reported as consumed.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	protected boolean isScrollH = false;

	protected int mTouchSlop = 0;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScroll(t);
		}
	}

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While x travel leads but has not yet passed the slop, the move is not intercepted and
		// the gesture is still not marked. For example, with x 20 and y 5, the gesture is marked
		// horizontal only when the slop is below 20.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (isScrollH)
				return false;
			else {
				if (xDistance > yDistance) {
					if (xDistance > mTouchSlop) {
						isScrollH = true;
					}
					return false;
				} else
					return super.onInterceptTouchEvent(ev);
			}
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

}
