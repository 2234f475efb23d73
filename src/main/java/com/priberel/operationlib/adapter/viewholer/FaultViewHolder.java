/*
 * Binds one FaultPo to a fault list row. The constructor looks up the twelve views once, and
 * setData fills them each time the row shows an item. Each label is a localized string joined to a
 * localized colon, and values pass through DisplayTextUtil or StringUtils before display. The
 * status line maps the numeric process status, or a wait state that overrides it, to a localized
 * text or a string array entry. The fault type picks both the row icon and the title shown before
 * the fault name.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.FaultPo;
import com.priberel.operationlib.navigation.DisplayTextUtil;
import com.priberel.operationlib.navigation.BitmapUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultViewHolder extends BaseViewHolder<FaultPo> {


    /**
     * Views are resolved once in the constructor and reused on every setData call, so each bind
     * only changes their content.
     */
    private ImageView faultIcon;
    private TextView faultCode;
    private TextView faultNameTitle;
    private TextView faultAlarmName;
    private TextView faultPsTitle;
    private TextView faultPs;
    private TextView faultDeviceTitle;
    private TextView faultDevice;
    private TextView faultStatusTitle;
    private TextView faultStatus;
    private TextView faultTimeTitle;
    private TextView faultTime;

    public FaultViewHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_fault_list);
        faultIcon = (ImageView) itemView.findViewById(R.id.fault_icon);
        faultCode = (TextView) itemView.findViewById(R.id.fault_code);
        faultNameTitle = (TextView) itemView.findViewById(R.id.fault_name_title);
        // The alarm name view is looked up by an id that shares its name with a string key; if the
        // layout lacks that id, findViewById returns null.
        faultAlarmName = (TextView) itemView.findViewById(R.id.I18N_COMMON_ALARM_NAME);
        faultPsTitle = (TextView) itemView.findViewById(R.id.fault_ps_title);
        faultPs = (TextView) itemView.findViewById(R.id.fault_ps);
        faultDeviceTitle = (TextView) itemView.findViewById(R.id.fault_device_title);
        faultDevice = (TextView) itemView.findViewById(R.id.fault_device);
        faultStatusTitle = (TextView) itemView.findViewById(R.id.fault_status_title);
        faultStatus = (TextView) itemView.findViewById(R.id.fault_status);
        faultTimeTitle = (TextView) itemView.findViewById(R.id.fault_time_title);
        faultTime = (TextView) itemView.findViewById(R.id.fault_time);

    }

    @Override
    public void setData(FaultPo faultPo) {
        // The number line always starts with the localized number label and one space, followed by
        // the fault code as passed through StringUtils.valueOrEmpty.
        faultCode.setText(ResourceUtils.getString(R.string.I18N_COMMON_NUMBER) + " " + StringUtils.valueOrEmpty(faultPo.getFault_code()));
        faultTimeTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        faultTime.setText(DisplayTextUtil.display( faultPo.getCreate_time()));
        faultDeviceTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        faultDevice.setText(DisplayTextUtil.display(faultPo.getDevice_name()));
        faultPsTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        faultPs.setText(DisplayTextUtil.display( faultPo.getPs_name()));
        //状态
        int index = Integer.parseInt(faultPo.getProcess_status());
        // The array is read from resources on every bind and must hold at least six entries, since
        // the switch below indexes positions zero through five.
        String[] faultStatuArray = getContext().getResources().getStringArray(R.array.fault_statu_array);
        String s = ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        faultStatusTitle.setText(s);
        // A wait state wins over the parsed process status: forcing the index to -1 selects the
        // not-dealt text. For example, process status 2 with waitState true shows the not-dealt
        // string, not array entry 1.
        if( faultPo.waitState() ){
            index = -1;
        }
        // Status codes 1 to 4 map to array entries 0 to 3 and code 9 to entry 4; any other code,
        // such as 0 or 7, falls to entry 5.
        switch (index) {
            case -1:
                faultStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_NOT_DEAL));
                break;
            case 1:
                // Only status 1 is drawn in red, by wrapping the array text in an HTML font tag
                // and rendering it with Html.fromHtml.
                faultStatus.setText(Html.fromHtml( "<font color='red'>"+faultStatuArray[0]+"</font>"));
                break;
            case 2:
                faultStatus.setText(faultStatuArray[1]);
                break;
            case 3:
                faultStatus.setText(faultStatuArray[2]);
                break;
            case 4:
                faultStatus.setText(faultStatuArray[3]);
                break;
            case 9:
                faultStatus.setText(faultStatuArray[4]);
                break;
            default:
                faultStatus.setText(faultStatuArray[5]);
                break;
        }
        // The fault type is compared as a string, so null, an unknown value or any text besides 1
        // to 4 takes the final branch, which shows the same icon and title as type 1.
        String fault_type = faultPo.getFault_type();
        String faultNameTitleS = "";
        if("1".equals(fault_type)){
            // Each branch loads its icon through BitmapUtil on every bind; types 2, 3 and 4 share
            // the alarm icon and differ only in their title.
            faultIcon.setImageBitmap(BitmapUtil.loadBitmap(getContext(), R.drawable.opera_order));
            faultNameTitleS =ResourceUtils.getString(R.string.I18N_COMMON_FAULT) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        }else if("2".equals(fault_type)){
            faultIcon.setImageBitmap(BitmapUtil.loadBitmap(getContext(), R.drawable.opera_order_alarm));
            faultNameTitleS =ResourceUtils.getString(R.string.I18N_COMMON_WARN) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        }else if("3".equals(fault_type)){
            faultIcon.setImageBitmap(BitmapUtil.loadBitmap(getContext(), R.drawable.opera_order_alarm));
            faultNameTitleS =ResourceUtils.getString(R.string.I18N_COMMON_PROMPT) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        }else if("4".equals(fault_type)){
            faultIcon.setImageBitmap(BitmapUtil.loadBitmap(getContext(), R.drawable.opera_order_alarm));
            faultNameTitleS =ResourceUtils.getString(R.string.I18N_COMMON_SUGGEST) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        }else{
            faultIcon.setImageBitmap(BitmapUtil.loadBitmap(getContext(), R.drawable.opera_order));
            faultNameTitleS =ResourceUtils.getString(R.string.I18N_COMMON_FAULT) + ResourceUtils.getString(R.string.I18N_COMMON_COLON);
        }

        // Every branch assigns the title, so the empty starting value is replaced before it
        // reaches the view.
        faultNameTitle.setText(faultNameTitleS);
        // The fault name follows the type-based title; a type 2 alarm, for example, shows the warn
        // label and colon, then this name.
        faultAlarmName.setText(StringUtils.valueOrEmpty(faultPo.getFault_name()));


    }
}
