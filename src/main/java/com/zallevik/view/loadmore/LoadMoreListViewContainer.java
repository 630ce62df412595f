package com.zallevik.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more container whose first child is a ListView.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

	private ListView mListView;

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView retrieveAbsListView() {
		mListView = (ListView) getChildAt(0);
		return mListView;
	}

	@Override
	protected void addFooterView(View view) {
		// Not selectable, so the list's item click listener never sees the footer.
		mListView.addFooterView(view, null, false);
	}
}
