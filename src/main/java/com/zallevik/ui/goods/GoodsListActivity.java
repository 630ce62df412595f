/*
 * Opens a goods list for one goods id and keeps every later list request tied to that id. setData
 * reads the id and title either from a route intent's URI query or from the extras written by
 * startGoodsListActivity. It stores the parsed id in mGid, and each base-class hook then calls
 * requestGoodsList with it.
 */
package com.zallevik.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zallevik.ui.common.BaseGoodsListActivity;

public class GoodsListActivity extends BaseGoodsListActivity {

    private int mGid;

    /**
     * The id is stored as a String because setData reads "goods_id" with getStringExtra and parses
     * it back to an int.
     */
    public static void startGoodsListActivity(Context context, int gid, String kind) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("goods_id", String.valueOf(gid));
        intent.putExtra("goods_kind", kind);
        context.startActivity(intent);
    }

    @Override
    protected void onReload(Context context) {
        requestGoodsList(false, mGid, null);
    }

    @Override
    protected void setData() {
        String id = null;
        // A route intent (ACTION_VIEW) carries "id" and "name" in its URI query, and a missing or
        // empty name falls back to the default title. Otherwise both values come from the extras.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // 从路由过来的
            Uri uri = getIntent().getData();
            if (uri != null) {
                id = uri.getQueryParameter("id");
                String title = uri.getQueryParameter("name");
                mTitleView.setTitle(TextUtils.isEmpty(title) ? "商品列表" : title);
            }
        } else {
            id = getIntent().getStringExtra("goods_id");
            String title = getIntent().getStringExtra("goods_kind");
            mTitleView.setTitle(title);
        }
        // A missing, empty or non-numeric id becomes -1.
        try {
            mGid = TextUtils.isEmpty(id) ? -1 : Integer.valueOf(id);
        } catch (NumberFormatException e) {
            mGid = -1;
        }
        requestGoodsList(false, mGid, null);
    }

    @Override
    protected void onRefreshData() {
        // This is the only hook that passes true as the first argument. Every other hook passes
        // false.
        requestGoodsList(true, mGid, null);
    }

    @Override
    protected void onLoadMoreData() {
        requestGoodsList(false, mGid, null);
    }

    @Override
    protected void onOrderChange() {
        // The adapter is cleared before the request so rows in the old order are not kept
        // alongside the newly ordered results.
        mAdapter.clear();
        requestGoodsList(false, mGid, null);
    }
}
