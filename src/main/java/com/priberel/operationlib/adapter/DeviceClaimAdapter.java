/*
 * Feeds a fixed list of ten device rows into the claim layout without any data list. Each row's
 * name is a fixed prefix plus its 1-based position, even positions show the claimed badge, and odd
 * positions show the unclaimed one. getItem and getItemId both return the position itself. getView
 * reuses the tagged ViewHolder of a recycled row and sets the state colour, text, image and
 * divider again on every call.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;

/**
 * Describe: 电站设备认领适配器
 */

public class DeviceClaimAdapter extends BaseAdapter {

    private Context mContext;
    public DeviceClaimAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public int getCount() {
        // The count is constant, so the list always shows ten rows whatever the context.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Only a null convertView causes inflation; a reused view is expected to carry the
        // ViewHolder tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_opera_item_claim_devices, null);
            holder =  new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is shown with the suffix "1-1" and position 9 with "1-10".
        holder.mTvDeviceName.setText("逆变器1-"+(position+1));
        // Even positions 0, 2, 4, 6 and 8 are claimed, which gives five claimed rows and five
        // unclaimed rows.
        if (position%2==0){
            holder.mTvClaimState.setTextColor(mContext.getResources().getColor(R.color.blue_8));
            holder.mTvClaimState.setText(mContext.getString(R.string.I18N_COMMON_IS_CLAIMED));
            holder.mIvClaimState.setImageResource(R.drawable.img_claimed);
        }else {
            holder.mTvClaimState.setTextColor(mContext.getResources().getColor(R.color.orange_5));
            holder.mTvClaimState.setText(mContext.getString(R.string.I18N_COMMON_IS_UNCLAIMED));
            holder.mIvClaimState.setImageResource(R.drawable.img_unclaimed);
        }
        //最后一条删除横线

        if (position==getCount()-1){
            holder.mVline2.setVisibility(View.GONE);
        }else {
            holder.mVline2.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the views found once when a row is inflated, and is kept in the row's tag for reuse.
     */
    class ViewHolder {
        private TextView mTvDeviceType;
        private ImageView mIvClaimState;
        private TextView mTvClaimState;
        private TextView mTvDeviceName;
        private TextView mTvSn;
        private TextView mTvDeviceModelTitle;
        private TextView mTvDeviceModel;
        private View  mVline2;

        public ViewHolder(View v) {
            mTvDeviceType = (TextView) v.findViewById(R.id.tv_device_type);
            mIvClaimState = (ImageView) v.findViewById(R.id.iv_claim_state);
            mTvClaimState = (TextView) v.findViewById(R.id.tv_claim_state);
            mTvDeviceName = (TextView) v.findViewById(R.id.tv_device_name);
            mTvSn = (TextView) v.findViewById(R.id.tv_sn);
            mTvDeviceModelTitle = (TextView) v.findViewById(R.id.tv_device_model_title);
            mTvDeviceModel = (TextView) v.findViewById(R.id.tv_device_model);
            mVline2 = v.findViewById(R.id.line_2);

        }
    }
}
