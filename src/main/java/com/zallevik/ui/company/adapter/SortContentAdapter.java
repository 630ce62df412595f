/*
 * Adapter for the companies of the selected kind; it shows each company's logo and name and gives
 * the rows of the first line more space at the top.
 */
package com.zallevik.ui.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.Company;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.ImageUtils;

public class SortContentAdapter extends BaseListAdapter<Company>
{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_company, null);
        return new CommodityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Padding is set on every bind because rows are recycled, and a row that moves away from
        // the top must get its normal padding back.
        Context context = holder.itemView.getContext();
        CommodityViewHolder itemHolder = (CommodityViewHolder) holder;

        // Items in the first row get a doubled top padding
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.default_padding);
        // For example, with default_padding at 8 px, positions 0, 1 and 2 get 16 px at the top,
        // and position 3 onward gets 8 px.
        holder.itemView.setPadding(padding, position < 3 ? padding * 2 : padding, padding, padding);

        Company itemInfo = getItem(position);
        // A null item keeps the padding just set but leaves the logo and name untouched.
        if (itemInfo != null)
        {
            ImageUtils.loadImage(itemInfo.logo, itemHolder.ivLogo);
            itemHolder.tvName.setText(itemInfo.name);
        }
    }

    /**
     * Holds the logo and name views, found once when the row is inflated.
     */
    private class CommodityViewHolder extends ViewHolder
    {
        public ImageView ivLogo;
        public TextView tvName;

        public CommodityViewHolder(View itemView)
        {
            super(itemView);

            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
