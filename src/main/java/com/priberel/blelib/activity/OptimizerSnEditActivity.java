/*
 * Edits the serial numbers of one string's optimizers, held in SnInfoBean.instanceList at the
 * index passed as the position extra. The list is copied into mDataList so that edits stay local.
 * A row's scan button opens ScanSnActivity, and the scanned text fills the remembered row. Saving
 * rejects any blank serial number and then replaces the global entry with the copy. Going back
 * compares the copy with the stored list and asks before discarding changes.
 */
package com.priberel.blelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.adapter.PieceEditAdapter;
import com.priberel.blelib.bean.SnInfoBean;
import com.priberel.operationlib.diyview.ListViewForScrollView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppUtils;

import java.util.ArrayList;

public class OptimizerSnEditActivity extends TpzActivity implements View.OnClickListener, PieceEditAdapter.OnScanClickListener {
    public static final String POSITION = "position";
    private ImageView mIvLeft;
    private TextView mTvCenter;
    private ListViewForScrollView mLvEdit;
    private MarqueeView mMvTip;
    private String mTip;
    private TextView mTvConnBluetooth;
    private int mStrandId;
    private PieceEditAdapter mAdapter;
    /**
     * Row waiting for a scan result; it is -1 until a scan is started.
     */
    private int mPosition = -1;
    private ArrayList<SnInfoBean> mDataList;
    private int mIndex;
    /**
     * Set once a difference is found on back and never cleared, so later back presses ask again.
     */
    private boolean modify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimizer_manager_edit_activity);
        initView();
        initAction();
        iniData();
    }

    private void iniData() {
        // iniData runs after initAction, so this title replaces the one set there.
        mIndex = getIntent().getIntExtra(POSITION, 0);
        mTvCenter.setText("编辑组串" + (mIndex + 1));
        mDataList = new ArrayList<>();
        for (int i = 0; i < SnInfoBean.instanceList.get(mIndex).size(); i++) {
            SnInfoBean snInfoBean1 = SnInfoBean.instanceList.get(mIndex).get(i);
            // New beans carry the serial number and both statuses, so edits leave the stored list
            // untouched until save.
            SnInfoBean snInfoBean = new SnInfoBean(snInfoBean1.getSn());
            snInfoBean.setCheckStatus(snInfoBean1.getCheckStatus());
            snInfoBean.setStartStatus(snInfoBean1.getStartStatus());
            mDataList.add(snInfoBean);
        }
        mAdapter = new PieceEditAdapter(this, mDataList);
        mLvEdit.setAdapter(mAdapter);
        mAdapter.setOnScanClickListener(this);
    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mLvEdit = (ListViewForScrollView) findViewById(R.id.snlist);
        mMvTip = (MarqueeView) findViewById(R.id.mv_tip);
        mTvConnBluetooth = (TextView) findViewById(R.id.tv_conn_bluetooth);
        mTvConnBluetooth.setOnClickListener(this);
    }

    private void initAction() {
        mTip = getString(R.string.I18N_COMMON_OPTIMIZER_EDIT_TIP);
        mMvTip.startWithText(mTip);
        mIvLeft.setOnClickListener(this);
        mStrandId = getIntent().getIntExtra("position", 0);
        mTvCenter.setText(getString(R.string.I18N_COMMON_EDIT_STRING) + mStrandId);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mIvLeft.getId()) {
            onBackPressed();
        } else if (id == mTvConnBluetooth.getId()) {
            onSave();
        }
    }

    private void onSave() {
        for (int i = 0; i < mDataList.size(); i++) {
            // The first blank entry stops the save with a toast naming its 1-based component
            // number; for example, a blank third row gives 3. Nothing is stored in that case.
            if (mDataList.get(i).getSn().equals("")) {
                TpzAppUtils.showShortToast(String.format("组件%s未输入对应优化器序列号", ("" + (i + 1))));
                return;
            }
        }
        // The stored list is replaced by the copy; DataViewActivity reads serial numbers for its
        // tiles from the same instanceList entry.
        SnInfoBean.instanceList.set(mIndex, mDataList);
        finish();
    }

    /**
     * Marks the scan request so that onActivityResult accepts only its reply.
     */
    final int scanRequestCode = 1001;

    @Override
    public void toScan(int position) {
        mPosition = position;
        toScanActivity(position);
    }

    public void toScanActivity(int position) {
        // The row is remembered because the scan result arrives without it.
        mPosition = position;
        // The scanner opens only after camera permission is granted; a refusal leaves the screen
        // unchanged.
        PermissionUtils.checkCameraPermission(this, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                Intent intent = new Intent(OptimizerSnEditActivity.this, ScanSnActivity.class);
                startActivityForResult(intent, scanRequestCode);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and replies to other requests leave the rows as they are.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            String sn = data.getStringExtra(ScanSnActivity.SN);
            mDataList.get(mPosition).setSn(sn);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        ArrayList<SnInfoBean> snInfoBeens = SnInfoBean.instanceList.get(mIndex);
        for (int i = 0; i < mDataList.size(); i++) {
            // Rows are compared by index; the copy has the same length as the stored list because
            // it was built from it.
            if (!mDataList.get(i).getSn().equals(snInfoBeens.get(i).getSn())) {
                modify = true;
                break;
            }
        }
        if (modify) {
            showAlert();
        } else {
            finish();
        }
    }

    private void showAlert() {
        AlertView alertView = new AlertView(null, null, getString(R.string.I18N_COMMON_CANCLE),
                new String[]{getString(R.string.I18N_COMMON_DETERMINE)}, null,
                this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, final int position) {//时间差
                // Only a click with a position other than -1 closes the screen, after a 500 ms
                // delay, and the edits are dropped.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (position != -1) {
                            finish();
                        }
                    }
                }, 500);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.exit_alertview, null);
        TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);
        mTvContent1.setText(R.string.ble_exit_cause_data_clear);
        alertView.addExtView(view);
        alertView.setCancelable(false);
        alertView.show();
    }
}
