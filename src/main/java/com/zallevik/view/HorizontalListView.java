package com.zallevik.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Lays the adapter's views out left to right, each as tall as this view. Scrolls by touch and
 * fling, reports taps to the OnItemClickListener and scroll state changes to the
 * OnScrollStateChangedListener. Only the visible views are kept; views scrolled out are reused.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnScrollStateChangedListener {

		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	private ListAdapter mAdapter;
	private boolean mDataChanged;
	private final SparseArray<ArrayList<View>> mRecycled = new SparseArray<ArrayList<View>>();

	/** Scroll offset in content pixels; position 0 starts at content x 0. */
	private int mOffset;
	/** Largest offset; unknown (MAX_VALUE) until the last item has been laid out. */
	private int mMaxOffset = Integer.MAX_VALUE;
	/** Adapter position of child 0 and the content x of its left edge. */
	private int mFirstPosition;
	private int mFirstLeft;

	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private OnScrollStateChangedListener mScrollListener;
	private OnScrollStateChangedListener.ScrollState mScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	private final Runnable mRelayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		// Without this a drag that starts after a long hold would not scroll.
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		mScrollListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	/** This strip has no selection. */
	@Override
	public View getSelectedView() {
		return null;
	}

	/** This strip has no selection. */
	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			// New data starts again at the first item; old views are not reused for it.
			removeAllViewsInLayout();
			mRecycled.clear();
			mFirstPosition = 0;
			mFirstLeft = 0;
			mOffset = 0;
			mScroller.forceFinished(true);
			mDataChanged = false;
		}
		if (mAdapter == null) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
		}
		if (mOffset < 0) {
			mOffset = 0;
			mScroller.forceFinished(true);
		}
		fill();
		if (mOffset > mMaxOffset) {
			mOffset = mMaxOffset;
			mScroller.forceFinished(true);
			fill();
		}

		int x = getPaddingLeft() + mFirstLeft - mOffset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.isLayoutRequested()) {
				measureItem(child);
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}

		if (!mScroller.isFinished()) {
			postOnAnimation(mRelayout);
		} else if (mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
			setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Adds the views that cover [mOffset, mOffset + width) and removes the ones outside it.
	 */
	private void fill() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int count = mAdapter.getCount();

		// Right side: add after the last child.
		int right = mFirstLeft + childrenWidth();
		int position = mFirstPosition + getChildCount();
		while (right < mOffset + width && position < count) {
			right += addItem(position, -1).getMeasuredWidth();
			position++;
		}
		// Left side: drop children that end before the window.
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mOffset) {
			View child = getChildAt(0);
			mFirstLeft += child.getMeasuredWidth();
			recycle(child, mFirstPosition);
			mFirstPosition++;
		}
		// Left side: add before the first child.
		while (mFirstLeft > mOffset && mFirstPosition > 0) {
			mFirstPosition--;
			mFirstLeft -= addItem(mFirstPosition, 0).getMeasuredWidth();
		}
		// Right side: drop children that start after the window.
		while (getChildCount() > 0) {
			int last = getChildCount() - 1;
			View child = getChildAt(last);
			if (mFirstLeft + childrenWidth() - child.getMeasuredWidth() < mOffset + width) {
				break;
			}
			recycle(child, mFirstPosition + last);
		}

		if (mFirstPosition + getChildCount() >= count) {
			mMaxOffset = Math.max(0, mFirstLeft + childrenWidth() - width);
		} else {
			mMaxOffset = Integer.MAX_VALUE;
		}
	}

	private int childrenWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	private View addItem(int position, int index) {
		int type = mAdapter.getItemViewType(position);
		View convertView = null;
		ArrayList<View> views = mRecycled.get(type);
		if (views != null && !views.isEmpty()) {
			convertView = views.remove(views.size() - 1);
		}
		View child = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		addViewInLayout(child, index, params, true);
		measureItem(child);
		return child;
	}

	private void measureItem(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(params.height >= 0 ? params.height : height,
				MeasureSpec.EXACTLY);
		child.measure(widthSpec, heightSpec);
	}

	private void recycle(View child, int position) {
		removeViewInLayout(child);
		int type = mAdapter.getItemViewType(position);
		if (type < 0) {
			return;
		}
		ArrayList<View> views = mRecycled.get(type);
		if (views == null) {
			views = new ArrayList<View>();
			mRecycled.put(type, views);
		}
		views.add(child);
	}

	private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
		if (mScrollState != state) {
			mScrollState = state;
			if (mScrollListener != null) {
				mScrollListener.onScrollStateChanged(state);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGestureDetector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
			setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
		return handled;
	}

	private class GestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
				setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					int position = mFirstPosition + i;
					performItemClick(child, position, mAdapter.getItemId(position));
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A mostly sideways drag is kept from the parent (e.g. a vertical list).
			if (e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())
					&& getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
			mOffset += Math.round(distanceX);
			requestLayout();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
			setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
			requestLayout();
			return true;
		}
	}
}
