package com.zallevik.view.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Holds a list or grid as its child and adds a footer to it. When the last row comes into view
 * (with auto load on) or the footer is clicked, the handler is asked for more; no new request is
 * made until loadMoreFinish ends the current one.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

	private AbsListView mAbsListView;
	private LoadMoreHandler mHandler;
	private TextView mFooterText;

	private boolean mAutoLoadMore = true;
	private boolean mLoading;
	private boolean mEmpty;
	// Starts true so a list that is never finished still asks once at its end.
	private boolean mHasMore = true;

	public LoadMoreContainerBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LoadMoreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAbsListView = retrieveAbsListView();
		mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mAutoLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					tryToLoadMore();
				}
			}
		});
	}

	@Override
	public void useDefaultFooter() {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		mFooterText = new TextView(getContext());
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(padding, padding, padding, padding);
		mFooterText.setTextColor(Color.GRAY);
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		// The text sits in a wrapper so that hiding it leaves a footer of no height.
		FrameLayout footer = new FrameLayout(getContext());
		footer.addView(mFooterText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tryToLoadMore();
			}
		});
		addFooterView(footer);
		updateFooter();
	}

	@Override
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		mHandler = handler;
	}

	@Override
	public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
		mLoading = false;
		mEmpty = isEmpty;
		mHasMore = hasMore;
		updateFooter();
	}

	private void tryToLoadMore() {
		ListAdapter adapter = mAbsListView.getAdapter();
		// Nothing is asked while a load runs, when no more is offered, or before the first page.
		if (mLoading || !mHasMore || adapter == null || adapter.isEmpty()) {
			return;
		}
		mLoading = true;
		updateFooter();
		if (mHandler != null) {
			mHandler.onLoadMore(this);
		}
	}

	private void updateFooter() {
		if (mFooterText == null) {
			return;
		}
		String text = null;
		if (mLoading) {
			text = "加载中...";
		} else if (mEmpty) {
			text = "暂无数据";
		} else if (mHasMore) {
			text = "点击加载更多";
		}
		mFooterText.setText(text);
		mFooterText.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * The list or grid inside this container, looked up once inflation is done.
	 */
	protected abstract AbsListView retrieveAbsListView();

	protected abstract void addFooterView(View view);
}
