/*
 * Lists workers grouped by kind in a SortGridView: the kind list in mSortAdapter and, in two
 * columns, the workers of the selected kind in mContentAdapter. The first view requests the worker
 * list; success fills the kinds, closes the loading page and selects position 0. A new selection
 * clears the workers and starts a content refresh, and onRefresh loads the workers of whichever
 * kind is then selected. Tapping a worker opens the worker detail for that worker's id; a failed
 * request shows the fail page, and onReload repeats the request.
 */
package com.zallevik.ui.maintab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevik.R;
import com.zallevik.bean.Worker;
import com.zallevik.bean.WorkerKind;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.MianWorkerListEntity;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.maintab.adapter.WorkerSortAdapter;
import com.zallevik.ui.maintab.adapter.WorkerSortContentAdapter;
import com.zallevik.ui.worker.WorkerDetailActivity;
import com.zallevik.view.SortGridView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 工人Fragment
 * 
 */
public class WorkerTabFragment extends TabFragment {

    private SortGridView mSortGridView;
    
    private WorkerSortAdapter mSortAdapter;
    
    private WorkerSortContentAdapter mContentAdapter;
    
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_worker, null);
    }
    
    @Override
    protected void initView(View contentView) {   
        mSortGridView = (SortGridView) contentView.findViewById(R.id.grid_worker);
        // The goods category tab sets no column count; here the grid is given two.
        mSortGridView.setNumColumns(2);
        mContentAdapter = new WorkerSortContentAdapter();
        mSortAdapter = new WorkerSortAdapter();
        mSortGridView.setAdapter(mSortAdapter, mContentAdapter);
        setListener();
    }

    private void setListener() {
        mSortGridView.setSortGridHandler(new SortGridView.SortGridHandler() {
            
            @Override
            public void onSortContentClick(int position) {
               // The null check keeps a tap on a position with no worker from opening the detail
               // screen.
               Worker worker = mContentAdapter.getItem(position);
               if(worker != null){
                WorkerDetailActivity.startWorkerDetailActivity(getActivity(), worker.id);
               }
            }
            
            @Override
            public void onSortChange(int position) {
                setSortPosition(position);
            }
            
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // The pull indicator is closed at once; the workers appear after the 500 ms delay.
                ptrFrameLayout.refreshComplete();
                // 延迟后显示当前分类的工人
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The kind is read when the delayed task runs, so a selection changed
                        // during the delay wins.
                        WorkerKind workerKind = mSortAdapter.getCurrentItem();
                        if(workerKind != null){
                            mContentAdapter.setData(workerKind.workers);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no kinds loaded the list is fetched; otherwise existing data is reused instead of
        // refetched.
        if(mSortAdapter.isEmpty()){
            requestSortData();
        }else{
            if(!mContentAdapter.isEmpty()){
                // Workers already held are redrawn into the new view without a new request.
                mContentAdapter.notifyDataSetChanged();
            }
        }
    }
    
    
    private void requestSortData(){
        showLoadingPage();
        ServerApi.getMianWorkerList(new OnResponseListener<MianWorkerListEntity>() {
            
            @Override
            public void onSucceed(MianWorkerListEntity entity) {
                mSortAdapter.setData(entity.data);
                closeLoadingPage();
                // setSortPosition ignores a position equal to the current one, so content
                // refreshes here only if the adapter's selected position is not already 0.
                setSortPosition(0);
            }
            
            @Override
            public void onError(ServerError error) {
                showFailPage(error.getMessage());
            }
        });
    }

    private void setSortPosition(int position) {
        // Selecting the current kind again neither clears nor reloads its workers.
        if(mSortAdapter.getSelectedPosition() != position){
            mSortAdapter.setSelectedPosition(position);
            // Clearing first keeps the previous kind's workers from showing while the delayed
            // refill is pending.
            mContentAdapter.clear();
            mSortGridView.startRefreshContent();
        }
    }
    @Override
    protected void onReload(Context context) {
        requestSortData();
    }
}
