/*
 * Shows one DeviceClaimInfoPo as a device row in a claim list, filling type, name, serial number
 * and model through DisplayTextUtil. The claim mode is fixed when the holder is built and decides
 * on every bind whether the address line is shown.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.navigation.DisplayTextUtil;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class SearchDeviceViewHolder extends BaseViewHolder<DeviceClaimInfoPo>{

    /**
     * Set only in the constructor and compared with the string 3 in setData, so every item bound
     * by one holder gets the same address visibility.
     */
    private String claimMode;
    private TextView snView;
    private TextView deviceTypeView;
    private TextView deviceNameView;
    private TextView deviceModelView;
    private LinearLayout deviceAddressLayout;
    private TextView deviceAddressView;
    private View dividerView;

    public SearchDeviceViewHolder(ViewGroup parent, String claimMode) {
        super(parent, R.layout.new_opera_item_claim_devices_copy);

        this.claimMode = claimMode;

        deviceTypeView = (TextView) itemView.findViewById(R.id.tv_device_type);
        deviceNameView = (TextView) itemView.findViewById(R.id.tv_device_name);
        deviceModelView = (TextView) itemView.findViewById(R.id.tv_device_model);
        deviceAddressLayout = (LinearLayout) itemView.findViewById(R.id.ll_device_address);
        deviceAddressView = (TextView) itemView.findViewById(R.id.tv_device_address);
        snView = (TextView) itemView.findViewById(R.id.tv_sn);
        dividerView = itemView.findViewById(R.id.line_2);
        
    }
    
    @Override
    public void setData(DeviceClaimInfoPo deviceClaimInfoPo) {
        //设备类型
        deviceTypeView.setText(DisplayTextUtil.display(deviceClaimInfoPo.getType_name()));
        // 设备名称
        deviceNameView.setText(DisplayTextUtil.display(deviceClaimInfoPo.getDevice_name()));
        //sn
        snView.setText(DisplayTextUtil.display(deviceClaimInfoPo.getSn()));
        //设备型号
        deviceModelView.setText(DisplayTextUtil.display(deviceClaimInfoPo.getDevice_model()));

        //设备地址
        if("3".equals(claimMode)){
            // Only claim mode 3 shows the address row, and the value placed there is the device
            // code; a null mode compares false and takes the hidden branch.
            deviceAddressLayout.setVisibility(View.VISIBLE);
            deviceAddressView.setText(DisplayTextUtil.display( deviceClaimInfoPo.getDevice_code() ));
        }else{
            // GONE removes the address row and its space from the layout, so rows in other modes
            // are shorter.
            deviceAddressLayout.setVisibility(View.GONE);
        }


    }
}
