/*
 * Gives LoadMoreContainerBase its grid: the container's first child serves as the scrolling view,
 * and footers are added to that same grid.
 */
package com.zallevik.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.zallevik.view.GridViewWithHeaderAndFooter;

/**
 * Load-more container whose first child is a GridViewWithHeaderAndFooter.
 */
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

	private GridViewWithHeaderAndFooter mGridView;

	public LoadMoreGridViewContainer(Context context) {
		super(context);
	}

	public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView retrieveAbsListView() {
		// Called from the base class's onFinishInflate, so the grid must be the first child;
		// mGridView is set here before addFooterView can use it.
		mGridView = (GridViewWithHeaderAndFooter) getChildAt(0);
		return mGridView;
	}

	@Override
	protected void addFooterView(View view) {
		mGridView.addFooterView(view);
	}
}
