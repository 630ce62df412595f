/*
 * Adapter for the kind list that also tracks which kind is selected, highlights that row and gives
 * the selected item to CompanyListActivity.
 */
package com.zallevik.ui.company.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.CompanyKind;
import com.zallevik.ui.common.BaseListAdapter;

public class SortAdapter extends BaseListAdapter<CompanyKind>
{
    /**
     * -1 means no selection; CompanyListActivity relies on this so its first setSortPosition(0) is
     * not skipped as a repeat.
     */
    private int mSelectedPosition = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_sort_gridview, null);
        return new SortViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        SortViewHolder viewHolder = (SortViewHolder) holder;
        CompanyKind data = getItem(position);
        viewHolder.tvName.setText(data.name);
        // The selected state gives the row its highlighted look; for example, with selection 2
        // only the third row is selected.
        viewHolder.tvName.setSelected(position == mSelectedPosition);
    }

    public void setSelectedPosition(int position)
    {
        mSelectedPosition = position;
        // Rebinds all rows, so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }

    public CompanyKind getCurrentItem()
    {
        // The range check covers both no selection (-1) and a stale index; for example, 5 when
        // only 3 kinds are loaded returns null.
        if (mSelectedPosition < 0 || mSelectedPosition >= getCount())
        {
            return null;
        }

        return getItem(mSelectedPosition);
    }

    private class SortViewHolder extends ViewHolder
    {
        public TextView tvName;

        public SortViewHolder(View itemView)
        {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
