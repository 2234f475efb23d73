/*
 * Shows each device claim entry as a labelled card: device name, type, model, claim state and
 * serial number, each after a localized title that ends in a colon, plus a 1-based row number.
 * getRealView inflates the row when no tagged view is available and caches its eleven text views
 * in an Item holder. It then sets the titles and values from the entry at the given position in
 * mDatas. The claim state text comes from the DEVICE_CLAIM_STATE lookup keyed by rel_state, not
 * from fixed strings.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.utils.DealStringUtils;
import com.obsato.plug.adapter.ListBaseAdapter;

/**
 * 功能: 设备认领适配器
 */

public class DeviceClaimListAdapter extends ListBaseAdapter<DeviceClaimInfoPo>
{
    /**
     * The lint warnings suppressed here are for inflating with a null parent and for building
     * displayed text by concatenation.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getRealView(int postion, View convertView, ViewGroup parent)
    {
        // Resources come from the parent view, so the adapter needs no context of its own.
        Resources res = parent.getResources();
        Item it;
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.opera_item_device_claim_info, null);
            it = new Item();
            //设备名称
            it.tvDeviceClaimName = (TextView) convertView.findViewById(R.id.tvDeviceClaimName);
            it.tvDeviceClaimNameTitle = (TextView) convertView.findViewById(R.id.tvDeviceClaimNameTitle);

            //设备类型
            it.tvDeviceTypeName = (TextView) convertView.findViewById(R.id.tvDeviceTypeName);
            it.tvDeviceTypeNameTitle = (TextView) convertView.findViewById(R.id.tvDeviceTypeTitle);

            //设备型号
            it.tvDeviceClaimModel = (TextView) convertView.findViewById(R.id.tvDeviceClaimModel);
            it.tvDeviceClaimModelTitle = (TextView) convertView.findViewById(R.id.tvDeviceClaimModelTitle);

            //设备认领状态
            it.tvDeviceClaimStatu = (TextView) convertView.findViewById(R.id.tvDeviceClaimStatu);
            // The row-number view is the one with id tvFaultCode.
            it.tvDeviceNum = (TextView) convertView.findViewById(R.id.tvFaultCode);
            it.tvDeviceClaimStatuTitle = (TextView) convertView.findViewById(R.id.tvDeviceClaimStatuTitle);

            //通讯号
            it.tvCommunicationName = (TextView) convertView.findViewById(R.id.tvCommunicationName);
            it.tvCommunicationNum = (TextView) convertView.findViewById(R.id.tvCommunicationNum);

            convertView.setTag(it);
        }
        else
        {
            it = (Item) convertView.getTag();
        }

        DeviceClaimInfoPo po = mDatas.get(postion);

        // Titles are set again on every bind by joining the label string with the colon string.
        it.tvDeviceClaimModelTitle.setText(res.getString(R.string.I18N_COMMON_DEVICE_MODEL) + res.getString(R.string.I18N_COMMON_COLON));
        it.tvDeviceTypeNameTitle.setText(res.getString(R.string.I18N_COMMON_DEVICE_TYPE) + res.getString(R.string.I18N_COMMON_COLON));
        it.tvDeviceClaimNameTitle.setText(res.getString(R.string.I18N_COMMON_DEVICE_NAME) + res.getString(R.string.I18N_COMMON_COLON));
        it.tvDeviceClaimStatuTitle.setText(res.getString(R.string.I18N_COMMON_DEVICE_CLAIM_STATU) + res.getString(R.string.I18N_COMMON_COLON));
        // This title labels the value taken from getSn below.
        it.tvCommunicationName.setText(res.getString(R.string.I18N_COMMON_COMMUNICATION_NUM) + res.getString(R.string.I18N_COMMON_COLON));

        it.tvDeviceClaimName.setText(DealStringUtils.dealDirtyString(po.getDevice_name()));
        it.tvDeviceTypeName.setText(DealStringUtils.dealDirtyString(po.getType_name()));
        it.tvDeviceClaimModel.setText(DealStringUtils.dealDirtyString(po.getDevice_model()));
        // rel_state is passed to the lookup unchanged, and the result is shown as returned.
        it.tvDeviceClaimStatu.setText(SungrowConstants.DEVICE_CLAIM_STATE.getValueByKey(po.getRel_state()));
        it.tvCommunicationNum.setText(DealStringUtils.dealDirtyString(po.getSn()));
        // postion is 0-based, so position 0 shows "1" and position 9 shows "10".
        it.tvDeviceNum.setText(String.valueOf(postion + 1));
        return convertView;
    }

    /**
     * Holder kept in the row's tag, giving each recycled row direct access to its eleven text
     * views.
     */
    class Item
    {
        /**
         * 设备名称
         */
        public TextView tvDeviceClaimName, tvDeviceClaimNameTitle;
        /**
         * 设备类型
         */
        public TextView tvDeviceTypeName, tvDeviceTypeNameTitle;
        /**
         * 设备型号
         */
        public TextView tvDeviceClaimModel, tvDeviceClaimModelTitle;
        /**
         * 认领状态
         */
        public TextView tvDeviceClaimStatu, tvDeviceClaimStatuTitle;

        public TextView tvDeviceNum;
        /**
         * 通讯号
         */
        public TextView tvCommunicationName;
        public TextView tvCommunicationNum;


    }


}
