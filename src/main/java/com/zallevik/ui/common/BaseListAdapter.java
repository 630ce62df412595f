package com.zallevik.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by onCreateViewHolder and filled by onBindViewHolder. Every
 * change to the data redraws the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> mData = new ArrayList<T>();

	public static class ViewHolder {
		public View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

	public abstract void onBindViewHolder(ViewHolder holder, int position);

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns null for a position outside the list.
	 */
	@Override
	public T getItem(int position) {
		if (position < 0 || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = onCreateViewHolder(parent);
			convertView = holder.itemView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		onBindViewHolder(holder, position);
		return convertView;
	}

	/**
	 * Replaces the items; null leaves the list empty.
	 */
	public void setData(List<T> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void append(List<T> data) {
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	public void remove(T item) {
		mData.remove(item);
		notifyDataSetChanged();
	}

	public List<T> getDataList() {
		return mData;
	}
}
