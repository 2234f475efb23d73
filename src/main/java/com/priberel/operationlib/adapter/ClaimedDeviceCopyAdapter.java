/*
 * Renders one row per DeviceClaimInfoPo with type, name, serial and model text. It colours both
 * the type text and the claim label blue or orange from rel_state and shows a matching badge
 * image, and for station type "3" it shows the item's device code in an address row. The context
 * and station type are fixed in the constructor and are read on every bind. getRealView inflates a
 * row only when there is no tagged view to reuse, looks up its views once in a ViewHolder, and
 * then rebinds every shown field from mDatas at the given position.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.utils.DealStringUtils;
import com.obsato.plug.adapter.ListBaseAdapter;

public class ClaimedDeviceCopyAdapter extends ListBaseAdapter<DeviceClaimInfoPo> {

    private Context mContext;
    private String mPsType;

    public ClaimedDeviceCopyAdapter(Context context, String psType) {
        this.mContext = context;
        this.mPsType = psType;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with a null parent, so the list does not supply layout parameters to the
            // row root.
            convertView = getLayoutInflater(mContext).inflate(R.layout.new_opera_item_claim_devices_copy, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DeviceClaimInfoPo deviceClaimInfoPo = mDatas.get(position);
        //设备类型
        vh.mTvDeviceType.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getType_name()));
        //设备名称
        vh.mTvDeviceName.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getDevice_name()));
        //设备sn
        vh.mTvSn.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getSn()));
        //设备型号
        vh.mTvDeviceModel.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getDevice_model()));

        // rel_state is compared as the string "1"; null or any other value takes the orange
        // unclaimed branch.
        if ("1".equals(deviceClaimInfoPo.getRel_state())) {
            // The type text colour follows the claim state, so both branches set it; otherwise a
            // recycled row would keep the previous item's colour.
            vh.mTvDeviceType.setTextColor(mContext.getResources().getColor(R.color.blue_8));
            vh.mTvClaimState.setTextColor(mContext.getResources().getColor(R.color.blue_8));
            vh.mTvClaimState.setText(mContext.getString(R.string.I18N_COMMON_IS_CLAIMED));
            vh.mIvClaimState.setImageResource(R.drawable.img_claimed);
        } else {
            vh.mTvDeviceType.setTextColor(mContext.getResources().getColor(R.color.orange_5));
            vh.mTvClaimState.setTextColor(mContext.getResources().getColor(R.color.orange_5));
            vh.mTvClaimState.setText(mContext.getString(R.string.I18N_COMMON_IS_UNCLAIMED));
            vh.mIvClaimState.setImageResource(R.drawable.img_unclaimed);
        }

        // 电站类型为3时显示设备地址信息
        if ("3".equals(mPsType)) {
            vh.mRlDeviceAddress.setVisibility(View.VISIBLE);
            // The address row shows the device code rather than a postal address, passed through
            // the same dealDirtyString call as the other values.
            vh.mTvDeviceAddress.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getDevice_code()));
        } else {
            vh.mRlDeviceAddress.setVisibility(View.GONE);
        }
        //最后一条删除横线
        if (position == getCount() - 1) {
            vh.mVline2.setVisibility(View.GONE);
        } else {
            vh.mVline2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Views are looked up once per inflated row and reached through the row's tag after that.
     */
    class ViewHolder {
        TextView mTvDeviceType,mTvDeviceName, mTvSn, mTvDeviceModel, mTvDeviceAddress,mTvClaimState;
        ImageView mIvClaimState;
        View mVline2;
        RelativeLayout mRlDeviceAddress,mRlDeviceSn;

        public ViewHolder(View v) {
            mIvClaimState = (ImageView) v.findViewById(R.id.iv_claim_state);
            mTvClaimState = (TextView) v.findViewById(R.id.tv_claim_state);
            mTvDeviceType = (TextView) v.findViewById(R.id.tv_device_type);
            mTvDeviceName = (TextView) v.findViewById(R.id.tv_device_name);
            mTvDeviceModel = (TextView) v.findViewById(R.id.tv_device_model);
            mRlDeviceAddress = (RelativeLayout) v.findViewById(R.id.rl_device_address);
            mTvDeviceAddress = (TextView) v.findViewById(R.id.tv_device_address);
            mRlDeviceSn = (RelativeLayout) v.findViewById(R.id.rl_device_sn);
            mTvSn = (TextView) v.findViewById(R.id.tv_sn);
            mVline2 = v.findViewById(R.id.line_2);

        }
    }
}
