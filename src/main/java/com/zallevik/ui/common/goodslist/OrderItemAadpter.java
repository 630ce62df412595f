/*
 * List adapter for order options that shows each name and marks one row as selected;
 * setSelectedPosition moves the mark and redraws all rows.
 */
package com.zallevik.ui.common.goodslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.OrderItem;
import com.zallevik.ui.common.BaseListAdapter;

public class OrderItemAadpter extends BaseListAdapter<OrderItem> {
	/**
	 * Starts at 0, so the first row is marked before any choice; a position outside the list marks
	 * none.
	 */
	private int mSelectedPosition = 0;
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_order, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		OrderViewHolder holder = (OrderViewHolder) viewHolder;
		OrderItem item = getItem(position);
		if(item != null) {
			holder.tv.setText(item.name);
			// Set on every bind, so recycled rows that are no longer chosen lose the selected
			// state.
			holder.tv.setSelected(mSelectedPosition == position);
		}
	}

	private class OrderViewHolder extends ViewHolder {
		public TextView tv;
		public OrderViewHolder(View itemView) {
			super(itemView);
			tv = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
