/*
 * Binds each spec entry's name and value to the two text views of an item_spec row.
 * onCreateViewHolder inflates the row and caches both views in a SpecViewHolder, and
 * onBindViewHolder casts the holder back to fill them.
 */
package com.zallevik.ui.goods.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.GoodsDetail;
import com.zallevik.ui.common.BaseListAdapter;

public class SpecAdapter extends BaseListAdapter<GoodsDetail.SpecInfo> {


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated without a parent view.
        return new SpecViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec, null));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SpecViewHolder viewHolder = (SpecViewHolder) holder;
        GoodsDetail.SpecInfo bean = getItem(position);
        // A null entry leaves the row's text views unchanged.
        if (bean != null) {
            viewHolder.tvName.setText(bean.name);
            viewHolder.tvValue.setText(bean.value);
        }
    }

    private class SpecViewHolder extends ViewHolder {

        public TextView tvName;
        public TextView tvValue;

        public SpecViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
        }
    }
}
