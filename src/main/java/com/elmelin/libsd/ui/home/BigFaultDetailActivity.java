/*
 * Shows the details of a grouped fault that another screen passes in through an Intent.
 * launchBigFaultDetail packs the BigFault and a list of integer fault codes as extras. onCreate
 * binds the views first and then runs initData, which reads those extras and fills the views.
 * initData labels the alarm type and hides the code view. It then matches each received code to a
 * child fault of this BigFault, joins the matched values into one line, and shows the reason and
 * the solution.
 */
package com.elmelin.libsd.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;

public class BigFaultDetailActivity extends BaseTitleActivity {
    private BigFault bigFault;
    private ArrayList<Integer> faultCodes;
    private TextView levelText;
    private TextView codeText;
    private TextView childFaultIdText;
    private TextView reasonText;
    private TextView descText;
    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_big_fault_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because initData writes to these fields and they
        // would still be null if the order were reversed.
        initView();
        initData();
    }


    private void initData() {
        bigFault = (BigFault) getIntent().getSerializableExtra("bigFault");
        faultCodes = getIntent().getIntegerArrayListExtra("faultCodeList");
        // With no BigFault extra, the screen keeps the layout's default text and no title is set
        // from the data.
        if (bigFault == null){
            return;
        }
        setTitle(bigFault.getName());
        String text;
        // A positive type is labelled as a warning; zero or a negative type falls to the fault
        // label.
        if (bigFault.getType() > 0){
            text = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE)+": "+ResourceUtils.getString(R.string.I18N_COMMON_WARN);
            levelText.setText(text);
        } else {
            text = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE)+": "+ResourceUtils.getString(R.string.I18N_COMMON_FAULT);
            levelText.setText(text);
        }

        codeText.setVisibility(View.GONE);

        // resolve each received code to a child fault of this big fault
        ArrayList<Fault> childrenFaultList = new ArrayList<>();
        // A code is kept only when ProtocolUtil.findFault returns a match for it under this big
        // fault's value, so unmatched codes drop out and the kept faults stay in received order.
        for (int i = 0; i < faultCodes.size(); i++) {
            Fault fault = ProtocolUtil.findFault(faultCodes.get(i), bigFault.getValue());
            if (fault != null){
                childrenFaultList.add(fault);
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < childrenFaultList.size(); i++) {
            // The separator goes after every value except the last: values 3, 7 and 12 give "3, 7,
            // 12". An empty list leaves nothing after the label's colon.
            if (i == childrenFaultList.size() - 1){
                stringBuilder.append(childrenFaultList.get(i).getValue());
            } else {
                stringBuilder.append(childrenFaultList.get(i).getValue() + ", ");
            }
        }
        String faultIds = ResourceUtils.getString(R.string.I18N_COMMON_FAULT_CODE)+": "+stringBuilder.toString();
        childFaultIdText.setText(faultIds);
        reasonText.setText(bigFault.getReason());
        descText.setText(bigFault.getSolution(mContext));
    }

    private void initView() {
        levelText = (TextView) findViewById(R.id.tv_big_fault_level);
        codeText = (TextView) findViewById(R.id.tv_big_fault_code);
        childFaultIdText = (TextView) findViewById(R.id.tv_children_fault_id);
        reasonText = (TextView) findViewById(R.id.tv_fault_reason_desc);
        descText = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * The extra keys must match the ones initData reads, or the detail screen gets null.
     */
    public static void launchBigFaultDetail(Activity activity, BigFault bigFault, ArrayList<Integer> faultCodes){
        Intent intent = new Intent(activity, BigFaultDetailActivity.class);
        intent.putExtra("bigFault", bigFault);
        intent.putIntegerArrayListExtra("faultCodeList", faultCodes);
        activity.startActivity(intent);
    }

}
