/*
 * Records a search keyword in local history and shows the goods that match it. The static starter
 * rewrites the history before launching. setData then reads the keyword from the intent, and every
 * reload, refresh, load-more and order change reissues requestGoodsList with that keyword.
 */
package com.zallevik.ui.search;

import android.content.Context;
import android.content.Intent;

import com.zallevik.provider.db.DBHelper;
import com.zallevik.provider.db.entity.SearchHistory;
import com.zallevik.ui.common.BaseGoodsListActivity;

public class SearchResultActivity extends BaseGoodsListActivity
{
    private String mKeyword;

    public static void startSearchResultActivity(Context context, String key)
    {
        // quotes are doubled so the keyword stays a literal inside the where clause
        String escapedKey = key == null ? null : key.replace("'", "''");
        // Deleting earlier rows with the same keyword before saving keeps each keyword stored
        // once; searching "tea" twice leaves one "tea" row.
        DBHelper.getInstance(context).deleteByWhere(SearchHistory.class, "keyword='" + escapedKey + "'");
        SearchHistory history = new SearchHistory(key);
        DBHelper.getInstance(context).save(history);
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyword", key);
        context.startActivity(intent);
    }

    @Override
    protected void onReload(Context context)
    {
        requestGoodsList(false, -1, mKeyword);
    }

    @Override
    protected void setData()
    {
        // mKeyword is set here, so the other callbacks depend on setData having run first.
        mKeyword = getIntent().getStringExtra("keyword");
        mTitleView.setTitle(mKeyword);
        requestGoodsList(false, -1, mKeyword);
    }

    @Override
    protected void onRefreshData()
    {
        requestGoodsList(true, -1, mKeyword);
    }

    @Override
    protected void onLoadMoreData()
    {
        requestGoodsList(false, -1, mKeyword);
    }

    @Override
    protected void onOrderChange()
    {
        // Clearing before the refresh request drops the items listed under the previous order.
        mAdapter.clear();
        requestGoodsList(true, -1, mKeyword);
    }
}
