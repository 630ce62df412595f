/*
 * Lists the goods the user has marked as favourites and opens the detail screen for a tapped item.
 * The list loads once in onCreate, again on pull refresh, and again on retry from the fail page.
 * There is no paging, since onLoadMore does nothing. A full load covers the page with a loading
 * view and shows a fail page on error, while a refresh only shows a toast and keeps the current
 * rows.
 */
package com.zallevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.GoodsListEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.ui.common.goodslist.GoodsListAdapter;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.view.PullListView;

/**
 * 我收藏的商品
 */
public class CollectActivity extends BaseActivity {
	private PullListView mListView;
	private GoodsListAdapter mAdapter;

	public static void startCollectActivity(Context context) {
		Intent intent = new Intent(context, CollectActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);

		initView();
		setListener();
		requestData(false);
	}

	private void initView() {
		mListView = (PullListView) findViewById(R.id.listview);
		mAdapter = new GoodsListAdapter();
		mListView.setAdapter(mAdapter);
	}

	private void setListener() {
		mListView.setOnPullListener(new PullListView.OnPullListener() {

			@Override
			public void onRefresh(ListView listView) {
				requestData(true);
			}

			@Override
			public void onLoadMore(ListView listView) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows hold the Goods from the last response, and a null item is ignored.
				Goods bean = mAdapter.getItem(position);
				if (bean != null) {
					GoodsDetailActivity.startGoodsDetailActivity(
							CollectActivity.this, bean);
				}
			}
		});
	}

	private void requestData(final boolean refresh) {
		if (!refresh) {
			showLoadingPage(R.id.content_layout);
		}
		ServerApi.getCollectList(
				UserControler.getInstance(this).getCurrentSession(),
				new OnResponseListener<GoodsListEntity>() {

					@Override
					public void onSucceed(GoodsListEntity entity) {
						mAdapter.setData(entity.data);
						// The first argument reports an empty result, taken here from the response
						// size rather than from the adapter.
						mListView.loadComplete(entity.data.size() == 0, false);
						if (!refresh) {
							closeLoadingPage();
						}
					}

					@Override
					public void onError(ServerError error) {
						if (refresh) {
							Toast.makeText(CollectActivity.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
							mListView.loadComplete(mAdapter.isEmpty(), false);
						} else {
							showFailPage(R.id.content_layout,
									error.getMessage());
						}
					}
				});
	}

	@Override
	protected void onReload(Context context) {
		super.onReload(context);
		// Retries as a full load after the fail page.
		requestData(false);
	}
}
