/*
 * Shows a user's saved delivery addresses and tracks which one is the default. The default, edit
 * and delete views of every row share one click listener supplied by the caller, and that listener
 * tells rows apart through view tags set at bind time. setDefaultAddress finds the current default
 * with getDefaultPosition, clears it, marks the new row and redraws the list.
 */
package com.zallevik.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.Address;
import com.zallevik.ui.common.BaseListAdapter;
import com.zallevik.util.DeviceUtil;

public class AddressAdapter extends BaseListAdapter<Address>
{
    private View.OnClickListener mListener;

    public AddressAdapter(View.OnClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Linear scan that returns the index of the first item marked default, or -1 if none is marked
     * or the list is empty.
     */
    public int getDefaultPosition()
    {
        for (int i = 0; i < mData.size(); i++)
        {
            if (mData.get(i).isDefault())
            {
                return i;
            }
        }
        return -1;
    }

    public void setDefaultAddress(int position)
    {
        int nowPosition = getDefaultPosition();
        // Clearing the old flag first keeps at most one default. Passing the current default's own
        // position clears it and then sets it again.
        if (nowPosition != -1)
        {
            getItem(nowPosition).setDefault(false);
        }
        Address bean = getItem(position);
        if(bean!=null)
        {
            bean.setDefault(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_address, null);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        Address bean = getItem(position);
        if (bean != null)
        {
            viewHolder.tvName.setText(bean.consignee);
            viewHolder.tvPhone.setText(DeviceUtil.hidePhoneNumber(bean.mobile));
            viewHolder.tvAddress.setText(bean.address);
            viewHolder.tvDefault.setSelected(bean.isDefault());
            // The default toggle carries the row index, while edit and delete carry the Address
            // itself, so the shared listener must cast the tag according to which view was
            // clicked.
            viewHolder.tvDefault.setTag(position);
            viewHolder.tvEdit.setTag(bean);
            viewHolder.tvDelete.setTag(bean);
        }
    }

    private class AddressViewHolder extends ViewHolder
    {
        public TextView tvName;
        public TextView tvPhone;
        public TextView tvAddress;
        public TextView tvEdit;
        public TextView tvDelete;
        public TextView tvDefault;

        public AddressViewHolder(View itemView)
        {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tvDefault = (TextView) itemView.findViewById(R.id.tv_default);

            // Listeners are attached once per holder. Recycled holders still point at the right
            // row because the tags are reset on every bind.
            tvDefault.setOnClickListener(mListener);
            tvDelete.setOnClickListener(mListener);
            tvEdit.setOnClickListener(mListener);
        }
    }
}
