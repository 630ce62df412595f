/*
 * Binds the cases of a company detail to list rows, one row per case showing its picture, title,
 * designer and style.
 */
package com.zallevik.ui.company.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.CompanyDetail;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.ImageUtils;

public class CaseAdapter extends BaseListAdapter<CompanyDetail.Case>
{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated with no parent, so the root layout attributes of item_case are not
        // applied as layout params.
        View v = inflater.inflate(R.layout.item_case, null);
        return new CaseHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        CaseHolder caseHolder = (CaseHolder) holder;
        CompanyDetail.Case item = getItem(position);
        // Null items are skipped, and their row views keep whatever they last showed.
        if (item != null)
        {
            ImageUtils.loadImage(item.pic, caseHolder.ivPic);
            caseHolder.tvTitle.setText(item.title);
            // The author's name is shown after a fixed Chinese label prefix.
            caseHolder.tvDesigner.setText("设计师: " + item.author);
            caseHolder.tvStyle.setText(item.style);
        }
    }

    /**
     * Holds the four row views, looked up once when the row is inflated and reused on every bind.
     */
    private class CaseHolder extends ViewHolder
    {
        private ImageView ivPic;
        private TextView tvTitle;
        private TextView tvDesigner;
        private TextView tvStyle;

        public CaseHolder(View itemView)
        {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_case);
            tvDesigner = (TextView) itemView.findViewById(R.id.tv_designer);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvStyle = (TextView) itemView.findViewById(R.id.tv_style);
        }
    }
}
