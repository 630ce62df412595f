/*
 * Shows one company's details: an image gallery on top and five tabs below, loaded from the server
 * for the id passed through startCompanyDetailActivity. onCreate builds the views, reads the id
 * and calls getCompanyInfo, which shows a loading page and, when the response carries data, hands
 * it to bindData. bindData fills the gallery and adds exactly five tabs in a fixed order, using an
 * empty placeholder tab where a section has no content, so tab indices stay aligned with TAB_MAP.
 * Checking a tab bar button switches tabs through TAB_MAP, and swiping the gallery moves the
 * indicator.
 */
package com.zallevik.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.zallevik.R;
import com.zallevik.bean.CompanyDetail;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.CompanyDetailEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.ui.common.EmptyTabFargment;
import com.zallevik.ui.company.tab.CaseTabFragment;
import com.zallevik.ui.company.tab.EnquiryTabFragment;
import com.zallevik.ui.company.tab.QualificationTabFragment;
import com.zallevik.ui.company.tab.TeamTabFragment;
import com.zallevik.ui.company.tab.WebContentTabFragment;
import com.zallevik.ui.goods.adapter.DetailImageAdapter;
import com.zallevik.view.banner.GalleryIndicator;
import com.zallevik.view.tab.FragmentHostTabGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyDetailActivity extends BaseActivity
{
    /**
     * Company id from the launch intent; it is -1 when the extra is absent, and getCompanyInfo
     * then shows the fail page without calling the server.
     */
    private int mCompanyId;

    private ViewPager mViewPager;
    /**
     * Gallery adapter; bindData fills it with the company's picture list.
     */
    private DetailImageAdapter mImageAdapter;
    private GalleryIndicator mIndicator;

    private RadioGroup mTabBarGroup;
    /**
     * Hosts the tab fragments, indexed in the order bindData adds them.
     */
    private FragmentHostTabGroup mTabGroup;

    // Maps each tab bar button to the index of its tab
    private final HashMap<Integer, Integer> TAB_MAP = new HashMap<Integer, Integer>()
    {
        {
            // These indices must match the order of the addTab calls in bindData: web content 0,
            // team 1, case 2, enquiry 3, qualification 4.
            put(R.id.rb_service, 0);
            put(R.id.rb_team, 1);
            put(R.id.rb_case, 2);
            put(R.id.rb_enquiry, 3);
            put(R.id.rb_qualification, 4);
        }
    };

    /**
     * Opens the screen for one company, passing the id under the "company_id" extra that onCreate
     * reads back.
     */
    public static void startCompanyDetailActivity(Context context, int id)
    {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("company_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        // Views are set up before the request starts, so the response callbacks find the adapter,
        // indicator and tab group ready.
        initView();

        mCompanyId = getIntent().getIntExtra("company_id", -1);
        getCompanyInfo();
    }

    private void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.vp_company);
        mImageAdapter = new DetailImageAdapter();
        mViewPager.setAdapter(mImageAdapter);
        mIndicator = (GalleryIndicator) findViewById(R.id.din_company);

        mTabBarGroup = (RadioGroup) findViewById(R.id.rg_company);
        mTabGroup = (FragmentHostTabGroup) findViewById(R.id.ftg_company_detail);
        // The tab group is prepared here, before bindData adds any tab to it.
        mTabGroup.setup();

        mTabBarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked button's id is looked up in TAB_MAP; for example, R.id.rb_case gives
                // index 2, the case tab.
                mTabGroup.setCurrentTab(TAB_MAP.get(checkedId));
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the indicator's selected dot in step with the gallery page being shown.
                mIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void getCompanyInfo()
    {
        // The loading page covers content_layout; success closes it after binding, and every other
        // path shows a fail page instead.
        showLoadingPage(R.id.content_layout);
        if (mCompanyId == -1)
        {
            showFailPage();
        } else
        {
            ServerApi.getCompanyInfo(mCompanyId, new OnResponseListener<CompanyDetailEntity>()
            {
                @Override
                public void onSucceed(CompanyDetailEntity entity)
                {
                    // A response without data counts as a failure, so bindData never receives a
                    // null detail.
                    if (entity.data != null)
                    {
                        bindData(entity.data);
                        // The loading page closes only after binding, so the gallery and tabs are
                        // already filled when the content shows.
                        closeLoadingPage();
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
    }

    @Override
    protected void onReload(Context context)
    {
        // Runs the same load again, starting with a fresh loading page and the same id check.
        getCompanyInfo();
    }

    private void bindData(CompanyDetail info)
    {
        // The picture list drives both the gallery pages and the indicator count; for example,
        // three pictures give three pages and three dots.
        mImageAdapter.setData(info.pic);
        mIndicator.setCount(info.pic.size());

        // Each section below adds exactly one tab and falls back to EmptyTabFargment when its data
        // is missing, so the five tab positions line up with TAB_MAP.
        if (TextUtils.isEmpty(info.subtitle))
        {
            mTabGroup.addTab(EmptyTabFargment.class, null);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putString("content", info.subtitle);
            mTabGroup.addTab(WebContentTabFragment.class, bundle);
        }

        // The team tab is used only when the member list is non-null and non-empty; the data goes
        // into the bundle under the "team" key.
        if (info.teamMembers != null && info.teamMembers.size() > 0)
        {
            Bundle bundle = new Bundle();
            ArrayList teamList = new ArrayList<>();
            teamList.add(info.teamMembers);
            bundle.putParcelableArrayList("team", teamList);
            mTabGroup.addTab(TeamTabFragment.class, bundle);
        } else
        {
            mTabGroup.addTab(EmptyTabFargment.class, null);
        }

        // Cases follow the same rule and go into the bundle under the "case" key.
        if (info.cases != null && info.cases.size() > 0)
        {
            Bundle bundle = new Bundle();
            ArrayList caseList = new ArrayList<>();
            caseList.add(info.cases);
            bundle.putParcelableArrayList("case", caseList);
            mTabGroup.addTab(CaseTabFragment.class, bundle);
        } else
        {
            mTabGroup.addTab(EmptyTabFargment.class, null);
        }

        {
            // The enquiry tab is always added, with the address, mobile and qq strings passed as
            // given, even when they are null.
            Bundle bundle = new Bundle();
            bundle.putString("address", info.address);
            bundle.putString("mobile", info.mobile);
            bundle.putString("qq", info.qq);
            mTabGroup.addTab(EnquiryTabFragment.class, bundle);
        }

        // Qualifications go into the bundle under the "qualification" key, or an empty tab takes
        // their place.
        if (info.qualification != null && info.qualification.size() > 0)
        {
            Bundle bundle = new Bundle();
            ArrayList qualificationList = new ArrayList<>();
            qualificationList.add(info.qualification);
            bundle.putParcelableArrayList("qualification", qualificationList);
            mTabGroup.addTab(QualificationTabFragment.class, bundle);
        } else
        {
            mTabGroup.addTab(EmptyTabFargment.class, null);
        }

        // Opens on the first tab, index 0; the tab bar's checked button is not changed here.
        mTabGroup.setCurrentTab(0);
    }
}
