package com.zallevik.provider.db.entity;

/**
 * One searched keyword and the time it was searched.
 */
public class SearchHistory {
	public int id;
	public String keyword;
	public long time;

	public SearchHistory() {
	}

	public SearchHistory(String keyword) {
		this.keyword = keyword;
		this.time = System.currentTimeMillis();
	}
}
