/*
 * Builds the home list's header: an auto-flinging banner with dot indicator, a paged grid of
 * category icons with its own indicator, and a horizontal image strip. The constructor inflates
 * the views, attaches the adapters, then installs listeners. bindData fills all three adapters
 * from HomeData, and setBannerLoop positions the banner after the first bind. The listeners share
 * mIsScrolling so the host can tell whether the user is currently swiping inside the header.
 */
package com.zallevik.ui.maintab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zallevik.R;
import com.zallevik.bean.HomeData;
import com.zallevik.bean.HomeItem;
import com.zallevik.ui.maintab.adapter.CategoryPagerAdapter;
import com.zallevik.ui.maintab.adapter.HomeBannerAdapter;
import com.zallevik.ui.maintab.adapter.HorizontalImageAdapter;
import com.zallevik.util.DeviceUtil;
import com.zallevik.util.L;
import com.zallevik.view.HorizontalListView;
import com.zallevik.view.banner.AutoFlingPager;
import com.zallevik.view.banner.GalleryIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomePageHeader {

    private AutoFlingPager mBanner;
    private GalleryIndicator mBannerIndicator;
    private GalleryIndicator mCategoryIndicator;
    private ViewPager mCategoryPager;
    private HorizontalListView mHListView;
    private View mView;
    /**
     * All three scroll listeners write this flag, so it reflects whichever view changed state most
     * recently.
     */
    private boolean mIsScrolling;

    private HomeBannerAdapter mBannerAdapter;
    private CategoryPagerAdapter mCategoryAdapter;
    private HorizontalImageAdapter mImageAdapter;

    private View.OnClickListener mItemClickListener;

    public HomePageHeader(Context context, View.OnClickListener listener) {
        mItemClickListener = listener;
        // init must run before setListener because the listeners read adapters and indicators
        // created in init.
        init(context);
        setListener();
    }

    private void init(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.home_page_header, null);
        mBanner = (AutoFlingPager) mView.findViewById(R.id.banner);
        mBannerIndicator = (GalleryIndicator) mView.findViewById(R.id.bannerIndicator);
        mCategoryIndicator = (GalleryIndicator) mView.findViewById(R.id.categoryIndicator);
        mCategoryPager = (ViewPager) mView.findViewById(R.id.categoryPager);
        mHListView = (HorizontalListView) mView.findViewById(R.id.hListView);

        mBannerAdapter = new HomeBannerAdapter(mItemClickListener);
        mBanner.setAdapter(mBannerAdapter);
        mCategoryAdapter = new CategoryPagerAdapter(mItemClickListener);
        mCategoryPager.setAdapter(mCategoryAdapter);
        mImageAdapter = new HorizontalImageAdapter();
        mHListView.setAdapter(mImageAdapter);
    }

    private void setListener() {
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Banner positions run past the real item count, so the modulo maps them onto the
                // dots. For example, position 203 with 5 real items selects dot 3.
                mBannerIndicator.setSelection(position % mBannerAdapter.getRealCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only an active drag sets the flag. Settling or idle states clear it.
                mIsScrolling = (state == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });
        mCategoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCategoryIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the category pager has one page or none, its state changes leave the flag
                // untouched.
                if (mCategoryAdapter.getCount() > 1) {
                    mIsScrolling = (state == ViewPager.SCROLL_STATE_DRAGGING);
                }
            }
        });
        mHListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                // Only a touch-driven scroll counts. A fling or an idle state clears the flag.
                mIsScrolling = scrollState.equals(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            }
        });
        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeItem item = mImageAdapter.getItem(position);
                if (item != null) {
                    // The item's url is handed to DeviceUtil.startActivityOnUrl to open the
                    // matching screen.
                    DeviceUtil.startActivityOnUrl(view.getContext(), item.url);
                }
            }
        });
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public View getView() {
        return mView;
    }

    /**
     * homeData.lb must be non-null, and the banner dot count equals its size. A null ico is handled
     * in getIconData.
     */
    public void bindData(HomeData homeData) {
        mBannerAdapter.setData(homeData.lb);
        mBannerIndicator.setCount(homeData.lb.size());
        mCategoryAdapter.setData(getIconData(homeData.ico));
        mImageAdapter.setData(homeData.gpic);
    }

    public void setBannerLoop() {
        // Starting at realCount × 100 leaves many pages to swipe back through and lands on dot 0.
        // For example, 5 items give position 500, and 500 % 5 = 0.
        mBanner.setCurrentItem(mBannerAdapter.getRealCount() * 100);
    }

    /**
     * Splits the icons into pages of at most eight and also sets the category dot count. For
     * example, 19 icons give pages of 8, 8 and 3, while 16 give 8 and 8. An empty list gives one
     * empty page, and null gives no pages.
     */
    private List<List<HomeItem>> getIconData(List<HomeItem> icons) {
        L.i("getIconData");
        List<List<HomeItem>> data = new ArrayList<>();
        if (icons != null) {
            while (icons.size() > 8) {
                data.add(new ArrayList<>(icons.subList(0, 8)));
                icons = new ArrayList<>(icons.subList(8, icons.size()));
            }
            // The last page is the remaining list object itself rather than a copy. When there are
            // eight icons or fewer, that is the caller's list.
            data.add(icons);
        }
        mCategoryIndicator.setCount(data.size());
        return data;
    }

    public AutoFlingPager getBanner() {
        return mBanner;
    }
}
