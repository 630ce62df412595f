/*
 * List adapter that shows attribute values as text and ticks the current one; setCurrentAttr sets
 * which value is current, and binding compares each row's text with it.
 */
package com.zallevik.ui.common.goodslist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.ui.common.BaseListAdapter;

public class FilterAttrItemAadpter extends BaseListAdapter<String> {
	/**
	 * Default choice: a value equal to this literal is ticked until a non-empty choice is set.
	 */
	private String mCurrentAttr = "全部";
	public void setCurrentAttr(String currentAttr) {
		// Null or empty input is ignored, so the previous choice and its tick stay.
		if(!TextUtils.isEmpty(currentAttr)) {
			mCurrentAttr = currentAttr;
			notifyDataSetChanged();
		}
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup v) {
		return new FilterMenuViewHolder(
				LayoutInflater.from(v.getContext()).inflate(
						R.layout.list_item_filter_attr, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		FilterMenuViewHolder holder = (FilterMenuViewHolder) viewHolder;
		String value = getItem(position);
		if (value != null) {
			holder.tvName.setText(value);
			// Exact string match: with values {"全部", "Red"} and no choice set, only the first row
			// shows the tick.
			holder.icTick.setVisibility(mCurrentAttr.equals(value)? View.VISIBLE : View.GONE);
		}
	}

	private class FilterMenuViewHolder extends ViewHolder {
		public TextView tvName;
		public ImageView icTick;
		public FilterMenuViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			icTick = (ImageView) itemView.findViewById(R.id.ic_tick);
		}
	}

}
