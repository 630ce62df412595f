/*
 * Lists area entries, showing only each AreaInfo's name in the single title view of the area row
 * layout.
 */
package com.zallevik.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.AreaInfo;
import com.zallevik.ui.common.BaseListAdapter;

public class AreaAdapter extends BaseListAdapter<AreaInfo>
{

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        return new AreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_area, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The cast relies on onCreateViewHolder above returning an AreaViewHolder for every row.
        AreaViewHolder viewHolder = (AreaViewHolder) holder;
        AreaInfo bean = getItem(position);
        if (bean != null)
        {
            viewHolder.tvTitle.setText(bean.name);
        }
    }

    private class AreaViewHolder extends ViewHolder
    {
        public TextView tvTitle;

        /**
         * Looks up the title view once per holder, so binding only has to set the text.
         */
        public AreaViewHolder(View itemView)
        {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
