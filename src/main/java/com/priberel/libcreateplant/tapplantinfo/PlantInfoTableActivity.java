package com.priberel.libcreateplant.tapplantinfo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elmelin.util.common.ToastUtil;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.HomePlusBaseActivity;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libcreateplant.device.DeviceListFragment;
import com.elmelin.util.http.JsonResults;
import com.priberel.libhomeplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host of the plant-creation form (the "table"): its pages fill one {@link RegisterPlantBean}, move on with
 * {@link #setFragmentItem(int)} and finish with {@link #commitFormToCreatePlant()}, which creates the plant on the
 * cloud and shows the completed page. The pages, by the index they move on to: 0 devices, 1 plant basics (the
 * older flow's page, whose twin of this flow is not in the tree), 2 tariffs, 3 owner email or installer code.
 */
@Route(path = "/createplant/PlantInfoTableActivity")
public class PlantInfoTableActivity extends HomePlusBaseActivity {

    private final RegisterPlantBean createPlantApiParam = new RegisterPlantBean();
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private String psId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_plant_info_table);
        fragments.add(new DeviceListFragment());
        fragments.add(new com.priberel.libcreateplantold.tapplantinfo.TapPlantBasicInfoFragment());
        fragments.add(new ConfigureTariffFragment());
        fragments.add(new EmailOrInstallerCodeFragment());
        fragments.add(new CreateSuccessFragment());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TableViewPagerAdapter(fragments, getSupportFragmentManager()));
    }

    public RegisterPlantBean getCreatePlantApiParam() {
        return createPlantApiParam;
    }

    public String getPsId() {
        return psId;
    }

    /** Shows the page at the index, or the last page when the form has fewer pages. */
    public void setFragmentItem(int index) {
        viewPager.setCurrentItem(Math.min(index, fragments.size() - 1), false);
    }

    /** Sends the filled form to the cloud; on success the completed page is shown. */
    public void commitFormToCreatePlant() {
        RegisterPlantBean p = createPlantApiParam;
        Map<String, Object> station = new HashMap<>();
        station.put("ps_name", p.getPsName());
        station.put("ps_type", p.getPsType());
        station.put("ps_location", p.getPsLocation());
        station.put("country_id", p.getPsCountryId());
        station.put("timezone", p.getTimeZoneId());
        station.put("latitude", p.getWgsLatitude().isEmpty() ? p.getGcjLatitude() : p.getWgsLatitude());
        station.put("longitude", p.getWgsLongitude().isEmpty() ? p.getGcjLongitude() : p.getWgsLongitude());
        station.put("zip_code", p.getZipCode());
        station.put("expect_install_date", p.getExpectInstallDate());
        station.put("battery_type", p.getBatteryType());
        station.put("design_capacity_battery", p.getDesignCapacityBattery());
        station.put("energy_scheme", p.getEnergyScheme());
        station.put("nmi", p.getNmi());
        station.put("email", p.getEmail());
        station.put("dealer_org_code", p.getDealerOrgCode());
        station.put("owner_user_id", p.getOwnerUserId());
        station.put("sn", p.getSn());
        station.put("inteval_charge_config", p.getIntevalChargeConfig());
        station.put("self_inteval_charge_config", p.getSelfIntevalChargeConfig());
        HttpRequest.addPowerStationForHouseholdNew(station, BaseApplication.getUserInfo().getUser_id(),
                new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> jsonResult) {
                        if (jsonResult.isStatusAndDataOk()) {
                            psId = jsonResult.getResult_data().get("ps_id");
                            setFragmentItem(fragments.size() - 1);
                        } else {
                            ToastUtil.showToast(jsonResult.getResult_msg());
                        }
                    }
                });
    }
}
