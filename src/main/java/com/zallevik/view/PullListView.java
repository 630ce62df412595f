/*
 * Wraps a ListView, inflated from a layout, inside a pull-to-refresh frame and a load-more
 * container, and routes both gestures to one OnPullListener. A pull down, allowed only while the
 * list is at its top, calls onRefresh; reaching the list's end or clicking the footer calls
 * onLoadMore. loadComplete closes the refresh header only when one is showing, but always hands
 * the result to the footer, so a refresh's answer also sets the footer's text. The remaining
 * setters pass straight through to the inner ListView.
 */
package com.zallevik.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zallevik.R;
import com.zallevik.view.loadmore.LoadMoreContainer;
import com.zallevik.view.loadmore.LoadMoreHandler;
import com.zallevik.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 包含一个ListView，带下拉刷新和上拉加载更多功能
 * <p>
 * Callers end every refresh or load-more with loadComplete.
 */
public class PullListView extends LinearLayout {

	private LoadMoreListViewContainer mLoadMoreContainer;
	private ListView mListView;
	private PtrClassicFrameLayout mPtrFrame;
	private OnPullListener mListener;

	public PullListView(Context context) {
		super(context);
		init();
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The layout must hold these three ids with these types; a wrong type fails the cast, and
		// a missing view fails at the calls below.
		LayoutInflater.from(getContext()).inflate(R.layout.view_pull_listview, this);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.base_ptr_frame);
		mLoadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.base_load_more);
		mListView = (ListView) findViewById(R.id.lv_pull_list);
		mLoadMoreContainer.useDefaultFooter();
		// With auto load on, reaching the last row asks for more by itself; the footer click
		// remains a second way in.
		mLoadMoreContainer.setAutoLoadMore(true);

		// 刷新
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Checks mListView itself rather than the content view the frame passes in, so a
				// pull starts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Without a listener the refresh still starts and stays showing until loadComplete
				// is called.
				if (mListener != null) {
					mListener.onRefresh(mListView);
				}
			}
		});

		// 加载更多
		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				if (mListener != null) {
					mListener.onLoadMore(mListView);
				}
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setDivider(Drawable divider) {
		mListView.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		mListView.setDividerHeight(height);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setOnPullListener(OnPullListener listener) {
		this.mListener = listener;
	}

	/**
	 * Ends a running refresh and load-more. isEmpty shows the empty text; more is offered only
	 * while hasMore.
	 */
	public void loadComplete(boolean isEmpty, boolean hasMore) {
		// The check keeps the end of a load-more from touching the refresh header.
		if (mPtrFrame.isRefreshing()) {
			mPtrFrame.refreshComplete();
		}
		// Called after a refresh too, so a refresh that returns nothing can set isEmpty and show
		// the empty text in the footer.
		mLoadMoreContainer.loadMoreFinish(isEmpty, hasMore);
	}

	/**
	 * Starts a refresh as if pulled; atOnce true calls onRefresh right away.
	 */
	public void autoRefresh(boolean atOnce) {
		mPtrFrame.autoRefresh(atOnce);
	}

	public interface OnPullListener {
		void onRefresh(ListView listView);

		void onLoadMore(ListView listView);
	}
}
