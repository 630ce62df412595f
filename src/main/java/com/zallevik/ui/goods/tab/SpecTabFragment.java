/*
 * Lists a product's specification entries, or shows a no-data layout when there are none.
 * onCreateContentView takes the specs from the "goods" argument and chooses the layout. initView
 * then attaches a SpecAdapter and fills it only when the specs exist.
 */
package com.zallevik.ui.goods.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallevik.R;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.goods.adapter.SpecAdapter;

import java.util.List;

/**
 * 规格参数Fragment
 */
public class SpecTabFragment extends TabFragment {

    private ListView mListView;
    private SpecAdapter mAdapter;
    private List<GoodsDetail.SpecInfo> mSpecData;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GoodsDetail data = (GoodsDetail) getArguments().getSerializable("goods");
        if (data != null) {
            // Only a null specs list leads to the no-data layout. An empty but non-null list still
            // gets the list layout, which then shows no rows.
            mSpecData = data.specs;
        }
        return inflater.inflate(mSpecData == null ? R.layout.tab_fragment_nodata : R.layout.tab_fragment_list, null);
    }

    @Override
    protected void initView(View contentView) {
        // Without specs the nodata layout has no R.id.listView, so mAdapter stays null and setData
        // is never reached.
        if (mSpecData != null) {
            mListView = (ListView) contentView.findViewById(R.id.listView);
            mAdapter = new SpecAdapter();
            mListView.setAdapter(mAdapter);

            setData();
        }
    }

    private void setData() {
        mAdapter.setData(mSpecData);
    }
}
