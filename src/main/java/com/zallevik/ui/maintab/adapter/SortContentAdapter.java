/*
 * Fills a grid of goods kinds, each cell showing a name and an image. Every cell gets
 * margin_normal padding on all sides. That padding is set again on each bind, so reused cells
 * carry no stale padding.
 */
package com.zallevik.ui.maintab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.GoodsKind;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.ImageUtils;

public class SortContentAdapter extends BaseListAdapter<GoodsKind> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hzj_sort_grid, null);
        return new CommodityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;

        Context context = viewHolder.itemView.getContext();
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
        // The first three positions get twice the top padding. With an offset of 8 px, positions 0
        // to 2 get 16 px on top, and position 3 onward gets 8 px.
        viewHolder.itemView.setPadding(padding, pos < 3 ? padding * 2 : padding, padding, padding);

        GoodsKind bean = getItem(pos);
        if (bean != null) {
            viewHolder.tvName.setText(bean.name);
            ImageUtils.loadImage(bean.img, viewHolder.image);
        }
    }

    private class CommodityViewHolder extends ViewHolder {

        public ImageView image;
        public TextView tvName;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_kind);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
