/*
 * Shows a company's qualification images, one row per image URL string, each loaded into a
 * TensileImageView.
 */
package com.zallevik.ui.company.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevik.R;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.ImageUtils;
import com.zallevik.view.TensileImageView;

public class QualificationAdapter extends BaseListAdapter<String>
{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without a parent, so the root layout attributes of
        // item_qualification are not applied as layout params.
        View v = inflater.inflate(R.layout.item_qualification, null);
        return new QualificationHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        QualificationHolder viewHolder = (QualificationHolder) holder;
        // Each item is an image address, passed straight to ImageUtils.loadImage.
        String item = getItem(position);
        ImageUtils.loadImage(item, viewHolder.imageView);
    }

    private class QualificationHolder extends ViewHolder
    {
        /**
         * Looked up once per row in the constructor and reused on each bind.
         */
        private TensileImageView imageView;

        public QualificationHolder(View itemView)
        {
            super(itemView);

            imageView = (TensileImageView) itemView.findViewById(R.id.tiv_qualification);
        }
    }
}
