/*
 * Lists locally stored Goods records, newest first by their time column, and opens the goods
 * detail screen for a tapped row. The list reloads from DBHelper on every onResume and on
 * pull-to-refresh; load-more does nothing. onClear deletes every stored Goods row and empties the
 * adapter.
 */
package com.zallevik.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.provider.db.DBHelper;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.ui.common.goodslist.GoodsListAdapter;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.view.PullListView;

import java.util.List;

public class HistoryActivity extends BaseActivity {
    private PullListView mListView;
    private GoodsListAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, means records stored while another screen was on top
        // show up on return.
        setData();
    }

    private void initView(){
        mListView = (PullListView)findViewById(R.id.listview);
        mAdapter = new GoodsListAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void setListener(){
        mListView.setOnPullListener(new PullListView.OnPullListener() {
            @Override
            public void onRefresh(ListView listView) {
                setData();
            }

            @Override
            public void onLoadMore(ListView listView) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Goods bean = mAdapter.getItem(position);
                // A null item is skipped, so a tap on a position with no Goods opens nothing.
                if(bean != null){
                    GoodsDetailActivity.startGoodsDetailActivity(HistoryActivity.this,bean);
                }
            }
        });
    }

    private void setData(){
        // When the query returns null, the adapter keeps whatever rows it already had.
        List<Goods> datas = DBHelper.getInstance(this).findAll(Goods.class, "time desc");
        if(datas!= null){
            mAdapter.setData(datas);
        }
        // Passes whether the adapter is empty as the first argument to loadComplete.
        mListView.loadComplete(mAdapter.isEmpty(),false);
    }

    public void onClear(View view){
        // The database is cleared first and then the adapter, so the list matches storage;
        // loadComplete(true, false) reports an empty list without querying again.
        DBHelper.getInstance(this).deleteAll(Goods.class);
        mAdapter.clear();
        mListView.loadComplete(true,false);
    }
}
