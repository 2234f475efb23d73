/*
 * Binds one DeviceListPo to a device-configuration row. Name, type, model and product SN fall back
 * to a localized no-data string when empty. The rel_state value switches the row between two
 * modes: a scan icon with a status text, or an edit icon with the type text. The icon's click
 * lambda captures the bound bean and routes through an optional ScanListener or EditListener. Scan
 * gets only the product SN; edit gets the whole bean.
 */
package com.priberel.libhomeplus.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class HomePlusDeviceConfigHolder extends BaseViewHolder<DeviceListPo> {

    private TextView snText;
    private TextView typeText;
    private TextView nameText1;
    private TextView valText1;
    private TextView unitText1;
    private LinearLayout layout1;
    private TextView nameText2;
    private TextView valText2;
    private TextView unitText2;
    private LinearLayout layout2;

    /**
     * These three views are found once in the constructor and only toggled between visible and
     * gone afterwards.
     */
    private final TextView scanIcon;
    private final TextView statusText;

    private final TextView editIcon;

    /**
     * Both listeners are optional; a click with no listener set is ignored.
     */
    private EditListener editListener;
    private ScanListener scanListener;

    public HomePlusDeviceConfigHolder(ViewGroup parent) {
        super(parent, R.layout.homeplus_item_device_config);
        snText = itemView.findViewById(R.id.tv_sn);
        typeText = itemView.findViewById(R.id.tv_type);
        nameText1 = itemView.findViewById(R.id.tv_name_1);
        valText1 = itemView.findViewById(R.id.tv_val_1);
        unitText1 = itemView.findViewById(R.id.tv_unit_1);
        layout1 = itemView.findViewById(R.id.ll_1);
        nameText2 = itemView.findViewById(R.id.tv_name_2);
        valText2 = itemView.findViewById(R.id.tv_val_2);
        unitText2 = itemView.findViewById(R.id.tv_unit_2);
        layout2 = itemView.findViewById(R.id.ll_2);

        scanIcon = itemView.findViewById(R.id.iconScan);
        statusText = itemView.findViewById(R.id.tv_status);
        editIcon = itemView.findViewById(R.id.iconEdit);
    }

    private void onScanClick(DeviceListPo data, View view){
        if(scanListener!=null){
            // Only the product SN is passed on, so the scan listener cannot see the rest of the
            // bean.
            scanListener.onScan(data.getDeviceProSn());
        }
    }

    private void onEditClick(DeviceListPo data, View view){
        if(editListener!=null){
            editListener.onEdit(data);
        }
    }

    @Override
    public void setData(DeviceListPo data) {
        if (data != null) {
            // snText shows the device name, not an SN, and falls back to the no-data string when
            // the name is null or empty.
            snText.setText(TextUtils.isEmpty(data.getDevice_name()) ? ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA) : data.getDevice_name());

            typeText.setText(TextUtils.isEmpty(data.getType_name()) ? ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA) : data.getType_name());

            // The first value slot holds the device model and the second holds the product SN.
            valText1.setText(TextUtils.isEmpty(data.getDevice_model()) ? ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA) : data.getDevice_model());


            valText2.setText(TextUtils.isEmpty(data.getDeviceProSn()) ? ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA) : data.getDeviceProSn());



            // TextUtils.equals is null-safe, so a null rel_state takes the else branch like any
            // value other than "0".
            if (TextUtils.equals(data.getRel_state(), "0")) {
                //显示关联
                scanIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.GONE);
                typeText.setVisibility(View.GONE);
                // The lambda captures this bind's bean, so a click reports the item shown at bind
                // time, and each rebind replaces it.
                scanIcon.setOnClickListener(v -> {
                    onScanClick(data,v);
                });
            } else {
                scanIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                editIcon.setVisibility(View.VISIBLE);
                typeText.setVisibility(View.VISIBLE);
                // Only the visible icon gets a fresh listener on each bind; the hidden one keeps
                // whatever it had, but it is gone so it cannot be clicked.
                editIcon.setOnClickListener(v -> {
                    onEditClick(data,v);
                });
            }

        }
    }

    /**
     * Set this before clicks are expected, because a null listener turns edit clicks into no-ops.
     */
    public void setEditListener(EditListener listener){
        editListener = listener;
    }

    public void setScanListener(ScanListener listener){
        scanListener = listener;
    }

    public interface EditListener{
        void onEdit(DeviceListPo data);
    }

    public interface ScanListener{
        void onScan(String sn);
    }

}
