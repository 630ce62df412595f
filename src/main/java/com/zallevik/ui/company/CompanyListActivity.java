/*
 * Lists companies grouped by kind: a set of kinds from the server and the companies of the
 * selected kind. onCreate builds the two adapters, installs the SortGridView handler and calls
 * getCompanyKind, which on success fills the kind adapter and selects position 0. Selecting a new
 * kind clears the company list and starts a content refresh. The refresh handler loads companies
 * for the selected kind through getCompanyList, and tapping a company opens CompanyDetailActivity.
 */
package com.zallevik.ui.company;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.zallevik.R;
import com.zallevik.bean.Company;
import com.zallevik.bean.CompanyKind;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.CompanyKindEntity;
import com.zallevik.provider.http.entity.CompanyListEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.ui.company.adapter.SortAdapter;
import com.zallevik.ui.company.adapter.SortContentAdapter;
import com.zallevik.view.SortGridView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompanyListActivity extends BaseActivity
{
    private SortGridView mSortGridView;
    private SortAdapter mSortAdapter;
    private SortContentAdapter mContentAdapter;
    /**
     * The latest company list request, kept so that a newer request can cancel it.
     */
    private Request mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        initView();
        setListener();

        getCompanyKind();
    }

    private void initView()
    {
        mSortGridView = (SortGridView) findViewById(R.id.sgv_company_list);

        mSortAdapter = new SortAdapter();
        mContentAdapter = new SortContentAdapter();

        // One adapter holds the kinds and the other holds the companies of the selected kind.
        mSortGridView.setAdapter(mSortAdapter, mContentAdapter);
    }

    private void setListener()
    {
        mSortGridView.setSortGridHandler(new SortGridView.SortGridHandler()
        {
            @Override
            public void onSortChange(int position)
            {
                setSortPosition(position);
            }

            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout)
            {
                // The current kind is null while nothing is selected or no kinds are loaded, and
                // then the refresh requests nothing.
                CompanyKind kind = mSortAdapter.getCurrentItem();
                if (kind != null)
                {
                    getCompanyList(kind.id);
                }
            }

            @Override
            public void onSortContentClick(int position)
            {
                // When the adapter returns no item for the tapped position, nothing is opened.
                Company item = mContentAdapter.getItem(position);
                if (item != null)
                {
                    CompanyDetailActivity.startCompanyDetailActivity(CompanyListActivity.this, item.id);
                }
            }
        });
    }

    private void setSortPosition(int position)
    {
        // Selecting the current kind again does nothing; otherwise the old companies are cleared
        // before the refresh, so they never show under the new kind.
        if (mSortAdapter.getSelectedPosition() != position)
        {
            mSortAdapter.setSelectedPosition(position);

            mContentAdapter.clear();

            mSortGridView.startRefreshContent();
        }
    }

    private void getCompanyKind()
    {
        showLoadingPage(R.id.content_layout);
        ServerApi.getCompanyKind(new OnResponseListener<CompanyKindEntity>()
        {
            @Override
            public void onSucceed(CompanyKindEntity entity)
            {
                if (entity.data != null)
                {
                    mSortAdapter.setData(entity.data);
                    closeLoadingPage();
                    // SortAdapter starts at -1, so selecting 0 here passes the check in
                    // setSortPosition and starts the first content refresh.
                    setSortPosition(0);
                } else
                {
                    showFailPage(R.id.content_layout);
                }
            }

            @Override
            public void onError(ServerError error)
            {
                showFailPage(R.id.content_layout, error.getMessage());
            }
        });
    }

    private void getCompanyList(int type)
    {
        // Drop any list request still in flight for the previous kind
        if (mRequest != null)
        {
            mRequest.cancel();
        }
        mRequest = ServerApi.getCompanyList(type, new OnResponseListener<CompanyListEntity>()
        {
            @Override
            public void onSucceed(CompanyListEntity entity)
            {
                // Replaces the shown companies with the new list.
                mContentAdapter.setData(entity.data);
                mSortGridView.refreshComplete();
            }

            @Override
            public void onError(ServerError error)
            {
                Toast.makeText(CompanyListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // The refresh indicator is ended on both success and error.
                mSortGridView.refreshComplete();
            }
        });
    }

    @Override
    protected void onReload(Context context)
    {
        // Reload starts over from the kinds; it reselects position 0 only if the current selection
        // differs.
        getCompanyKind();
    }
}
