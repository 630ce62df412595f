/*
 * Home tab: a pull-to-refresh list whose header is a HomePageHeader and whose rows come from a
 * StuffAdapter. requestHomeData fetches HomeData and feeds the header and the adapter. A first
 * load shows the loading or failure page, while a pull refresh only ends the pull indicator and
 * toasts on error. The banner's auto-flinging starts in onResume and stops in onPause.
 */
package com.zallevik.ui.maintab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.HomeDataEntity;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.maintab.adapter.StuffAdapter;
import com.zallevik.util.DeviceUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class HomeTabFragment extends TabFragment {

    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    private HomePageHeader mHeader;
    private StuffAdapter mAdapter;

    /**
     * The header and the row adapter share this listener, which expects the clicked view's tag to
     * be a URL String.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            DeviceUtil.startActivityOnUrl(getActivity(), url);
        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragment_home, null);
    }

    @Override
    protected void initView(View contentView) {

        mPtrFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.ptr_frame);
        mListView = (ListView) contentView.findViewById(R.id.listView);
        // Horizontal swipes in the header's pagers and image strip do not start a pull-to-refresh.
        mPtrFrame.disableWhenHorizontalMove(true);

        mHeader = new HomePageHeader(getActivity(), mItemClickListener);
        mAdapter = new StuffAdapter(mItemClickListener);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeader.getView());
        mListView.setAdapter(mAdapter);
        // 自定义头刷新处理
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Refresh is allowed only when the list is at its top and no header pager or strip
                // is being dragged. Without the second check, a drag inside the header could start
                // a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, header)
                        && !mHeader.isScrolling();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                requestHomeData(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is skipped when the adapter already holds rows.
        if (mAdapter.isEmpty()) {
            requestHomeData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHeader.getBanner().start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHeader.getBanner().stop();
    }

    private void requestHomeData(final boolean refresh) {
        // A pull refresh already shows the pull header's progress, so the full loading page is
        // used only for a first load or reload.
        if (!refresh) {
            showLoadingPage();
        }
        ServerApi.getHomeData(new OnResponseListener<HomeDataEntity>() {
            @Override
            public void onSucceed(HomeDataEntity entity) {
                mHeader.bindData(entity.data);
                mAdapter.setData(entity.data.lcs);
                // refreshComplete is also called on a first load, when no pull is in progress.
                mPtrFrame.refreshComplete();
                if (!refresh) {
                    closeLoadingPage();
                    // The banner jumps to its loop start only after a non-refresh load, so a pull
                    // refresh does not reset the visible banner page.
                    mHeader.setBannerLoop();
                }
            }

            @Override
            public void onError(ServerError error) {
                mPtrFrame.refreshComplete();
                if (refresh) {
                    // On a refresh error the existing content stays and a toast shows the message.
                    // On a first-load error the fail page is shown, and its reload calls onReload.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    showFailPage(error.getMessage());
                }
            }
        });
    }

    @Override
    protected void onReload(Context context) {
        // A reload goes through the same non-refresh path as the first load, with the loading page
        // and the banner loop reset.
        requestHomeData(false);
    }
}
