/*
 * Binds goods pictures into image cells, one per item, with extra space only at the two ends of
 * the list. Each cell loads its image from the goods item's picture url and sets no click
 * handling.
 */
package com.zallevik.ui.maintab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.DeviceUtil;
import com.zallevik.util.ImageUtils;

public class GuessLikeAdapter extends BaseListAdapter<Goods> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_img, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // 间距
        int space = DeviceUtil.dip2px(holder.itemView.getContext(), 5);
        // Only the outer edges get 5 dp: position 0 gets it on the left and the last position gets
        // it on the right, so a list with a single item gets both. Padding is set on every bind,
        // which resets it on reused views.
        holder.itemView.setPadding(pos == 0 ? space : 0, 0, pos == getCount() - 1 ? space : 0, 0);

        Goods item = getItem(pos);
        if (item != null) {
            ImageUtils.loadImage(item.getPicurl(), viewHolder.imageView);
        }
    }

    private class ImageViewHolder extends ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
