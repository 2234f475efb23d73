/*
 * Renders one device claim row per DeviceClaimInfoPo: type, name, serial and model text, a claimed
 * or unclaimed badge chosen from rel_state, an address row that appears only for one station type,
 * and a divider hidden on the last row. The constructor fixes the context and station type that
 * every row uses. getRealView reuses the ViewHolder kept in a recycled row's tag. Both branches of
 * each visual choice set the same properties, so a recycled row does not keep the previous item's
 * badge or divider state.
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

public class ClaimedDeviceAdapter extends ListBaseAdapter<DeviceClaimInfoPo> {

    private Context mContext;
    /**
     * Compared with equals on a string literal, so a null station type simply hides the address
     * row.
     */
    private String mPsType;

    public ClaimedDeviceAdapter(Context context, String psType) {
        this.mContext = context;
        this.mPsType = psType;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with a null parent, so the layout is not attached and takes no layout
            // parameters from the list.
            convertView = getLayoutInflater(mContext).inflate(R.layout.new_opera_item_claim_devices, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DeviceClaimInfoPo   deviceClaimInfoPo = mDatas.get(position);
        //设备类型
        vh.mTvDeviceType.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getType_name()));
        //设备名称
        vh.mTvDeviceName.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getDevice_name()));
        //设备sn
        vh.mTvSn.setText(DealStringUtils.dealDirtyString(deviceClaimInfoPo.getDevice_pro_sn()));
        //设备型号
        vh.mTvDeviceModel.setText(deviceClaimInfoPo.getDevice_model());
        //1--认领
        if ("1".equals(deviceClaimInfoPo.getRel_state())) {
            vh.mTvClaimState.setTextColor(mContext.getResources().getColor(R.color.blue_8));
            vh.mTvClaimState.setText(mContext.getString(R.string.I18N_COMMON_IS_CLAIMED));
            vh.mIvClaimState.setImageResource(R.drawable.img_claimed);
        } else {
            vh.mTvClaimState.setTextColor(parent.getContext().getResources().getColor(R.color.orange_5));
            vh.mTvClaimState.setText(mContext.getString(R.string.I18N_COMMON_IS_UNCLAIMED));
            vh.mIvClaimState.setImageResource(R.drawable.img_unclaimed);
        }
        // 电站类型为4时显示设备地址行
        if ("4".equals(mPsType)) {
            vh.mRlDeviceAddress.setVisibility(View.VISIBLE);
            // The address text is always the placeholder "--" here, not a value taken from the
            // item.
            vh.mTvDeviceAddress.setText("--");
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
     * Holds the nine views found once per inflated row, so rebinding needs no further lookups.
     */
    class ViewHolder {
        private TextView mTvDeviceType;
        private ImageView mIvClaimState;
        private TextView mTvClaimState;
        private TextView mTvDeviceName;
        private TextView mTvSn;
        private TextView mTvDeviceModel;
        private RelativeLayout mRlDeviceAddress;
        private TextView mTvDeviceAddress;
        private View mVline2;

        public ViewHolder(View v) {
            mTvDeviceType = (TextView) v.findViewById(R.id.tv_device_type);
            mIvClaimState = (ImageView) v.findViewById(R.id.iv_claim_state);
            mTvClaimState = (TextView) v.findViewById(R.id.tv_claim_state);
            mTvDeviceName = (TextView) v.findViewById(R.id.tv_device_name);
            mTvSn = (TextView) v.findViewById(R.id.tv_sn);
            mTvDeviceModel = (TextView) v.findViewById(R.id.tv_device_model);
            mRlDeviceAddress = (RelativeLayout) v.findViewById(R.id.rl_device_address);
            mTvDeviceAddress = (TextView) v.findViewById(R.id.tv_device_address);
            mVline2 = v.findViewById(R.id.line_2);
        }
    }
}
