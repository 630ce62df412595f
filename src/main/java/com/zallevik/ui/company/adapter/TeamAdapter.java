/*
 * Binds the team members of a company detail to rows showing photo, name, years of work and
 * speciality text.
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

public class TeamAdapter extends BaseListAdapter<CompanyDetail.Team>
{
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_team, null);
        return new TeamHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        TeamHolder teamHolder = (TeamHolder) holder;
        CompanyDetail.Team item = getItem(position);
        // Null items are skipped, and the row keeps whatever it last showed.
        if (item != null)
        {
            // The photo is loaded by URL through ImageUtils into the head view.
            ImageUtils.loadImage(item.pic, teamHolder.ivHead);
            teamHolder.tvName.setText(item.name);

            // Years of work are formatted with the company_work_year string resource, using
            // workYear as its format argument.
            teamHolder.tvYear.setText(teamHolder.itemView.getContext().getString(R.string.company_work_year, item.workYear));
            // The member's subtitle fills the speciality field.
            teamHolder.tvSpeciality.setText(item.subtitle);
        }
    }

    /**
     * Holds the four row views, found once when the row is inflated and reused on each bind.
     */
    private class TeamHolder extends ViewHolder
    {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvYear;
        private TextView tvSpeciality;

        public TeamHolder(View itemView)
        {
            super(itemView);

            ivHead = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvYear = (TextView) itemView.findViewById(R.id.tv_work_year);
            tvSpeciality = (TextView) itemView.findViewById(R.id.tv_speciality);
        }
    }
}
