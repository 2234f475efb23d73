/*
 * Keeps the list of device serial numbers for a plant application page hosted by
 * PlantApplyActivity, and writes that list into the activity's Power2CloudPo. Rows come from a
 * camera scan when the station's ps_id is locked, otherwise from an add-device screen. Results
 * come back through the public methods addDevice and updateEditingSn. After setNeedReload(true),
 * onVisible rebuilds the rows from the station's enabled serials and stores each one's original
 * serial as its primary serial. isAllowChange requires at least one row and then calls
 * fillSnParams, which turns the rows and the serials deleted so far (disabledSnList) into
 * comma-joined fields of the shared station object.
 */
package com.priberel.operationlib.fragment.plantaccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libsungrow.entity.DeviceSnEntity;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;
import com.priberel.operationlib.activity.plantaccess.ScanSnActivity;
import com.priberel.operationlib.adapter.ScanSnAdapter;
import com.priberel.operationlib.bean.DeviceSnBean;
import com.priberel.operationlib.bean.sn.ScanSnBean;
import com.priberel.operationlib.navigation.DialogHelper;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.PermissionUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描添加设备页面
 */
public class ScanConnDeviceFragment extends BaseViewPagerFragment implements View.OnClickListener, ScanSnAdapter.OnSnDeleteListener, AdapterView.OnItemClickListener {
    /**
     * Inflated once in onCreateView and reused when the view is created again.
     */
    private View rootView;
    private Context context;
    private LinearLayout scanLayout;// 扫描的线性布局
    private RelativeLayout emptyLayout;
    private LinearLayout deviceLayout;
    private ListView snListView;// 设备列表
    private ScanSnAdapter scanSnAdapter;

    private PlantApplyActivity plantApplyActivity;
    /**
     * Set in onVisible from the station's ps_id; it chooses camera scan or add-device screen in
     * onClick, and which fields fillSnParams writes.
     */
    private boolean isSnLocked;// sn列表是否锁定
    /**
     * 选择的设备sn列表
     */
    private ArrayList<ScanSnBean> scanSnList;

    /**
     * 保存修改前的SN
     */
    private ArrayList<String> disabledSnList;
    /**
     * Shared with the host activity: it is read back from getPowerStation in onVisible, and
     * fillSnParams writes the serial fields into it.
     */
    private Power2CloudPo power2CloudPo;
    // 编辑的角标
    private int editIndex = -1;
    // 是否需要重新加载
    private boolean needReload = false;

    /**
     * Used as the Message.what value that tells the handler to open the scanner.
     */
    private final int scanRequestCode = 100;
    /**
     * The camera permission callback sends a message here rather than opening the scanner itself,
     * so the scan activity is started from this handler's message queue.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only the scan message is handled and returns true; any other what value returns
            // false and is left unhandled.
            switch (msg.what) {
                case scanRequestCode:
                    Intent intent = new Intent(getActivity(), ScanSnActivity.class);
                    intent.putExtra("SCAN_SN_", 101);
                    intent.putExtra("come_in_mode", 80);// 扫描二维码进入设备添加接入电站的标识
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
                    return true;
            }
            return false;
        }
    });


    /**
     * Checks the count before filling, so fillSnParams never runs on an empty list from here; in
     * the locked branch, trimming the last comma of an empty builder would take substring(0, -1).
     */
    @Override
    public boolean isAllowChange() {
        boolean isAllow = checkMinDeviceCount();
        if (isAllow) {
            fillSnParams();
        }
        return isAllow;
    }

    /**
     * initData must run before onVisible, because the reload path in onVisible calls
     * notifyDataSetChanged on scanSnAdapter.
     */
    @Override
    protected void loadData() {
        initData();
        onVisible();
    }

    private void initAction() {
        scanLayout.setOnClickListener(this);
        snListView.setOnItemClickListener(this);
    }

    private void initData() {
        // The adapter holds the same scanSnList instance, so changes to the list appear after
        // notifyDataSetChanged without copying.
        scanSnAdapter = new ScanSnAdapter(scanSnList, context);
        scanSnAdapter.setOnSnDeleteListener(this);
        snListView.setAdapter(scanSnAdapter);
    }

    private void initView() {
        scanLayout = rootView.findViewById(R.id.ll_scan);
        emptyLayout = rootView.findViewById(R.id.rl_no_device);
        deviceLayout = rootView.findViewById(R.id.ll_device);
        snListView = rootView.findViewById(R.id.lv_sn);
    }

    /**
     * 显示；空白视图或者设备列表视图
     */
    private void updateViewVisibility() {
        // Before loadData has created the adapter, the empty view is shown.
        if (scanSnAdapter != null && scanSnAdapter.getCount() > 0) {
            deviceLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            deviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 删除
     */
    private void removeSn(int position) {
        // The position indexes scanSnList directly; this matches the adapter because both use the
        // same list.
        ScanSnBean snBean = scanSnList.get(position);
        // Only rows loaded from the station carry a primary serial, so deleting a newly added row
        // records nothing to disable.
        if (!TextUtils.isEmpty(snBean.getPrimarySn())) {
            disabledSnList.add(snBean.getPrimarySn());
        }
        scanSnList.remove(position);
        scanSnAdapter.notifyDataSetChanged();
        updateViewVisibility();
    }

    /**
     * 验证设备sn
     */
    private void verifyDeviceSn(final int position) {
        try {
            ScanSnBean snBean = (ScanSnBean) scanSnAdapter.getItem(position);
            // The row is remembered before navigating, so that updateEditingSn later overwrites
            // this row when the verified serial comes back.
            editIndex = position;
            if (snBean != null) {
                String sn = snBean.getSn();
                String pwd = snBean.getPwd();

                // Mode "1" is sent for a new row with no primary serial and "2" for a row loaded
                // from the station; 200 is the request code.
                OrgNavigator.startVerifySn(plantApplyActivity, sn, pwd, TextUtils.isEmpty(snBean.getPrimarySn()) ? "1" : "2", 200);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == scanLayout.getId()) {// 扫码
            // At most 100 rows: with 100 already listed, the toast shows and nothing opens.
            if (scanSnList.size() >= 100) {
                ToastUtil.show(R.string.I18N_COMMON_MAX_SN_SIZE);
                return;
            }
            // A locked station goes straight to the camera scan; otherwise the add-device screen
            // opens with request code 101.
            if (isSnLocked) {
                requestCameraPermissionAndScan();
            } else {
                OrgNavigator.startAddDevice(plantApplyActivity, 101);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取电站对象
        plantApplyActivity = (PlantApplyActivity) getActivity();
        power2CloudPo = plantApplyActivity.getPowerStation();
        scanSnList = new ArrayList<>();
        disabledSnList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initAction still run every time, so the view fields and listeners are bound
        // again on the reused view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_opera_fragment_scan_conn_device, container, false);
        }
        if (context == null) {
            context = getContext();
        }
        initView();
        initAction();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // 这里是操作视图的时候的提示
        DialogHelper.showConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_REPLACE_DEVICE_TIPS),
                ResourceUtils.getString(R.string.I18N_COMMON_CHANGE_CONTINUE), new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        verifyDeviceSn(position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onVisible() {
        // Read again on each show, so the lock flag and the reload source follow the activity's
        // current station object.
        power2CloudPo = plantApplyActivity.getPowerStation();
        isSnLocked = StringUtils.isPsIdLocked(power2CloudPo.getPs_id());

        // The reload happens once per setNeedReload(true); otherwise the rows the user edited are
        // kept as they are.
        if (needReload) {
            needReload = false;
            scanSnList.clear();
            disabledSnList.clear();

            if (!isSnLocked) {
                List<DeviceSnEntity> deviceSnEntities = power2CloudPo.getSn_detail_list();
                for (DeviceSnEntity bean : deviceSnEntities) {
                    // Disabled entries and serials rejected by isValidSn are skipped; each row
                    // kept has sn equal to primarySn, so it counts as unmodified until edited.
                    if (bean.isEnable() && StringUtils.isValidSn(bean.getSn())) {
                        ScanSnBean snBean = new ScanSnBean();
                        snBean.setSn(bean.getSn());
                        snBean.setPrimarySn(bean.getSn());

                        scanSnList.add(snBean);
                    }
                }
                scanSnAdapter.notifyDataSetChanged();
            }
        }

        updateViewVisibility();
    }

    @Override
    public void onSnDelete(final int position) {
        DialogHelper.showConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_DELETE_DEVICE_TIPS),
                ResourceUtils.getString(R.string.I18N_COMMON_STILL_DELETE), new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        removeSn(position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Returns only the first row's serial and password, or null when the list is empty.
     */
    public DeviceSnBean getFirstDeviceSn() {
        if (!scanSnList.isEmpty()) {
            DeviceSnBean deviceSnBean = new DeviceSnBean();
            deviceSnBean.setSn(scanSnList.get(0).getSn());
            deviceSnBean.setPwd(scanSnList.get(0).getPwd());
            return deviceSnBean;
        }
        return null;
    }

    /**
     * 设备个数大于等于1
     */
    public boolean checkMinDeviceCount() {
        if (CollectionUtils.isNotEmpty(scanSnList)) {
            return true;
        } else {
            ToastUtil.show(R.string.I18N_COMMON_MIN_CONN_DEVICE);
            return false;
        }
    }

    /**
     * 修改编辑的设备数据
     */
    public void updateEditingSn(String sn, String pwd) {
        // The check includes the row being edited, so confirming the same serial again for row 2
        // shows "repeated 2" and leaves its password unchanged.
        for (int i = 0; i < scanSnList.size(); i++) {
            String currentSn = scanSnList.get(i).getSn();
            if (sn.equals(currentSn)) {
                ToastUtil.showText(ResourceUtils.getFormatString(R.string.I18N_COMMON_SN_REPEATED, String.valueOf(i + 1)));
                return;
            }
        }

        // Expects editIndex to have been set by verifyDeviceSn; its starting value is -1.
        ScanSnBean snBean = scanSnList.get(editIndex);
        snBean.setSn(sn);
        snBean.setPwd(pwd);
        scanSnAdapter.notifyDataSetChanged();
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * 添加设备（包括直接添加和修改添加）
     */
    public void addDevice(DeviceSnBean snDetail) {

        // For example, with rows [A, B], adding B shows the repeated toast with "2" and adds
        // nothing.
        for (int i = 0; i < scanSnList.size(); i++) {
            ScanSnBean bean = scanSnList.get(i);
            String sn = bean.getSn();
            if (snDetail.getSn().equals(sn)) {
                ToastUtil.showText(ResourceUtils.getFormatString(R.string.I18N_COMMON_SN_REPEATED, String.valueOf(i + 1)));
                return;
            }
        }

        ScanSnBean snBean = new ScanSnBean();
        snBean.setSn(snDetail.getSn());
        snBean.setPwd(snDetail.getPwd());
        scanSnList.add(snBean);
        scanSnAdapter.notifyDataSetChanged();
        // Scrolls to the appended row, which is now the last one.
        snListView.setSelection(scanSnAdapter.getCount() - 1);
    }

    /**
     * 请求相机权限并且扫描二维码
     */
    public void requestCameraPermissionAndScan() {
        PermissionUtil.requestCameraPermission(getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onChecked() {
                handler.sendEmptyMessage(scanRequestCode);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    /**
     * 填充sn相关参数
     */
    public void fillSnParams() {
        try {
            // Locked: every row goes into sn and sn_password. For example, rows A/p1 and B/p2 give
            // "A,B" and "p1,p2" once the trailing comma is cut off.
            if (isSnLocked) {
                StringBuilder builder = new StringBuilder();
                StringBuilder pwdBuilder = new StringBuilder();
                for (ScanSnBean bean : scanSnList) {
                    builder.append(bean.getSn());
                    builder.append(",");

                    pwdBuilder.append(bean.getPwd());
                    pwdBuilder.append(",");
                }
                power2CloudPo.setSn(builder.substring(0, builder.length() - 1));
                power2CloudPo.setSn_password(pwdBuilder.substring(0, pwdBuilder.length() - 1));

            } else {
                // 1、新增的sn
                StringBuilder snBuilder = new StringBuilder();
                StringBuilder pwdBuilder = new StringBuilder();
                ArrayList<ScanSnBean> tempList = new ArrayList<>();

                // 将新增的设备过滤出来
                for (ScanSnBean bean : scanSnList) {
                    // New rows are recognised by an empty primary serial; rows loaded from the
                    // station keep theirs until resetPrimarySnList.
                    if (TextUtils.isEmpty(bean.getPrimarySn())) {
                        tempList.add(bean);
                    }
                }

                // 使用设备密码作为用户密码
                if (scanSnList.size() > 0 && scanSnAdapter.getCount() == tempList.size()) {// 列表中全部为新增设备时
                    power2CloudPo.setUser_password(tempList.get(0).getPwd());
                }

                // Joins the values without a trailing comma; with no new rows, sn_add and
                // sn_password become empty strings.
                for (int i = 0; i < tempList.size(); i++) {
                    if (i != tempList.size() - 1) {
                        snBuilder.append(tempList.get(i).getSn());
                        snBuilder.append(",");

                        pwdBuilder.append(tempList.get(i).getPwd());
                        pwdBuilder.append(",");
                    } else {
                        snBuilder.append(tempList.get(i).getSn());
                        pwdBuilder.append(tempList.get(i).getPwd());
                    }

                }
                power2CloudPo.setSn_add(snBuilder.toString());
                power2CloudPo.setSn_password(pwdBuilder.toString());

                // 2、禁用的sn
                StringBuilder disableBuilder = new StringBuilder();
                for (String disableSn : disabledSnList) {
                    disableBuilder.append(disableSn);
                    disableBuilder.append(",");
                }
                // A length above 1 means at least one serial was deleted; otherwise sn_disable is
                // not touched.
                if (disableBuilder.length() > 1) {
                    power2CloudPo.setSn_disable(disableBuilder.substring(0, disableBuilder.length() - 1));
                }

                // 3、修改的sn
                StringBuilder modifyBuilder = new StringBuilder();
                for (ScanSnBean bean : scanSnList) {
                    if (!TextUtils.isEmpty(bean.getPrimarySn())) {
                        String primarySn = bean.getPrimarySn();
                        String localSn = bean.getSn();
                        // A loaded row whose serial was changed adds a "primary,current&" pair,
                        // for example "S1,S2&".
                        if (!primarySn.equals(localSn)) {
                            modifyBuilder.append(primarySn);
                            modifyBuilder.append(",");
                            modifyBuilder.append(localSn);
                            modifyBuilder.append("&");
                        }
                    }
                }

                // The trailing ampersand is dropped, so "S1,S2&" is written as "S1,S2"; a builder
                // of four characters or fewer leaves sn_modify untouched.
                if (modifyBuilder.length() > 4) {
                    power2CloudPo.setSn_modify(modifyBuilder.substring(0, modifyBuilder.length() - 1));
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Makes the current serials the new baseline, so a later fillSnParams reports no disabled or
     * modified serials and no rows count as new.
     */
    public void resetPrimarySnList() {
        disabledSnList.clear();
        for (ScanSnBean bean : scanSnList) {
            bean.setPrimarySn(bean.getSn());
        }
    }

    /**
     * onVisible later replaces this value with the activity's getPowerStation result.
     */
    public void setPower2CloudPo(Power2CloudPo power2CloudPo) {
        this.power2CloudPo = power2CloudPo;
    }
}
