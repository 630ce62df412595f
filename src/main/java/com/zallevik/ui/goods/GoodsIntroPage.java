/*
 * Drives the product intro section: an image pager with an indicator, the price, the original
 * price struck through, the name, view count, store, product address, the user's location, and a
 * collect toggle. The activity's click listener is attached to the collect, map, share and call
 * views. bindData fills every field from the product detail. The collect state exists only as the
 * selected flag of the collect view.
 */
package com.zallevik.ui.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.ui.goods.adapter.DetailImageAdapter;
import com.zallevik.util.ConfigUtil;
import com.zallevik.view.banner.GalleryIndicator;

public class GoodsIntroPage {

	private TextView mTvPrices, mTvOriginalPrice, mTvName, mTvServe, mTvLocation, mTvCollected,
			mTvPV, mTvAddress;
	private ViewPager mViewPager;
	private GalleryIndicator mIndicator;
	private View mView;
	private View.OnClickListener mListener;
	private DetailImageAdapter mImageAdapter;

	public GoodsIntroPage(View layout, View.OnClickListener listener) {
		mView = layout;
		mListener=listener;
		init();
		setListener();
	}

	private void setListener() {
		mTvCollected.setOnClickListener(mListener);
		mTvLocation.setOnClickListener(mListener);
		/*分享图标*/
		mView.findViewById(R.id.tv_share).setOnClickListener(mListener);
		/*电话图标*/
		mView.findViewById(R.id.tv_call).setOnClickListener(mListener);
		// The indicator follows the selected page. With more than one image, starting a drag asks
		// the pager's parent not to intercept touches, so the parent does not take over a
		// horizontal swipe.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mIndicator.setSelection(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mImageAdapter.getCount() > 1)
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						mViewPager.getParent()
								.requestDisallowInterceptTouchEvent(true);
					}
			}
		});
	}

	private void init() {
		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
		mIndicator = (GalleryIndicator) mView.findViewById(R.id.indicator);
		mTvPrices = (TextView) mView.findViewById(R.id.tv_prices);
		mTvOriginalPrice = (TextView) mView
				.findViewById(R.id.tv_original_price);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvPV = (TextView) mView.findViewById(R.id.tv_pv);
		mTvAddress = (TextView) mView.findViewById(R.id.tv_address);
		mTvServe = (TextView) mView.findViewById(R.id.tv_serve);
		/*收藏*/
		mTvCollected = (TextView) mView.findViewById(R.id.tv_collect);
		mTvLocation = (TextView) mView.findViewById(R.id.tv_map);

		// setFlags replaces the paint's existing flags with strike-through alone, rather than
		// adding to them.
		mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		mImageAdapter = new DetailImageAdapter();
		mViewPager.setAdapter(mImageAdapter);
	}

	public void setHeight(int height) {

		// Existing layout params are changed in place. Only a view without params gets new ones,
		// with match-parent width and the given height.
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		if (params != null) {
			params.height = height;
		} else {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			mView.setLayoutParams(params);
		}
	}

	public void bindData(GoodsDetail data) {
		/*设置图片 indicator  价格 原价格 名字 访问量  服务店  所在位置 收藏*/
		mImageAdapter.setData(data.images);
		// images must not be null, since its size sets the indicator count. Selection starts at
		// the first image.
		mIndicator.setCount(data.images.size());
		mIndicator.setSelection(0);
		
		// Both prices go through the price_format resource. The product address goes on the map
		// view, while tv_address shows the location that ConfigUtil returns.
		mTvPrices.setText(getContext().getString(R.string.price_format,
				data.price));
		mTvOriginalPrice.setText(getContext().getString(R.string.price_format,
				data.market));
		mTvName.setText(data.name);
		mTvPV.setText("访问量: "+String.valueOf(data.clicks));
		// hasCollect sets the initial selected state, which isCollected reports until a collect
		// request succeeds.
		mTvCollected.setSelected(data.hasCollect());
		mTvServe.setText(data.storename);
		mTvLocation.setText(data.address);
		mTvAddress.setText(ConfigUtil.getLocation(getContext()));
	}
	
	public boolean isCollected() {
		return mTvCollected.isSelected();
	}
	
	public void setCollected(boolean collected) {
		mTvCollected.setSelected(collected);
	}
	private Context getContext() {
		return mView.getContext();
	}
}
