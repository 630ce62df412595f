/*
 * Wraps a header-and-footer grid in a pull-to-refresh frame and a load-more container inflated
 * from view_pull_gridview. A pull at the top of the grid calls onRefresh, and reaching the end
 * calls onLoadMore, both through a single OnPullListener. This class never ends a refresh itself;
 * callers finish it through the frame returned by getPtrFrame.
 */
package com.zallevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zallevik.R;
import com.zallevik.view.loadmore.LoadMoreContainer;
import com.zallevik.view.loadmore.LoadMoreGridViewContainer;
import com.zallevik.view.loadmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 包含一个GridView，带下拉刷新和上拉加载更多功能
 * 
 *
 */
public class PullGridView extends LinearLayout {

	private LoadMoreGridViewContainer mLoadMoreContainer;
	private GridViewWithHeaderAndFooter mGridView;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * May be null, in which case pulls and load-more events reach no one.
	 */
	private OnPullListener mListener;

	public PullGridView(Context context) {
		super(context);
		init();
	}

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_pull_gridview, this);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.base_ptr_frame);
		// The casts rely on view_pull_gridview declaring these ids with exactly these view types.
		mLoadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.base_load_more);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_goods);
		// With the default footer and auto-load, reaching the grid's end starts loading without a
		// tap.
		mLoadMoreContainer.useDefaultFooter();
		mLoadMoreContainer.setAutoLoadMore(true);

		// 刷新
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The grid is checked rather than the passed content view, so a refresh starts
				// only when the grid itself is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (mListener != null) {
					mListener.onRefresh(mGridView);
				}
			}
		});

		// 加载更多
		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				if (mListener != null) {
					mListener.onLoadMore(mGridView);
				}
			}
		});

	}

	/**
	 * 设置数据适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		// The adapter goes straight to the inner grid, so the header and footer wrapping is
		// handled by that grid type.
		mGridView.setAdapter(adapter);
	}

	/**
	 * 设置子项点击事件
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mGridView.setOnItemClickListener(listener);
	}

	public void setOnPullListener(OnPullListener listener) {
		this.mListener = listener;
	}

	/**
	 * 获取PtrClassicFrameLayout
	 * 
	 * @return
	 */
	public PtrClassicFrameLayout getPtrFrame() {
		return mPtrFrame;
	}

	/**
	 * Both callbacks receive the inner grid, so a listener can reach its adapter after loading
	 * data.
	 */
	public interface OnPullListener {
		void onRefresh(GridView gridView);

		void onLoadMore(GridView gridView);
	}

}
