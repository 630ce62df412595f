/*
 * Fills a grid of workers, each cell showing an avatar, a name and a phone number. Full details
 * appear only to a logged-in user. Padding and the login-dependent text are recomputed on every
 * bind, so reused cells reflect the current state.
 */
package com.zallevik.ui.maintab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.Worker;
import com.zallevik.control.UserControler;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.DeviceUtil;
import com.zallevik.util.ImageUtils;

public class WorkerSortContentAdapter extends BaseListAdapter<Worker> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hzj_sort_grid_worker, null);
        return new CommodityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;

        Context context = viewHolder.itemView.getContext();
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
        // Only the first two positions get double top padding. With an offset of 8 px, positions 0
        // and 1 get 16 px on top, and position 2 onward gets 8 px.
        viewHolder.itemView.setPadding(padding, pos < 2 ? padding * 2 : padding, padding, padding);

        Worker bean = getItem(pos);
        if (bean != null) {
            // Login status is read on each bind, so rebinding after a login or logout updates the
            // cells. A logged-in user sees the raw name and the phone. Otherwise the name passes
            // through DeviceUtil.hideName, and the phone view becomes invisible even though its
            // text is still set.
            viewHolder.tvName.setText(UserControler.getInstance(context).isUserLogin() ? bean.name : DeviceUtil.hideName(bean.name));
            viewHolder.tvPhone.setText(bean.mobile);
            viewHolder.tvPhone.setVisibility(UserControler.getInstance(context).isUserLogin() ? View.VISIBLE : View.INVISIBLE);

            ImageUtils.loadImage(bean.pic, viewHolder.image);
        }
    }

    private class CommodityViewHolder extends ViewHolder {

        public ImageView image;
        public TextView tvName;
        public TextView tvPhone;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }
}
