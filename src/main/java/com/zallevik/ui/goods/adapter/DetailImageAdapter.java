/*
 * Gives a pager one full-size, centre-cropped ImageView per url and loads each url into its view
 * through ImageUtils when that page is bound.
 */
package com.zallevik.ui.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallevik.ui.common.BasePagerAdapter;
import com.zallevik.util.ImageUtils;

/**
 * One image page per url, for the goods and company detail pagers.
 */
public class DetailImageAdapter extends BasePagerAdapter<String> {

	@Override
	public View instantiateView(Context context) {
		// BasePagerAdapter asks for a new view for every page and does not reuse views.
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return image;
	}

	@Override
	public void bindView(String url, View view, int position) {
		ImageUtils.loadImage(url, (ImageView) view);
	}
}
