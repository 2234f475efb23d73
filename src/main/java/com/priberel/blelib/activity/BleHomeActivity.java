/*
 * Entry screen with a back arrow and two entries, access setting and data view. Each entry calls
 * IntentUtils.toAccessConnectActivity with the ACCESS or VIEWER manager constant and false.
 */
package com.priberel.blelib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.utils.IntentUtils;
import com.priberel.blelib.utils.OptimizerConstants;
import com.obsato.plug.TpzActivity;

/**
 * optimizer 优化器管理 入口 页面
 */
public class BleHomeActivity extends TpzActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private TextView mTvCenter;
    private TextView mTvOptimizerAccessSet;
    private TextView mTvOptimizerDataView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_home_activity);
        initView();
        initAction();
    }

    private void initView() {
        mIvLeft = (ImageView) this.findViewById(R.id.iv_left);
        mTvCenter = (TextView) this.findViewById(R.id.tv_center);
        mTvOptimizerAccessSet = (TextView) this.findViewById(R.id.tv_optimizer_access_set);
        mTvOptimizerDataView = (TextView) this.findViewById(R.id.tv_optimizer_data_view);

    }

    private void initAction() {
        mIvLeft.setOnClickListener(this);
        // The back arrow and both entries share this screen's single click handler.
        mTvCenter.setText(R.string.I18N_COMMON_OPTIMIZER_MANAGE);
        mTvOptimizerAccessSet.setOnClickListener(this);
        mTvOptimizerDataView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-if; the view ids differ, so at most one branch
        // runs per click.
        int id = v.getId();
        if (id == mIvLeft.getId()) {
            onBackPressed();
        }
        if (id == mTvOptimizerAccessSet.getId()) {
            IntentUtils.toAccessConnectActivity(this, OptimizerConstants.MANAGER.ACCESS, false);
        }

        if (id == mTvOptimizerDataView.getId()) {
            IntentUtils.toAccessConnectActivity(this, OptimizerConstants.MANAGER.VIEWER, false);
        }
    }
}
