/*
 * Renders sections of goods. Each row shows a section title, an "all" link and up to three image
 * entries, the first two of which have names. One click listener from the constructor is attached
 * to the three images and the link. bindData stores a url in each of those views' tags, so the
 * listener can tell where a tap should lead. Rows are rebound on reuse, and bindData rewrites all
 * three slots each time.
 */
package com.zallevik.ui.maintab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.HomeItem;
import com.zallevik.bean.Stuff;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.ImageUtils;

public class StuffAdapter extends BaseListAdapter<Stuff> {

    private View.OnClickListener mItemClickListener;

    public StuffAdapter(View.OnClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stuff, null);
        return new StuffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        StuffViewHolder viewHolder = (StuffViewHolder) holder;
        viewHolder.bindData(getItem(pos));
    }

    /**
     * Holds the views of one section row. Only the three images and the "all" link get the
     * listener; the title and name labels do not.
     */
    private class StuffViewHolder extends ViewHolder {
        private TextView tvTitle;
        private TextView tvAll;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView tvName1;
        private TextView tvName2;

        public StuffViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAll = (TextView) itemView.findViewById(R.id.tv_all);
            image1 = (ImageView) itemView.findViewById(R.id.iv_image1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_image2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_image3);
            tvName1 = (TextView) itemView.findViewById(R.id.tv_name1);
            tvName2 = (TextView) itemView.findViewById(R.id.tv_name2);

            // Every row's clickable views share the same listener, which has only the tag to tell
            // which target was hit.
            image1.setOnClickListener(mItemClickListener);
            image2.setOnClickListener(mItemClickListener);
            image3.setOnClickListener(mItemClickListener);
            tvAll.setOnClickListener(mItemClickListener);
        }

        /**
         * A null section leaves the row unchanged. The title and the link url come from the
         * section itself, while the entries come from its list, whose size is read and which
         * therefore must not be null.
         */
        public void bindData(Stuff bean) {
            if (bean != null) {
                tvTitle.setText(bean.pname);
                tvAll.setTag(bean.purl);

                HomeItem item;
                // Only entries 0-2 are drawn, and later entries fall through the switch. The third
                // image has no name label, so entry 2 sets only its image and tag. A section with
                // fewer than three entries gets empty items in the rest, which clear what a reused
                // row showed.
                for (int i = 0; i < Math.max(3, bean.list.size()); i++) {
                    // With a single entry, i = 1 and i = 2 each get a new HomeItem, so the second
                    // and third slots take that fresh object's image, name and url.
                    item = i < bean.list.size() ? bean.list.get(i) : new HomeItem();
                    switch (i) {
                        case 0:
                            ImageUtils.loadImage(item.image, image1);
                            image1.setTag(item.url);
                            tvName1.setText(item.name);
                            break;
                        case 1:
                            ImageUtils.loadImage(item.image, image2);
                            tvName2.setText(item.name);
                            image2.setTag(item.url);
                            break;
                        case 2:
                            ImageUtils.loadImage(item.image, image3);
                            image3.setTag(item.url);
                            break;
                    }
                }
            }
        }
    }
}
