/*
 * Hosts a three-page flow for creating or editing a power station: station info, device claim and
 * station structure, shown in a ViewPager with tabs. The station id and name arrive as ps_id and
 * ps_name extras. An empty id starts a new station; otherwise the title shows the name and the
 * right toolbar button offers editing. The edit state lives in editFlag, and handlePowerInfoEdit
 * flips it and updates the info page's form and buttons. On creation the device list for psId is
 * fetched, and the unclaimed entries are kept in a public list.
 */
package com.priberel.operationlib.activity.household;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.priberel.operationlib.fragment.household.DeviceInfoFragment;
import com.priberel.operationlib.fragment.household.NewPowerInfoFragment;
import com.priberel.operationlib.fragment.household.PowerStructureFragment;
import com.priberel.operationlib.fragment.household.PsStructureFragment;
import com.obsato.plug.adapter.TpzFragmentPagerAdapter;
import com.obsato.plug.bean.FragmentVo;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUiUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新建电站，添加电站，修改电站页面
 */
public class Power2CloudActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager vpPower2Cloud;
    private TabLayout tlPower2Cloud;
    private CoordinatorLayout clPower2Cloud;
    private AppBarLayout abPower2Cloud;
    private TextView tvToolBarCenter;
    private List<FragmentVo> fragmentVos = new ArrayList<>();
    private NewPowerInfoFragment powerInfoFragment;
    private DeviceInfoFragment deviceInfoFragment;
    /**
     * Created in initData and returned by getPowerStructureFragment, but not added to fragmentVos,
     * so it is not one of the pager's pages.
     */
    private PowerStructureFragment powerStructureFragment;
    private Toolbar myToolbar;
    private TextView tvToolBarRight;
    private String psId;
    public String psName;
    private boolean editFlag;//编辑标志  false时进行编辑,true时显示取消
    private TpzFragmentPagerAdapter myFragmentPagerAdapter;


    /**
     * Last coordinates returned by the location screen in onActivityResult; each is 0 when the
     * result omits it.
     */
    private double Latitude;
    private double Lungitude;

    public DeviceInfoFragment getDeviceInfoFragment() {
        return deviceInfoFragment;
    }

    public PowerStructureFragment getPowerStructureFragment() {
        return powerStructureFragment;
    }

    public PsStructureFragment psStructureFragment;

    public String getPsId() {
        return psId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_power2cloud);
        // editFlag starts from the caller's edit extra and is afterwards changed only by
        // handlePowerInfoEdit.
        editFlag = getIntent().getBooleanExtra("edit", false);
        // initData must run first: it looks up the views and fills fragmentVos, which initView
        // hands to the pager adapter.
        initData();
        initView();
        initAction();
        //进来就更新设备列表
        queryDeviceListForAppNet();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public String getPsName() {
        return psName;
    }


    private void initData() {
        psId = getIntent().getStringExtra("ps_id");
        psName = getIntent().getStringExtra("ps_name");
        clPower2Cloud = (CoordinatorLayout) findViewById(R.id.cl_power2cloud);
        abPower2Cloud = (AppBarLayout) findViewById(R.id.ab_power2cloud);
        myToolbar = (Toolbar) findViewById(R.id.myToolbar);
        tlPower2Cloud = (TabLayout) findViewById(R.id.tl_power2cloud);
        vpPower2Cloud = (ViewPager) findViewById(R.id.vp_power2cloud);
        tvToolBarCenter = (TextView) findViewById(R.id.tvToolBarCenter);
        tvToolBarRight = (TextView) findViewById(R.id.tvToolBarRight);
        tvToolBarRight.setOnClickListener(this);
        // When psId is non-empty, setPowerInfoEditMode runs before the fragments below are
        // created, so its powerInfoFragment null check skips handlePowerInfoEdit and only the
        // toolbar title and button are set.
        if (TpzUtils.isEmpty(psId)) {
            tvToolBarCenter.setText(getString(R.string.I18N_COMMON_NEW_POWERSTATION));
        } else {
            //        直接进入编辑模式
            setPowerInfoEditMode(psId, psName);
        }

        powerInfoFragment = new NewPowerInfoFragment();
        deviceInfoFragment = new DeviceInfoFragment();
        powerStructureFragment = new PowerStructureFragment();
        psStructureFragment = new PsStructureFragment();
        // The order of adds fixes the tab indices: 0 is station info, 1 device claim, 2 structure;
        // setTabSelected(0) in clickEdit relies on the info page being first.
        fragmentVos.add(new FragmentVo(powerInfoFragment, "1." + getString(R.string.I18N_COMMON_POWER_STATION_INFO), null));
        fragmentVos.add(new FragmentVo(deviceInfoFragment, "2." + getString(R.string.I18N_COMMON_DEVICE_CLAIM), null));
        fragmentVos.add(new FragmentVo (psStructureFragment,"3." + getString(R.string.I18N_COMMON_POWER_STRUCTURE), null));
    }


    /**
     * 编辑模式
     */
    public boolean isEditFlag() {
        return editFlag;
    }

    private void clickEdit() {
        // Passes the current flag, so each tap toggles the mode: false enters editing, true leaves
        // it.
        setTabSelected(0);
        handlePowerInfoEdit(editFlag);
    }

    /**
     * 给页面一个状态,编辑或者保存
     * flag true 时退出编辑状态
     * flag false 时进入编辑状态
     */
    public void handlePowerInfoEdit(boolean flag) {
        try {
            // The argument is the current mode: true means editing is active, so the form becomes
            // read-only, the right button offers editing again and the next button reads Next;
            // false does the reverse with Cancel and Save. Any exception while updating the views
            // is printed, and the remaining steps in the block are skipped.
            if (flag) {
                editFlag = false;
                tvToolBarRight.setText(getString(R.string.I18N_COMMON_EDIT_PLANT));
                powerInfoFragment.setFormEdit(editFlag);
                powerInfoFragment.btnNext.setText(getString(R.string.I18N_COMMON_NEXT));
            } else {
                editFlag = true;
                tvToolBarRight.setText(getString(R.string.I18N_COMMON_CANCLE));
                powerInfoFragment.setFormEdit(editFlag);
                powerInfoFragment.btnNext.setText(getString(R.string.I18N_COMMON_SAVE));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 展示页面调整为修改页面
     */
    public void setPowerInfoEditMode(String psId, String psName) {
        this.psId = psId;
        this.psName = psName;
        try {
            // Any exception while setting the toolbar texts is printed, and the fragment update
            // below still runs.
            tvToolBarCenter.setText(this.psName);
            tvToolBarRight.setVisibility(View.VISIBLE);
            tvToolBarRight.setText(getString(R.string.I18N_COMMON_EDIT_PLANT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果不加判断不一定能够加载完fragment,即powerInfoFragemnt还是个空值
        if (powerInfoFragment != null) {
            handlePowerInfoEdit(true);
        }
    }

    private void initView() {
        myFragmentPagerAdapter = new TpzFragmentPagerAdapter(getSupportFragmentManager(), fragmentVos);
        // A limit of 4 is more than the two neighbours a three-page pager can have, so no page is
        // destroyed when the user moves between tabs.
        vpPower2Cloud.setOffscreenPageLimit(4);
        vpPower2Cloud.setAdapter(myFragmentPagerAdapter);

        // Binds the tabs to the pager so that selecting a tab and swiping stay in step.
        tlPower2Cloud.setupWithViewPager(vpPower2Cloud);
        tvToolBarCenter.setVisibility(View.VISIBLE);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initAction() {
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Power2CloudActivity.this.finish();
                System.gc();
            }
        });
    }


    /**
     * 操作成功刷新数据
     */
    public void addPowerCreateSuccess(String psId, String psName) {
        // After a new station is saved, the returned id and name switch the screen to the
        // read-only edit view, and showDeviceLoad is then called on the device page.
        setPowerInfoEditMode(psId, psName);
        deviceInfoFragment.showDeviceLoad();
    }

    /**
     * 更新编辑电站名称
     */
    public void updatePowerCreateSuccess(String psName) {
        // Stores the new name and returns the form to read-only; the toolbar title is not changed
        // here, since updateTitle does that separately.
        this.psName = psName;
        handlePowerInfoEdit(true);
    }


    /**
     * 处理扫一扫界面返回的sn及定位返回的经纬度
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Results without an intent or without extras are ignored entirely.
        if (intent != null && intent.getExtras() != null) {
            if (resultCode == RESULT_OK) {//扫描二维码返回
                // 1001 with RESULT_OK carries a scanned sn for the info page; request 100 with
                // result code 2 carries latitude and longitude.
                if (requestCode == 1001) {
                    String sn = intent.getStringExtra("sn");
                    powerInfoFragment.handleScanSn(sn);
                }
            } else if (resultCode == 2 && requestCode == 100) {//获取经纬度

                Latitude = intent.getDoubleExtra("location_latitude", 0);
                Lungitude = intent.getDoubleExtra("location_longitude", 0);
                powerInfoFragment.handleLocationValue(Latitude, Lungitude);

            }

        }
    }

    public void setTabSelected(int index) {
        TpzUiUtils.setTabSelected(index, vpPower2Cloud, tlPower2Cloud);
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter and page list references before the base teardown.
        myFragmentPagerAdapter = null;
        fragmentVos = null;
        super.onDestroy();
    }

    public ArrayList<DeviceClaimInfoPo> deviceClaimInfoPosList = new ArrayList<>();

    public void queryDeviceListForAppNet() {
        // Queries the devices belonging to the current psId, which is null or empty for a new
        // station.
        RequestParams params = ParamsFactory.queryDeviceListForApp(psId, null, null, null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The token check runs on every response before it is parsed.
                TpzTokenUtils.checkToken(Power2CloudActivity.this, result);
                JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>() {
                });
                // Only a result_code of "1" replaces the list: it is cleared and refilled with the
                // entries whose rel_state is "0". Errors and cancellations leave the previous list
                // as it was.
                if (jsonResult != null && jsonResult.getResult_code().equals("1")) {
                    deviceClaimInfoPosList.clear();
                    for (DeviceClaimInfoPo po : jsonResult.getResult_data().getPageList()) {
                        if (po.getRel_state().equals("0")) {//判断未认领
                            deviceClaimInfoPosList.add(po);
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the progress dialog
                // is dismissed in every case.
                stopLoad();
                deviceClaimInfoPosList.size();
            }
        });

    }

    public void beginLoad() {
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
    }

    public void stopLoad() {
        cancleProgressDialog();
    }

    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the given view's window only when the input method manager
        // reports that it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        //编辑电站
        if (v.getId() == R.id.tvToolBarRight) {
            clickEdit();
        }
    }

    public void updateTitle(String stationName) {
        // Changes only the visible title; psName keeps its value.
        tvToolBarCenter.setText(stationName);
    }
}
