package com.zallevik.view.loadmore;

/**
 * Told when a load-more container wants the next page.
 */
public interface LoadMoreHandler {

	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
