/*
 * Supplies the pages of the home banner, each page being a full-size, center-cropped image built
 * in code. Binding loads the item's image and stores its url as the view's tag. One click
 * listener, given at construction, is shared by all pages and can read that tag to know which
 * banner was tapped.
 */
package com.zallevik.ui.maintab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallevik.bean.HomeItem;
import com.zallevik.util.ImageUtils;
import com.zallevik.view.banner.AutoFlingPagerAdapter;

public class HomeBannerAdapter extends AutoFlingPagerAdapter<HomeItem> {

    private View.OnClickListener mListener;

    public HomeBannerAdapter(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View instantiateView(Context context) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(mListener);
        return image;
    }

    @Override
    public void bindView(HomeItem item, View v, int position) {
        if (item != null) {
            // The cast holds because instantiateView returns an ImageView. A null item leaves the
            // page unchanged.
            ImageUtils.loadImage(item.image, (ImageView) v);
            v.setTag(item.url);
        }
    }
}
