/*
 * List adapter for the filter menu: each row pairs an attribute's name with its chosen value, read
 * straight from the GoodsAttr objects, so a changed currentAttr appears once notifyDataSetChanged
 * runs.
 */
package com.zallevik.ui.common.goodslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.GoodsAttr;
import com.zallevik.ui.common.BaseListAdapter;

public class FilterMenuItemAadpter extends BaseListAdapter<GoodsAttr> {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup v) {
		return new FilterMenuViewHolder(
				LayoutInflater.from(v.getContext()).inflate(
						R.layout.list_item_filter_menu, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		FilterMenuViewHolder holder = (FilterMenuViewHolder) viewHolder;
		GoodsAttr bean = getItem(position);
		if (bean != null) {
			holder.tvTitle.setText(bean.name);
			// currentAttr is shown as stored; setFilterAttr in the menu fragment triggers the
			// rebind after changing it.
			holder.tvContent.setText(bean.currentAttr);
		}
	}

	private class FilterMenuViewHolder extends ViewHolder {
		public TextView tvTitle;
		public TextView tvContent;

		public FilterMenuViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvContent = (TextView) itemView.findViewById(R.id.tv_content);
		}
	}
}
