package com.zallevik.view.loadmore;

/**
 * A container around a list or grid that asks its LoadMoreHandler for more items when the end is
 * reached or its footer is clicked.
 */
public interface LoadMoreContainer {

	/**
	 * Adds the footer that shows the load-more state and loads more when clicked.
	 */
	void useDefaultFooter();

	/**
	 * true: ask for more as soon as the last row is shown; false: only on a footer click.
	 */
	void setAutoLoadMore(boolean autoLoadMore);

	void setLoadMoreHandler(LoadMoreHandler handler);

	/**
	 * Ends the current load. isEmpty shows the empty text, hasMore decides whether more is offered.
	 */
	void loadMoreFinish(boolean isEmpty, boolean hasMore);
}
