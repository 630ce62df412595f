/*
 * Adapts KeywordItem groups to the sectioned list. Each group's section text becomes a header, and
 * each string in its items list becomes a row with an icon chosen by the group type. Rows are read
 * from a List, not an array. Views are inflated once, and their holders are kept in a tag keyed by
 * the layout id.
 */
package com.zallevik.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.KeywordItem;
import com.zallevik.view.pinned.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeywordAapter extends SectionedBaseAdapter {

	/**
	 * Empty until setData. A null argument keeps the old list and skips the refresh.
	 */
	private List<KeywordItem> mData = new ArrayList<KeywordItem>();

	public void setData(List<KeywordItem> data) {
		if (data != null) {
			mData = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public String getItem(int section, int position) {
		return mData.get(section).items.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is only the position inside the section, so ids repeat across sections.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mData.get(section).items.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.keyword_list_item, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(R.layout.keyword_list_item, holder);
		} else {
			holder = (ChildViewHolder) convertView
					.getTag(R.layout.keyword_list_item);
		}
		// The icon is decided by the whole group, so every row in one section shows the same icon.
		KeywordItem bean = mData.get(section);
		if (bean != null) {
			// A history item shows the shop icon; any other type shows the worker icon.
			holder.icon.setImageResource((bean.type == KeywordItem.TYPE_HISTORY)?R.drawable.ic_shop:R.drawable.ic_worker);
			holder.tvName.setText(bean.items.get(position));
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.popular_list_section, null);
			holder = new SectionViewHolder(convertView);
			convertView.setTag(R.layout.popular_list_section, holder);
		} else {
			holder = (SectionViewHolder) convertView
					.getTag(R.layout.popular_list_section);
		}

		KeywordItem bean = mData.get(section);
		if (bean != null) {
			holder.tvSection.setText(bean.section);
		}
		return convertView;
	}

	private class SectionViewHolder {
		public TextView tvSection;

		public SectionViewHolder(View view) {
			tvSection = (TextView) view.findViewById(R.id.tv_section_header);
		}
	}

	private class ChildViewHolder {
		public TextView tvName;
		public ImageView icon;

		public ChildViewHolder(View view) {
			// The keyword text sits in a view with the tv_city_name id, looked up once when the
			// row is inflated.
			tvName = (TextView) view.findViewById(R.id.tv_city_name);
			icon = (ImageView) view.findViewById(R.id.iv_icon);
		}
	}

}
