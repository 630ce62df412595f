/*
 * Shows a paged set of category icons, with up to eight per page, where each page is built from a
 * list of home items. instantiateView inflates the page layout and stores a holder of eight icon
 * slots as the view's tag. bindView reads that tag back and fills the slots from the page's list.
 * Every icon on every page shares the one click listener given to the constructor. Each bound icon
 * keeps its item's url as its tag, so the listener can tell which icon was tapped.
 */
package com.zallevik.ui.maintab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.HomeItem;
import com.zallevik.ui.common.BasePagerAdapter;
import com.zallevik.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends BasePagerAdapter<List<HomeItem>> {

    private View.OnClickListener mItemClickListener;

    public CategoryPagerAdapter(View.OnClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public View instantiateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hzj_category, null);
        PageHolder pageHolder = new PageHolder(view);
        // The tag is the only link from a page view to its holder, and bindView casts it back, so
        // any view given to bindView must come from instantiateView.
        view.setTag(pageHolder);
        return view;
    }

    @Override
    public void bindView(List<HomeItem> list, View view, int position) {
        PageHolder holder = (PageHolder) view.getTag();
        // A view without a holder, or a null list, leaves the page as it was.
        if (holder != null && list != null) {
            holder.setData(list);
        }
    }

    private class PageHolder {

        List<IconView> icons = new ArrayList<>();

        public PageHolder(View itemView) {
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_1)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_2)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_3)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_4)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_5)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_6)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_7)));
            icons.add(new IconView(itemView.findViewById(R.id.item_icon_8)));
        }

        /**
         * Slot i shows entry i, and any entries past the eighth are ignored. With five entries,
         * slots 0 to 4 become visible and slots 5 to 7 become invisible, which keeps their space
         * in the layout. A null entry hides its slot as well.
         */
        public void setData(List<HomeItem> data) {
            for (int i = 0; i < icons.size(); i++) {
                IconView iv = icons.get(i);
                if (i < data.size() && data.get(i) != null) {
                    iv.setData(data.get(i));
                    iv.itemView.setVisibility(View.VISIBLE);
                } else {
                    iv.itemView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private class IconView {

        public View itemView;
        public ImageView ivIcon;
        public TextView tvName;

        public IconView(View itemView) {
            this.itemView = itemView;
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            // Every slot on every page gets the same listener from the constructor, so the
            // listener tells icons apart only by the url tag set in setData.
            itemView.setOnClickListener(mItemClickListener);
        }

        public void setData(HomeItem data) {
            ImageUtils.loadImage(data.image, ivIcon);
            tvName.setText(data.name);
            itemView.setTag(data.url);
        }
    }
}
