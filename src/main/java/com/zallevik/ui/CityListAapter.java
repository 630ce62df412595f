/*
 * Adapts a list of CityItem groups to the sectioned list. Each group gives one header showing its
 * index text and one row per city string. CityAcitvity supplies the data through setData and uses
 * getRealPosition to turn a side-index touch into a flat list position.
 */
package com.zallevik.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.CityItem;
import com.zallevik.view.pinned.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityListAapter extends SectionedBaseAdapter {

	/**
	 * Starts empty, so all counts are 0 before setData. The list passed in is kept as is, not
	 * copied.
	 */
	private List<CityItem> mData = new ArrayList<CityItem>();

	public void setData(List<CityItem> data) {
		// A null list is ignored, which keeps the previous data and skips the refresh.
		if (data != null) {
			mData = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Converts a section to its row in the flat list, counting one header row per earlier section.
	 * With sections of 3 and 5 cities, section=2 gives (3+1)+(5+1)=10.
	 */
	public int getRealPosition(int section) {
		// A section equal to the section count gives the total row count, and any larger value
		// makes mData.get throw.
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += mData.get(i).cities.length + 1;
		}
		return position;
	}

	@Override
	public String getItem(int section, int position) {
		return mData.get(section).cities[position];
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is only the position inside the section, so rows in different sections share ids.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mData.get(section).cities.length;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.city_list_item, null);
			holder = new ChildViewHolder(convertView);
			// The holder is tagged under the layout id, so findViewById runs only when the view is
			// inflated and recycled rows reuse the lookup.
			convertView.setTag(R.layout.city_list_item, holder);
		} else {
			holder = (ChildViewHolder) convertView
					.getTag(R.layout.city_list_item);
		}

		holder.tvName.setText(getItem(section, position));

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.city_list_section, null);
			holder = new SectionViewHolder(convertView);
			convertView.setTag(R.layout.city_list_section, holder);
		} else {
			holder = (SectionViewHolder) convertView
					.getTag(R.layout.city_list_section);
		}

		CityItem bean = mData.get(section);
		// A null group leaves the recycled header showing its old text.
		if (bean != null) {
			holder.tvSection.setText(bean.index);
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

		public ChildViewHolder(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_city_name);
		}
	}

}
