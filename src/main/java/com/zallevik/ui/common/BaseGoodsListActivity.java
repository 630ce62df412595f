/*
 * Drives a goods list screen. It builds the list, a row of sort tabs, one pop-up menu shared by
 * the synthesis and distance tabs, and a filter panel, and leaves the actual loading to subclasses
 * through the abstract hooks. onCreate requests a location, and each location report ends in
 * setData. Tab and menu changes update mCurrentSort, mRange and the price arrow, then call
 * onOrderChange. requestGoodsList sends those fields, the filter attributes and the stored
 * coordinates to the server, then fills or extends the adapter.
 */
package com.zallevik.ui.common;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.bean.GoodsAttr;
import com.zallevik.bean.OrderItem;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.GoodsListEntity;
import com.zallevik.ui.common.goodslist.FilterMenuFragment;
import com.zallevik.ui.common.goodslist.GoodsListAdapter;
import com.zallevik.ui.common.goodslist.OrderItemAadpter;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.util.DeviceUtil;
import com.zallevik.util.L;
import com.zallevik.view.HeaderView;
import com.zallevik.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base screen for a goods list with sort tabs, a distance menu and a filter panel. Subclasses load
 * data through onOrderChange, onRefreshData, onLoadMoreData and setData.
 */
public abstract class BaseGoodsListActivity extends BaseActivity {
	
	/**
	 * Maps mPriceOrderState to the price tab's arrow icon: 0 for no price sort, 1 after sort code
	 * 3, and 2 after sort code 4.
	 */
	private final static HashMap<Integer, Integer> ARROW_ICONS = new HashMap<Integer, Integer>() {
		{
			put(0, R.drawable.common_price_arrow);
			put(1, R.drawable.common_arrow_top);
			put(2, R.drawable.common_arrow_bottom);
		}
	};

	//标题
	protected HeaderView mTitleView;
	//商品列表
	protected GoodsListAdapter mAdapter;
	private PullListView mListView;

	//定位客户端
    private LocationClient mLocationClient = null;
	
    //请求List
    private Request mRequest;

	//当前排序
    private int mCurrentSort = 1;

    //价格排序状态
	private int mPriceOrderState = 0;

	//tab栏
    private TextView mTabSynthesisText;
	private TextView mTabVisitsText;
	private TextView mOrderPriceText;
	private TextView mTabDistanceText;

	//筛选列表
	private List<GoodsAttr> mFilterAttrs;

	//筛选菜单容器
	private FrameLayout mFragmentContainer;

	//排序菜单列表
	private PopupWindow mOrderMenu;
	private ListView mOrderListView;
	private List<OrderItem> mSynthesisOrderItems;
	private OrderItemAadpter mSynthesisOrderAdapter;
	private List<OrderItem> mDistanceOrderItems;
	private OrderItemAadpter mDistanceOrderAdapter;

	//经纬度
	private double mLat = -1;
	private double mLng = -1;

	//距离
	private int mRange = -1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activyit_base_goods_list);
        initView();
        initOrderMenu();
        setListener();
        getLocation();
    }

	@Override
	protected void onDestroy() {
		// Stopped so that the client lets go of its listener and no fix reaches a closed screen.
		mLocationClient.stop();
		super.onDestroy();
	}
	
	private void initView() {
		mTitleView = (HeaderView) findViewById(R.id.headerview);
		mListView = (PullListView) findViewById(R.id.goods_listview);
		mListView.setDivider(getResources().getDrawable(R.color.common_list_divider));
		mListView.setDividerHeight(DeviceUtil.dip2px(this, 0.5f));
		mAdapter = new GoodsListAdapter();
		mListView.setAdapter(mAdapter);
		
		mTabSynthesisText = (TextView) findViewById(R.id.tab_synthesis_text);
		mTabVisitsText =  (TextView) findViewById(R.id.tab_visits_text);
		mOrderPriceText = (TextView) findViewById(R.id.tab_pricet_text);
		mTabDistanceText = (TextView) findViewById(R.id.tab_distance_text);
		mFragmentContainer = (FrameLayout) findViewById(R.id.fragement_container);

		mTabSynthesisText.setSelected(true);
	}

	private void initOrderMenu() {
		View menuView = LayoutInflater.from(this).inflate(R.layout.fragment_goods_list_order, null);
		mOrderListView = (ListView) menuView.findViewById(R.id.list_view);

		mSynthesisOrderAdapter = new OrderItemAadpter();
		mDistanceOrderAdapter = new OrderItemAadpter();

		mOrderMenu = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mOrderMenu.setFocusable(true);
		mOrderMenu.setOutsideTouchable(true);
		// A background is set so that outside touches can dismiss the popup on platform versions
		// that only do this when a background exists.
		mOrderMenu.setBackgroundDrawable(new BitmapDrawable());

		createSynthesisOrderItems();
		mSynthesisOrderAdapter.setData(mSynthesisOrderItems);

		createDistanceOrderItems();
		mDistanceOrderAdapter.setData(mDistanceOrderItems);
		// Selects the last item, whose sort value -1 equals the initial mRange, so the menu and
		// the first request agree.
		mDistanceOrderAdapter.setSelectedPosition(mDistanceOrderItems.size() - 1);
	}

	private void createSynthesisOrderItems() {
		mSynthesisOrderItems = new ArrayList<OrderItem>();
		mSynthesisOrderItems.add(new OrderItem("综合", 1));
		mSynthesisOrderItems.add(new OrderItem("新品", 5));
		mSynthesisOrderItems.add(new OrderItem("销量", 6));
	}

	private void createDistanceOrderItems() {
		mDistanceOrderItems = new ArrayList<OrderItem>();
		// The second argument becomes mRange when the item is picked; the first item uses 0 and
		// the last uses -1.
		mDistanceOrderItems.add(new OrderItem("附近(智能距离)", 0));
		mDistanceOrderItems.add(new OrderItem("1km", 1));
		mDistanceOrderItems.add(new OrderItem("3km", 3));
		mDistanceOrderItems.add(new OrderItem("5km", 5));
		mDistanceOrderItems.add(new OrderItem("10km", 10));
		mDistanceOrderItems.add(new OrderItem("全城", -1));
	}
	
	private void setListener() {
		mListView.setOnPullListener(new PullListView.OnPullListener() {
			
			@Override
			public void onRefresh(ListView listView) {
				onRefreshData();
			}
			
			@Override
			public void onLoadMore(ListView listView) {
				onLoadMoreData();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Goods bean = mAdapter.getItem(position);
				if (bean != null) {
					GoodsDetailActivity.startGoodsDetailActivity(BaseGoodsListActivity.this, bean);
				}
			}
		});

		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOrderMenu.dismiss();
				// One ListView serves both menus. The adapter that onOrderBySynthesis or
				// onOrderByDistance attached tells which tab opened it.
				OrderItem bean = (OrderItem) mOrderListView.getAdapter().getItem(position);
				if (bean != null) {
					if (mOrderListView.getAdapter() == mSynthesisOrderAdapter) {
						setCurrentSort(bean.sort, bean.name);
						mSynthesisOrderAdapter.setSelectedPosition(position);
					} else {
						// Strips the parenthesised suffix so that the first item's label fits the
						// tab.
						mTabDistanceText.setText(bean.name.replace("(智能距离)", ""));
						mDistanceOrderAdapter.setSelectedPosition(position);
						mRange = bean.sort;
					}
					onOrderChange();
				}
			}
		});
	}

	private void setCurrentSort(int sort) {
		setCurrentSort(sort, null);
	}

	private void setCurrentSort(int sort, String name) {
		// Picking the sort that is already active does nothing, so tapping the visits tab twice
		// sends no second request. This never blocks the price tab, because onOrderPricetClick
		// always picks the code that differs from the current one.
		if (mCurrentSort != sort) {
			setTabStatus(sort, name);
			mCurrentSort = sort;
			onOrderChange();
		}
	}

	/**
	 * Changes only the UI. Exactly one of the synthesis, visits and price tabs ends up selected,
	 * and the price arrow resets to state 0 unless the code is 3 or 4. Codes outside 1 to 6 change
	 * nothing.
	 */
	private void setTabStatus(int sort, String name) {
		switch (sort) {
			case 1:
			case 5:
			case 6:
				// A null or empty name keeps the current label, which happens whenever
				// setCurrentSort is called without a name.
				if (!TextUtils.isEmpty(name)) {
					mTabSynthesisText.setText(name);
				}
				mTabSynthesisText.setSelected(true);
				mTabVisitsText.setSelected(false);
				mOrderPriceText.setSelected(false);
				setPriceOrderState(0);
				break;
			case 2:
				mTabSynthesisText.setSelected(false);
				mTabVisitsText.setSelected(true);
				mOrderPriceText.setSelected(false);
				setPriceOrderState(0);
				break;
			case 3:
				mTabVisitsText.setSelected(false);
				mTabSynthesisText.setSelected(false);
				mOrderPriceText.setSelected(true);
				setPriceOrderState(1);
				break;
			case 4:
				mTabVisitsText.setSelected(false);
				mTabSynthesisText.setSelected(false);
				mOrderPriceText.setSelected(true);
				setPriceOrderState(2);
				break;
		}
	}

	public void onOrderBySynthesis(View view) {
		mOrderListView.setAdapter(mSynthesisOrderAdapter);
		mOrderMenu.showAsDropDown(view);
	}

	public void onOrderByDistance(View view) {
		mOrderListView.setAdapter(mDistanceOrderAdapter);
		mOrderMenu.showAsDropDown(view);
	}

	public void onOrderCountClick(View view) {
		setCurrentSort(2);
	}
	
	public void onOrderPricetClick(View view) {
		// Toggles the price direction. From state 0 or 2 it picks code 3 (state 1); from state 1
		// it picks code 4 (state 2). Tapping three times gives 3, 4, 3.
		setCurrentSort(mPriceOrderState == 1 ? 4 : 3);
	}

	public void onFilterTabClick(View view) {
		// The panel opens only once attributes exist; until then a toast is shown.
		if (mFilterAttrs != null && mFilterAttrs.size() > 0) {

			Bundle bundle = new Bundle();

			ArrayList tempList = new ArrayList();
			tempList.add(mFilterAttrs);

			bundle.putParcelableArrayList("data", tempList);

			mFragmentContainer.setBackgroundResource(R.color.bg_popupwindow);
			startFragment(new FilterMenuFragment(), R.id.fragement_container, bundle);
		} else {
			Toast.makeText(this, "暂无筛选信息", Toast.LENGTH_SHORT).show();
		}
	}

	public void removeFragmentBackground() {
		mFragmentContainer.setBackgroundResource(R.color.bg_listview);
	}

	public void setFilterAttr(List<GoodsAttr> list) {
		mFilterAttrs = list;
		onOrderChange();
	}
	
	/**
	 * A state with no icon in ARROW_ICONS is ignored, and both the icon and mPriceOrderState stay
	 * as they are.
	 */
	private void setPriceOrderState(int state) {
		if (mPriceOrderState != state) {
			Integer iconResId = ARROW_ICONS.get(state);
			if (iconResId != null) {
				Drawable icon = getResources().getDrawable(iconResId);
				//setCompoundDrawables 需要先设置边界
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				mOrderPriceText.setCompoundDrawables(null, null, icon, null);
				mPriceOrderState = state;
			}
		}
	}
	
	/**
	 * 获取商品列表
	 * @param isRefresh 是否下拉刷新
	 */
	protected void requestGoodsList(final boolean isRefresh, int typeId, String keyWords) {
		// Cancels the pending request so that an older response cannot replace or append to the
		// list after a newer request has started.
		if (mRequest != null) {
			mRequest.cancel();
		}
		
		int start = 0;
		if (isRefresh) {
			start = 0;
		} else {
			// A load-more page starts after the rows already shown. With 40 items in the adapter,
			// the next request asks for offset 40 and size 20.
			start = mAdapter.getCount();
		}
		
		// A first load into an empty list shows the full-page loader. With no category (-1) and no
		// keyword there is nothing to query, so the fail page replaces the loader and no request
		// is sent.
		if (!isRefresh && start == 0) {
			showLoadingPage(R.id.content_layout);
			if (typeId == -1 && TextUtils.isEmpty(keyWords)) {
				showFailPage(R.id.content_layout);
				return;
			}
		}

		mRequest = ServerApi.getGoodsList(typeId, keyWords, mCurrentSort, mFilterAttrs, start, 20, mRange, mLat, mLng, new OnResponseListener<GoodsListEntity>() {
			@Override
			public void onSucceed(GoodsListEntity entity) {
				boolean hasMore = true;
				if (entity.data != null) {

					// Attributes are taken only from the first response that carries them. Once
					// mFilterAttrs is non-null, later pages do not prepend the extra leading value
					// to each list again.
					if (mFilterAttrs == null && entity.attr != null) {
						mFilterAttrs = entity.attr;
						for (GoodsAttr attr : mFilterAttrs) {
							attr.val.add(0, "全部");
						}
					}

					if (isRefresh) {
						mAdapter.setData(entity.data);
					} else {
						mAdapter.append(entity.data);
					}
					// A page shorter than the requested 20 means the end was reached; exactly 20
					// keeps load-more enabled.
					hasMore = entity.data.size() >= 20;
					closeLoadingPage();
				} else {
					// When there is no data, hasMore stays true and the rows already shown are
					// kept. The fail page appears only if nothing is shown.
					if(mAdapter.isEmpty()) {
						showFailPage(R.id.content_layout);
					}
				}
				mListView.loadComplete(mAdapter.isEmpty(), hasMore);
			}
			
			@Override
			public void onError(ServerError error) {
				if (mAdapter.isEmpty()) {
					showFailPage(R.id.content_layout, error.getMessage());
				} else {
					Toast.makeText(BaseGoodsListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
					closeLoadingPage();
				}
				mListView.loadComplete(false, true);
			}
		
		});
	}


	/**
	 * 获取定位
	 */
	private void getLocation() {

        showLoadingPage(R.id.content_layout);

        mTitleView.setTitle("定位中...");

        mLocationClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setOpenGps(true);//使用gps
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {

				// Only GPS and network fixes update the coordinates and the adapter. Other result
				// types leave the previous values, initially -1, but setData still runs, so the
				// screen loads without a position.
				if(bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    mLat = bdLocation.getLatitude();
                    mLng = bdLocation.getLongitude();

					mAdapter.setLocation(mLat, mLng);
					 
					L.i("LAT: " + mLat + " LNG: " + mLng);
				}

				setData();
			}
        });

        mLocationClient.start();
	}
	
	/**
	 * Called after every sort, distance or filter change.
	 */
	protected abstract void onOrderChange();
	
	protected abstract void onRefreshData();
	
	protected abstract void onLoadMoreData();

    protected abstract void setData();
}
