/*
 * Shows one product on a single scrolling screen: an intro page, a spacer view, then a tabbed
 * detail page, all inside MyScrollView. The product id comes from an "id" query parameter on a
 * view URI or from a goods_id extra, and the product is fetched from the server before both pages
 * are bound. When scrolling stops, the view snaps to one page or the other. A top tab bar appears
 * once the intro page is scrolled past, and it is kept checked in step with the detail page's own
 * tab group. onCreate runs initView before setListener and setPageHeight, because both use the
 * views it finds.
 */
package com.zallevik.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.control.UserControler;
import com.zallevik.provider.db.DBHelper;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.provider.http.entity.GoodsDetailEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.util.DeviceUtil;
import com.zallevik.util.ShareUtil;
import com.zallevik.view.MyScrollView;

import java.util.HashMap;

public class GoodsDetailActivity extends BaseActivity {

	private int mGId;// 标识产品id
	private MyScrollView mScrollView;// 自定义可以监听滑动事件的ScrollView
	private GoodsIntroPage mIntroPage;// 商品简介页面
	private GoodsDetailPage mDetailPage;/* 商品详情页面(头部包含一个tab和fragmentGroup对fragment的聚合)*/
	private RadioGroup mTopTabGroup;// 头部的radiogroup
	private View mTopTabBar;	//头部的bar
	private View mInterimView;// 过渡View(主要用于调整滚动的高度)
	/**
	 * Set only in setPageHeight's pre-draw callback, as the scroll view height plus the spacer
	 * height. It stays zero until the first draw.
	 */
	private int mScrollDistance;/* 两个界面之间的距离(使用该值判断滚动视图移动到那个页面)*/
	private boolean mIsShowIntroPage = true;//是否显示的是简介页面
	private GoodsDetail mDetailBean;// 詳情界面的bean
	/**
	 * Maps each tab id to a fragment position in the detail page. The detail page's tab group
	 * reports through the same listener, so its buttons must use these same ids.
	 */
	private final HashMap<Integer, Integer> TAB_MAP = new HashMap<Integer, Integer>() {
		{
			put(R.id.top_tab1, 0);
			put(R.id.top_tab2, 1);
			put(R.id.top_tab3, 2);
		}
	};

	/**
	 * The product is stamped with the current time, any stored row with its id is deleted, and the
	 * product is saved again, so the stored copy carries the newest time. The id then travels as a
	 * string extra, which setData parses back to an int.
	 */
	public static void startGoodsDetailActivity(Context context, Goods bean) {
		/*1、更新记录   存在先删除  2、存入数据库*/
		bean.setTime(System.currentTimeMillis());
		DBHelper.getInstance(context).deleteById(Goods.class, bean.id);
		DBHelper.getInstance(context).save(bean);

		/*3、启动新的activity*/
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("goods_id", String.valueOf(bean.id));
		context.startActivity(intent);
	}

	/**
	 * 返回顶部、收藏、分享、地图和电话的点击事件
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_intro:
				showIntroPage();
				break;
			case R.id.tv_collect:
				// The collected state is the selected flag of the collect view. bindData sets it
				// from the server data, and a successful collect request sets it to true.
				if (mIntroPage.isCollected()) {
					Toast.makeText(GoodsDetailActivity.this, "你已经收藏过该商品了",
							Toast.LENGTH_SHORT).show();
				} else {
					collectGoods();
				}
				break;
			case R.id.tv_share:
				ShareUtil.onekeyShare(v.getContext(), mDetailBean.name);
				break;
			case R.id.tv_map:
				MapActivity.startMapActivity(GoodsDetailActivity.this,
						mDetailBean.lat, mDetailBean.lng);
				break;
			case R.id.tv_call:
				DeviceUtil.call(GoodsDetailActivity.this, mDetailBean.phone);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * tab的切换事件的监听
	 */
	private RadioGroup.OnCheckedChangeListener onTabCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Both tab groups share this listener. A change in the top group is copied to the
			// detail group, and a change in the detail group is copied to the top group. The
			// listener is detached while copying, so check() does not call back in here a second
			// time. Either way the screen scrolls to the detail page.
			int position = TAB_MAP.get(checkedId);

			mDetailPage.setCurrentTab(position);

			if (group == mTopTabGroup) {
				mDetailPage.setTabCheck(checkedId, this);
			} else {
				mTopTabGroup.setOnCheckedChangeListener(null);
				mTopTabGroup.check(checkedId);
				mTopTabGroup.setOnCheckedChangeListener(this);
			}
			showDetailPage();

		}
	};

	/**
	 * 滚动的监听事件
	 */
	private MyScrollView.OnScrollChangeListener mScrollListener = new MyScrollView.OnScrollChangeListener() {

		@Override
		public void onScroll(int scrollY) {
			/*当商品信息的页面滑动超过所占的整个屏幕之后显示头部的模块   否则就消失  */
			int currentY = mScrollView.getScrollY();
			// The top bar shows only after the offset passes mScrollDistance, that is, once the
			// intro page and spacer have fully scrolled out of view.
			if (currentY > mScrollDistance) {
				mTopTabBar.setVisibility(View.VISIBLE);
			} else {
				mTopTabBar.setVisibility(View.GONE);
			}

		}

		@Override
		public void onScrollIdle() {
			/*当滑动停止时候  滑到最合适的位置*/
			int margin = mInterimView.getHeight();
			int distance = mScrollView.getScrollY();
			// The spacer height sets the thresholds. Example: with a 100 px spacer and
			// mScrollDistance 1100, leaving the intro page, a stop past 100 moves to the detail
			// page. Leaving the detail page, a stop below 1000 returns to the intro, a stop below
			// 1200 snaps to 1100, and a stop at 1200 or more stays put so the detail content can
			// be read.
			if (mIsShowIntroPage) {
				if (distance > margin) {
					showDetailPage();
				} else {
					showIntroPage();
				}

			} else {
				if (distance < mScrollDistance - margin) {
					showIntroPage();
				} else if (distance < mScrollDistance + margin) {
					showDetailPage();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*页面布局: 自定义的ScrollView里面包含GoodsIntroPage+interimView(过渡View，用于调节高度)+GoodsDetailPage*/
		setContentView(R.layout.activity_goods_detail);
		initView();
		setListener();
		setPageHeight();
		setData();

	}

	private void initView() {
		mScrollView = (MyScrollView) findViewById(R.id.goods_detail_scroll_view);
		mIntroPage = new GoodsIntroPage(findViewById(R.id.intro_page),
				mClickListener);
		mDetailPage = new GoodsDetailPage(findViewById(R.id.detail_page),
				onTabCheckedListener);
		/*过渡view*/
		mInterimView = findViewById(R.id.interim_view);
		mTopTabBar = findViewById(R.id.top_tab_bar);
		mTopTabGroup = (RadioGroup) mTopTabBar.findViewById(R.id.tab_group);
		/*默认隐藏头部的tabbar*/
		mTopTabBar.setVisibility(View.GONE);
		// This icon scrolls back to the intro page and is visible only while the detail page is
		// shown.
		mBackTopIcon = (ImageView) findViewById(R.id.iv_intro);
	}

	private void setListener() {
		mScrollView.setOnScrollChangeListener(mScrollListener);
		mTopTabGroup.setOnCheckedChangeListener(onTabCheckedListener);
		mBackTopIcon.setOnClickListener(mClickListener);
	}

	/**
	 * 商品id从第三方应用或内部应用传进来
	 */
	private void setData() {
		String id = null;
		// A view intent from another app carries the id in its data URI. Any other launch uses the
		// goods_id extra. A null URI leaves the id null.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			/* 处理从其他应用启动该页面时候的跳转*/
			Uri uri = getIntent().getData();
			if (uri != null) {
				id = uri.getQueryParameter("id");
			}
		} else {
			id = getIntent().getStringExtra("goods_id");
		}
		// A missing, empty or non-numeric id becomes -1, which shows the fail page and sends no
		// request.
		try {
			mGId = TextUtils.isEmpty(id) ? -1 : Integer.valueOf(id);
		} catch (NumberFormatException e) {
			mGId = -1;
		}
		requestGoodsDetail();
	}

	private ImageView mBackTopIcon;

	/**
	 * 显示商品详情页面
	 */
	private void showDetailPage() {
		// mIsShowIntroPage records which page was targeted, and onScrollIdle uses it to choose its
		// thresholds on the next stop.
		mScrollView.smoothScrollTo(0, mScrollDistance);
		mIsShowIntroPage = false;
		mBackTopIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示商品简介页面
	 */
	private void showIntroPage() {
		mScrollView.smoothScrollTo(0, 0);
		mIsShowIntroPage = true;
		mBackTopIcon.setVisibility(View.GONE);
	}
	/* 在页面绘制之前调整各页面的高度:
	 *1、简介页面的高度等于scrollView的高度
	 *2、滚动距离为scrollView的高度加上过渡view的高度
	 *3、详情页面的最小高度等于scrollView的高度
	 * */
	private void setPageHeight() {
		// The listener removes itself on its first call, so heights are measured once from the
		// first layout. Example: a 1000 px scroll view and a 100 px spacer give a 1000 px intro
		// page, mScrollDistance 1100, and a detail page at least 1000 px tall. Returning true lets
		// that draw go ahead.
		mScrollView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						mScrollView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						/*设置简介页面的高度为整个scrollview的高度*/
						int scrollViewHeight = mScrollView.getHeight();
						mIntroPage.setHeight(scrollViewHeight);
						/*设置滚动距离: 简介页面高度+过渡view的高度*/
						int interimHeight = mInterimView.getHeight();
						mScrollDistance = scrollViewHeight + interimHeight;

						/*设置详情页面的最小高度*/
						mDetailPage.setMinimumHeight(scrollViewHeight);

						return true;
					}
				});

	}

	private void bindDetailData(GoodsDetail data) {
		mIntroPage.bindData(data);
		mDetailPage.bindData(data);
	}

	private void requestGoodsDetail() {
		// An id of -1 means setData could not read one, so the fail page is shown and no request
		// is sent. Otherwise the scroll view is hidden behind the loading page until the data
		// arrives.
		if (mGId == -1) {
			showFailPage(R.id.root_view);
		} else {
			mScrollView.setVisibility(View.INVISIBLE);
			showLoadingPage(R.id.root_view);

			ServerApi.getGoodsDetail(mGId,
					UserControler.getInstance(this).getCurrentSession(),
					new OnResponseListener<GoodsDetailEntity>() {

						@Override
						public void onSucceed(GoodsDetailEntity entity) {
							// A response without data counts as a failure. With data, the bean is
							// kept for the share, map and call buttons, and both pages are bound.
							if (entity.data != null) {
								mDetailBean = entity.data;
								bindDetailData(entity.data);
								mScrollView.setVisibility(View.VISIBLE);
								closeLoadingPage();
							} else {
								showFailPage(R.id.root_view);
							}
						}

						@Override
						public void onError(ServerError error) {
							showFailPage(R.id.root_view, error.getMessage());
						}
					});
		}
	}

	@Override
	protected void onReload(Context context) {
		// Repeats the request with the id that setData parsed.
		requestGoodsDetail();
	}

	private void collectGoods() {
		// Collecting needs a non-empty session; without one, only a toast is shown. On success the
		// collect view is marked selected, which later blocks a second request.
		String vipSession = UserControler.getInstance(this).getCurrentSession();
		if (TextUtils.isEmpty(vipSession)) {
			Toast.makeText(GoodsDetailActivity.this, "请先登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			showLoadingPage(R.id.root_view);
			ServerApi.addCollect(mGId, vipSession,
					new OnResponseListener<BaseResponseEntity>() {

						@Override
						public void onSucceed(BaseResponseEntity entity) {
							closeLoadingPage();
							mIntroPage.setCollected(true);
						}

						@Override
						public void onError(ServerError error) {
							closeLoadingPage();
							Toast.makeText(GoodsDetailActivity.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}
}
