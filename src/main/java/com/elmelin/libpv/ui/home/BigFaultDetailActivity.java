/*
 * Shows one BigFault passed in through the intent, together with the sub-fault codes that match
 * it, and lets the user read a fan alarm register from the device. start packs the BigFault and a
 * list of integer fault codes into extras. onCreate then runs initView, initData and initAction in
 * that order, because initData writes into the views and initAction attaches a listener to one of
 * them. A click on the fan location view sends a Modbus read through AES128ModbusClient. Each set
 * bit of the reply becomes a numbered fan alarm line in fanAlarmList, and a dialog lists those
 * lines.
 */
package com.elmelin.libpv.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libpv.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exdialog.DialogListAdapter;

import java.util.ArrayList;

public class BigFaultDetailActivity extends BaseTitleActivity {

    private TextView  tv_big_fault_level,
            tv_big_fault_code,
            tv_children_fault_id,
            tv_fan_failure_location,
            tv_fault_reason_desc,
            tv_desc;

    private BigFault fault;
    /**
     * Kept as a field so that the confirm button's listener, which is created before the dialog
     * exists, can dismiss it.
     */
    private CommonDialog dialog;
    private CommonDialog.Builder dialogData;
    /**
     * Holds the alarm lines from the latest fan read. It is cleared before each read and shown by
     * showFanAlarmDialog, which also puts its size in the title.
     */
    private ArrayList<String> fanAlarmList;
    private ArrayList<Integer> faultCodeList;
    private AES128ModbusClient modbusClient;

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_big_fault_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_big_fault_level = (TextView) findViewById(R.id.tv_big_fault_level);
        tv_big_fault_code = (TextView) findViewById(R.id.tv_big_fault_code);
        tv_children_fault_id = (TextView) findViewById(R.id.tv_children_fault_id);
        tv_fan_failure_location = (TextView) findViewById(R.id.tv_fan_failure_location);
        tv_fault_reason_desc = (TextView) findViewById(R.id.tv_fault_reason_desc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The client is created before the null check below, so a fan read can still be sent even
        // when no BigFault arrived.
        modbusClient = new AES128ModbusClient(mContext);
        fanAlarmList = new ArrayList<>();

        // Both extras are read with the keys that start writes. When the BigFault is missing,
        // every text stays at its layout default, and initAction still attaches the click listener
        // afterwards.
        fault = (BigFault) getIntent().getSerializableExtra("bigFault");
        faultCodeList = getIntent().getIntegerArrayListExtra("faultCodeList");
        if (fault == null) {
            return;
        }


        setTitle(fault.getName());
        String faultType;
        // A positive type is labelled as a warning. Zero or a negative type is labelled as a
        // fault.
        if (fault.getType() > 0) {
            faultType = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_WARN);
            tv_big_fault_level.setText(faultType);
        } else {
            faultType = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_FAULT);
            tv_big_fault_level.setText(faultType);
        }
        tv_big_fault_code.setVisibility(View.GONE); // 不显示故障代码

        // look up the sub faults of this fault, then display their codes
        ArrayList<Fault> faults = new ArrayList<>();
        // Each code from the intent is matched against this fault's value by
        // ProtocolUtil.findFault. Codes with no match come back null and are dropped.
        for (int i = 0; i < faultCodeList.size(); i++) {
            Fault fault_reason = ProtocolUtil.findFault(faultCodeList.get(i), fault.getValue());
            if (fault_reason != null) {
                faults.add(fault_reason);
            }
        }
        StringBuilder strFaultID = new StringBuilder();
        // Joins the matched values with ", " and adds no trailing separator. For example, values
        // 12 and 70 give "12, 70". With no matches the string is empty, so the label shows only
        // its prefix.
        for (int i = 0; i < faults.size(); i++) {
            if (i == faults.size() - 1) {
                strFaultID.append(faults.get(i).getValue());
            } else {
                strFaultID.append(faults.get(i).getValue() + ", ");
            }
        }
        // The fan location view is made visible only when the joined code text contains "70".
        // Otherwise it keeps its layout visibility.
        if (strFaultID.toString().contains("70")) {
            tv_fan_failure_location.setVisibility(View.VISIBLE);
        }
        String sFaultID = ResourceUtils.getString(R.string.I18N_COMMON_FAULT_CODE) + ": " + strFaultID.toString();
        tv_children_fault_id.setText(sFaultID);
        tv_fault_reason_desc.setText(fault.getReason());
        tv_desc.setText(fault.getSolution(this.mContext));
    }

    /**
     * 初始化点击事件
     */
    private void initAction() {
        tv_fan_failure_location.setOnClickListener(this::onFanLocationClick);
    }

    /**
     * 启动方法
     */
    public static void start(Activity activity, BigFault fault, ArrayList<Integer> faultCodeList) {
        Intent starter = new Intent(activity, BigFaultDetailActivity.class);
        starter.putExtra("bigFault", fault);
        starter.putIntegerArrayListExtra("faultCodeList", faultCodeList);
        activity.startActivity(starter);
    }

    /**
     * 风机告警定位点击事件
     */
    private void onFanLocationClick(View view) {
        loadFanAlarms();
    }

    /**
     * 加载风机告警
     */
    private void loadFanAlarms() {
        fanAlarmList.clear();
        // The reply is handled asynchronously by the callback below, which fills the fanAlarmList
        // cleared just above.
        byte[] rawCmd = ProtocolUtil.buildCommand(3, 32224, 1);
        modbusClient.sendCommand(rawCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] bufferComplete) {
                if (bufferComplete != null) {
                    // The reply is read as one integer, and bit positions 0 to 15 are tested.
                    // Position i becomes fan number i + 1, so if positions 0 and 2 are set, the
                    // list gets alarms for fans 1 and 3.
                    int dividedWord = ByteUtil.toInt(bufferComplete);
                    for (int i = 0; i < 16; i++) {
                        if (ByteUtil.isBitSet(dividedWord, i)) {
                            fanAlarmList.add(ResourceUtils.format(ResourceUtils.getString(R.string.I18N_COMMON_FAN_ALARM_APP), i + 1));
                        }
                    }
                    // No dialog opens when no bit is set.
                    if (fanAlarmList.size() > 0) {
                        showFanAlarmDialog();
                    }
                } else {
                    // A null reply is routed to onFailure with code 0.
                    onFailure(0);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * 展示风机告警列表信息
     */
    private void showFanAlarmDialog() {
        // The title is the fan alarm label followed by the entry count between the localized
        // bracket strings. For example, three alarms give the label, a left bracket, 3 and a right
        // bracket.
        String dialogTitle = ResourceUtils.getString(R.string.I18N_COMMON_FAN_ALARM) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + fanAlarmList.size() + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
        View dialogView = View.inflate(this, R.layout.dialog_fault_detail, null);
        TextView alarmTitle = (TextView) dialogView.findViewById(R.id.tv_fault_title);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_fault_detail);
        BaseButton confirm = (BaseButton) dialogView.findViewById(R.id.bs_fault_confirm);
        alarmTitle.setText(dialogTitle);
        confirm.setText(ResourceUtils.getString(com.elmelin.resourcelib.R.string.I18N_COMMON_GOT_IT));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The rows come from fanAlarmList through a CommonDialog.Builder handed to
        // DialogListAdapter. The list is disabled so that its rows do not respond to taps.
        dialogData = CommonDialog.Builder.getInstance(this.mContext);
        dialogData.setItems(fanAlarmList);
        DialogListAdapter dialogListAdapter = new DialogListAdapter(dialogData);
        listView.setAdapter(dialogListAdapter);
        listView.setEnabled(false);

        // The dialog is assigned to the field before show, so the confirm listener set above can
        // reach it.
        dialog = new CommonDialog.Builder(this).setView(dialogView, false).setCancelable(true).build();
        dialog.show();
    }
}
