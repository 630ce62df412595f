/*
 * List adapter for goods rows that shows the image, name, formatted price, shop name and, once a
 * user location is known, the distance to each item. setLocation stores the user's coordinates,
 * and binding computes each row's distance with DistanceUtil from the Baidu map SDK, choosing
 * metres or kilometres.
 */
package com.zallevik.ui.common.goodslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.ImageUtils;

public class GoodsListAdapter extends BaseListAdapter<Goods> {
	/**
	 * -1 means no location yet. Distance is shown only after setLocation has set both coordinates.
	 */
	private double mLat = -1;
	private double mLng = -1;

	/**
	 * No refresh is triggered here; rows use the new coordinates when they are next bound.
	 */
	public void setLocation(double lat, double lng) {
		this.mLat = lat;
		this.mLng = lng;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup v) {
		return new GoodsViewHolder(LayoutInflater.from(v.getContext()).inflate(
				R.layout.list_item_goods, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
		Goods bean = getItem(position);
		if (bean != null) {
			ImageUtils.loadImage(bean.getPicurl(), holder.image);
			holder.tvName.setText(bean.getName());
			// text_price is a format string resource filled with the item's price.
			holder.tvPrice.setText(holder.tvPrice.getContext().getString(
					R.string.text_price, bean.getPrice()));
			holder.tvMerchant.setText("商家: " + bean.getStorename());
			// Stays empty when no location is set, so a recycled row never keeps a previous item's
			// distance.
			String distanceText = "";
			if (mLat != -1 && mLng != -1) {
				LatLng userLatLng = new LatLng(mLat, mLng);
				LatLng goodsLatLng = new LatLng(bean.lat, bean.lng);
				double distance = DistanceUtil.getDistance(userLatLng, goodsLatLng);
				// DistanceUtil returns metres: 1534.2 becomes "1.53 km" and 850 becomes "850.00
				// m"; exactly 1000 still uses metres.
				if (distance > 1000) {
					distanceText = String.format("%.2f", distance / 1000.0) + " km";
				} else {
					distanceText = String.format("%.2f", distance) + " m";
				}
			}
			holder.tvDistance.setText(distanceText);
		}
	}

	private class GoodsViewHolder extends ViewHolder {
		public ImageView image;
		public TextView tvName;
		public TextView tvPrice;
		public TextView tvMerchant;
		public TextView tvDistance;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			tvMerchant = (TextView) itemView.findViewById(R.id.tv_merchant);
			tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
		}
	}
}
