/*
 * Lists worker kinds as a single-choice column. The selected index starts at -1, which means
 * nothing is selected. setSelectedPosition stores a new index and redraws every row, and each bind
 * marks only the row at that index as selected. getCurrentItem maps the index back to its kind.
 */
package com.zallevik.ui.maintab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.WorkerKind;
import com.zallevik.ui.common.BaseListAdapter;

public class WorkerSortAdapter extends BaseListAdapter<WorkerKind> {

    private int mSelectedPosition = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_left, null);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        SortViewHolder viewHolder = (SortViewHolder) holder;
        WorkerKind item = getItem(pos);
        viewHolder.tvName.setText(item.name);
        // The selected flag is set on every bind, so a reused row that was marked before is
        // cleared when it shows another position.
        viewHolder.tvName.setSelected(pos == mSelectedPosition);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public WorkerKind getCurrentItem() {
        WorkerKind result = null;
        // Returns null for -1 or for an index past the end, for example index 4 when only two
        // kinds are listed.
        if(mSelectedPosition >= 0 && mSelectedPosition < getCount()) {
            result = getItem(mSelectedPosition);
        }
        return result;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    private class SortViewHolder extends ViewHolder {

        public TextView tvName;

        public SortViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
