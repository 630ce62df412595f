package com.zallevik.view.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays its sections out as flat list rows: each section is one header row followed by that
 * section's items. With sections of 3 and 5 items, row 0 is header 0, rows 1-3 are its items and
 * row 4 is header 1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/**
	 * The section that flat row {@code row} belongs to.
	 */
	public final int getSectionForPosition(int row) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int size = getCountForSection(i) + 1;
			if (row < start + size) {
				return i;
			}
			start += size;
		}
		return sections - 1;
	}

	/**
	 * The position of flat row {@code row} inside its section; -1 for a header row.
	 */
	public final int getPositionInSectionForPosition(int row) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int size = getCountForSection(i) + 1;
			if (row < start + size) {
				return row - start - 1;
			}
			start += size;
		}
		return -1;
	}

	public final boolean isSectionHeader(int row) {
		return getPositionInSectionForPosition(row) == -1;
	}

	@Override
	public Object getItem(int row) {
		int position = getPositionInSectionForPosition(row);
		return position == -1 ? null : getItem(getSectionForPosition(row), position);
	}

	@Override
	public long getItemId(int row) {
		int position = getPositionInSectionForPosition(row);
		return position == -1 ? -1 : getItemId(getSectionForPosition(row), position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int row) {
		return isSectionHeader(row) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(row);
		int position = getPositionInSectionForPosition(row);
		if (position == -1) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, position, convertView, parent);
	}
}
