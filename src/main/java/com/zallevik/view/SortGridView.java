/*
 * A two-pane picker inflated from view_sort_grid: a category list on one side and a content grid
 * inside a pull-to-refresh frame. Category clicks, pulls and grid item clicks all go to one
 * SortGridHandler. A category change is ignored while a refresh is running, so callers must call
 * refreshComplete after each load.
 */
package com.zallevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallevik.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 一个侧栏gridview
 * 
 *
 */
public class SortGridView extends LinearLayout {

	private ListView mListView;
	private PtrClassicFrameLayout mPtrFrame;
	private GridView mGridView;

	/**
	 * While this is null, every click and pull is ignored.
	 */
	private SortGridHandler mHandler;

	public SortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// Listeners are attached after init because they need the views that init finds in the
		// inflated layout.
		setListener();
	}

	public SortGridView(Context context) {
		super(context);
		init();
		setListener();
	}

	private void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_sort_grid, this);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.base_ptr_frame);
		mListView = (ListView) findViewById(R.id.lv_sort);
		mGridView = (GridView) findViewById(R.id.gv_goods);
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While a refresh runs, category clicks are dropped, so a new category cannot
				// start a load on top of one already running.
				if (!mPtrFrame.isRefreshing() && mHandler != null) {
					mHandler.onSortChange(position);
				}
			}
		});

		// PtrDefaultHandler supplies the check for whether a pull may start; only the start of the
		// refresh is handled here.
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (mHandler != null) {
					mHandler.onRefresh(frame);
				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mHandler != null) {
					mHandler.onSortContentClick(position);
				}
			}
		});
	}

	/**
	 * 设置适配器
	 * 
	 * @param sortAdapter
	 * @param contentAdapter
	 */
	public void setAdapter(BaseAdapter sortAdapter, BaseAdapter contentAdapter) {
		mListView.setAdapter(sortAdapter);
		// The category adapter feeds the list and the content adapter feeds the grid; their
		// positions are what the handler receives.
		mGridView.setAdapter(contentAdapter);
	}

	/**
	 * 设置一行显示几个
	 * 
	 * @param num
	 */
	public void setNumColumns(int num) {
		mGridView.setNumColumns(num);
	}

	/**
	 * 右侧数据开始刷新动作
	 */
	public void startRefreshContent() {
		// Starts a refresh from code along the same path as a pull, so it also reaches the
		// handler's onRefresh.
		mPtrFrame.autoRefresh(true);
	}

	public void refreshComplete() {
		// Until this is called, the frame stays refreshing and category clicks stay blocked.
		mPtrFrame.refreshComplete();
	}

	/**
	 * 设置类别改动或下拉刷新时事件处理
	 * 
	 * @param handler
	 */
	public void setSortGridHandler(SortGridHandler handler) {
		mHandler = handler;
	}

	public interface SortGridHandler {
		/**
		 * 下拉刷新触发
		 * 
		 * @param frameLayout
		 */
		void onRefresh(PtrFrameLayout frameLayout);

		/**
		 * 类别切换
		 * 
		 * @param position
		 */
		void onSortChange(int position);

		/**
		 * 内容项点击
		 * 
		 * @param position
		 */
		void onSortContentClick(int position);
	}

}
