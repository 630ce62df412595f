/*
 * Shows goods categories as two linked panes in a SortGridView: the category list backed by
 * mSortAdapter and, beside it, the kinds of the selected category in mContentAdapter. On first
 * view the categories are requested; success fills the category list, closes the loading page and
 * selects position 0. Changing the selection clears the content pane and starts a content refresh,
 * and onRefresh fills the pane from whichever category is selected. Tapping a kind opens the goods
 * list for its id and name; a failed request shows the fail page, and onReload repeats the
 * request.
 */
package com.zallevik.ui.maintab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevik.R;
import com.zallevik.bean.GoodsKind;
import com.zallevik.bean.GoodsSort;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.GoodsSortEntity;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.goods.GoodsListActivity;
import com.zallevik.ui.maintab.adapter.SortAdapter;
import com.zallevik.ui.maintab.adapter.SortContentAdapter;
import com.zallevik.view.SortGridView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 分类Fragment
 * 
 */
public class SortTabFragment extends TabFragment {

    private SortGridView mSortGridView;
    
    private SortAdapter mSortAdapter;
    
    private SortContentAdapter mContentAdapter;
    
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_sort, null);
    }
    
    @Override
    protected void initView(View contentView) {   
        mSortGridView = (SortGridView) contentView.findViewById(R.id.grid_main);
        mSortAdapter = new SortAdapter();
        mContentAdapter = new SortContentAdapter();
        // Both adapters go to the grid together, so the category and content panes are wired in
        // one call.
        mSortGridView.setAdapter(mSortAdapter, mContentAdapter);
        setListener();
    }

    private void setListener() {
        mSortGridView.setSortGridHandler(new SortGridView.SortGridHandler() {
            
            @Override
            public void onSortContentClick(int position) {
                GoodsKind goodsKind = mContentAdapter.getItem(position);
                if(goodsKind != null){
                    GoodsListActivity.startGoodsListActivity(getActivity(), goodsKind.id, goodsKind.name);
                }
            }
            
            @Override
            public void onSortChange(int position) {
                setSortPosition(position);
            }
            
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // The pull indicator is closed at once, and the content is filled half a second
                // later.
                ptrFrameLayout.refreshComplete();
                // 延迟后显示当前分类的内容
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The category is read when the delayed task runs, not when the refresh
                        // began, so a selection changed within those 500 ms is the one shown.
                        GoodsSort goodsSort = mSortAdapter.getCurrentItem();
                        if(goodsSort != null){
                            mContentAdapter.setData(goodsSort.child);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Categories are requested only while none are loaded, avoiding a second fetch on reuse.
        if(mSortAdapter.isEmpty()){
            requestSortData();
        }
    }
    
    private void requestSortData(){
        showLoadingPage();
        ServerApi.getGoodsSortData(new OnResponseListener<GoodsSortEntity>() {
            
            @Override
            public void onSucceed(GoodsSortEntity entity) {
                mSortAdapter.setData(entity.data);
                closeLoadingPage();
                // Because setSortPosition skips a position equal to the current selection, this
                // first call refreshes content only if the adapter's selected position is not
                // already 0.
                setSortPosition(0);
            }
            
            @Override
            public void onError(ServerError error) {
                showFailPage(error.getMessage());
            }
        });
    }
    @Override
    protected void onReload(Context context) {
        requestSortData();
    }

    private void setSortPosition(int position) {
        // Tapping the category already selected does nothing, so its content is not cleared and
        // reloaded.
        if(mSortAdapter.getSelectedPosition() != position){
            mSortAdapter.setSelectedPosition(position);
            // Content is cleared before the refresh so the previous category's kinds do not show
            // during the 500 ms delay.
            mContentAdapter.clear();
            mSortGridView.startRefreshContent();
        }
    }
}
