package com.priberel.chinahome.station;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elmelin.util.resource.ResourceUtils;
import com.priberel.chinahome.R;
import com.priberel.chinahome.databinding.ActivityStationDetailBinding;
import com.priberel.chinahome.launcher.bean.chart.ChinaInverterChartDataManager;
import com.priberel.chinahome.launcher.ui.fragment.ChinaStationChartFragment;
import com.priberel.chinahome.station.overview.adapter.StationDetailAdapter;
import com.priberel.chinahome.station.overview.bean.SwitchTabPage;
import com.priberel.chinahome.station.overview.fragment.FaultFragment;
import com.priberel.chinahome.station.overview.fragment.StationMicroOverviewFragment;
import com.priberel.chinahome.station.overview.fragment.StationOverviewFragment;
import com.priberel.chinahome.station.overview.bean.DomesticPsDetailBean;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AuthorityUtils;
import com.priberel.libbase.utils.FeatureSwitch;
import com.elmelin.util.http.JsonResults;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.librobot.ui.StationRobotDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One plant of the China station list (ps_id, ps_name, ps_status, ps_type, need_init, share_type):
 * its name over the tabs overview, faults and the curves of its devices. A micro-grid plant (ps_type
 * "7") has the micro-grid overview {@link StationMicroOverviewFragment}.
 * The overview's device counts ask for the device tab by {@link SwitchTabPage} (index 1); the device
 * list tab is not among the pages, so that request opens nothing.
 * A plant whose detail counts cleaning robots (robot_num_sweep_capacity) gets the cleaning page
 * {@link StationRobotDetailFragment} as a further tab, for a user with the plant cleaning module
 * (menu code {@link AuthorityUtils.HomePlusAuth#ROBOT_CLEAN}).
 */
@Route(path = "/chinahome/StationDetailActivity")
public class StationDetailActivity extends HomePlusBaseActivity {

    private ActivityStationDetailBinding binding;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> tabOfPage = new ArrayList<>();
    private String psId;
    private String shareType;
    private boolean alertVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_station_detail);
        psId = getIntent().getStringExtra("ps_id");
        String psType = getIntent().getStringExtra("ps_type");
        shareType = getIntent().getStringExtra("share_type");
        binding.titleText.setText(getIntent().getStringExtra("ps_name"));
        binding.iconBack.setText(ResourceUtils.getString(R.string.I18N_COMMON_BACK));
        binding.iconBack.setOnClickListener(v -> finish());
        binding.iconCancel.setVisibility(View.GONE);
        binding.searchView.setVisibility(View.GONE);

        EventBus.getDefault().register(this);
        List<AuthorityPo> privileges = BaseApplication.getInstance().getPrivileges();
        if (FeatureSwitch.hasPrivilege(privileges, AuthorityUtils.HomePlusAuth.ROBOT_CLEAN)) {
            withRobotPage(psType == null ? "" : psType, new ArrayList<>(privileges));
        } else {
            showPages(psType, null);
        }
    }

    private void showPages(String psType, Fragment robotPage) {
        addPage(0, "7".equals(psType) ? StationMicroOverviewFragment.Companion.newInstance(psId, psType)
                        : StationOverviewFragment.Companion.newInstance(psId, psType == null ? "" : psType),
                ResourceUtils.getString(R.string.I18N_COMMON_OVERVIEW));
        addPage(2, FaultFragment.newInstance(psId, true), ResourceUtils.getString(R.string.I18N_COMMON_FAULT));
        addPage(3, ChinaStationChartFragment.newInstance(psId), ResourceUtils.getString(R.string.I18N_COMMON_CURVE));
        if (robotPage != null) {
            addPage(4, robotPage, ResourceUtils.getString(R.string.robot_cleaning));
        }

        binding.viewPager.setOffscreenPageLimit(pages.size());
        binding.viewPager.setAdapter(new StationDetailAdapter(this, pages, titles));
        binding.tabLayoutOverview.setViewPager(binding.viewPager, titles.toArray(new String[0]));
    }

    /** The pages once the plant's detail tells whether it has robots (the pager keeps its pages once set). */
    private void withRobotPage(String psType, ArrayList<AuthorityPo> privileges) {
        HttpRequest.getDomesticPsDetail(psId, new HttpGlobalHandlerCallback<DomesticPsDetailBean>() {
            private Fragment robotPage;

            @Override
            public void onSuccess(JsonResults<DomesticPsDetailBean> result) {
                DomesticPsDetailBean detail = result.getResult_data();
                if (result.isStatusAndDataOk() && detail.getRobotValue() != null && detail.getRobotValue().getNum() > 0) {
                    robotPage = StationRobotDetailFragment.Companion.newInstance(psId, psType, privileges);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showPages(psType, robotPage);
            }
        }).execute(this);
    }

    private void addPage(int tab, Fragment page, String title) {
        tabOfPage.add(tab);
        pages.add(page);
        titles.add(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTab(SwitchTabPage event) {
        int page = tabOfPage.indexOf(event.getIndex());
        if (page >= 0) {
            binding.viewPager.setCurrentItem(page);
        }
    }

    /** The share type the plant's detail reports (the list's may be older). */
    public void updateShareType(String psShareType) {
        shareType = psShareType;
    }

    public String getShareType() {
        return shareType;
    }

    /** Whether the plant has a location; the overview reports it after each load. */
    public void setAlertVisible(boolean visible) {
        alertVisible = visible;
    }

    public void updateLocationState(boolean hasLocation) {
        setAlertVisible(hasLocation);
    }

    public String getPsId() {
        return psId;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // the curve tab's device points are this plant's: the next plant's curve asks for its own
        ChinaInverterChartDataManager.clearStation();
        super.onDestroy();
    }
}
