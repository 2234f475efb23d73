package com.priberel.operationlib.fragment.plantaccess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;

/**
 * The plant step of the plant access wizard: the plant's name, its capacity (kWp) and its place, picked on the
 * map (the picker answers the wizard with request 102, which hands the place to {@link #applyLocation}). The
 * wizard may go on only with a name, a capacity above zero and a place.
 */
public class PSPositionFragment extends BaseViewPagerFragment {

    private EditText nameEdit;
    private EditText capacityEdit;
    private TextView locationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_opera_fragment_ps_position, container, false);
        }
        nameEdit = rootView.findViewById(R.id.et_position_ps_name);
        capacityEdit = rootView.findViewById(R.id.et_position_capacity);
        locationView = rootView.findViewById(R.id.tv_position_location);
        locationView.setOnClickListener(v -> openMap());
        return rootView;
    }

    @Override
    protected void onVisible() {
        showPlant();
    }

    @Override
    protected void loadData() {
        showPlant();
    }

    private Power2CloudPo plant() {
        return ((PlantApplyActivity) getActivity()).getPowerStation();
    }

    /** Fills the empty fields from the plant (an existing plant's values, or what the earlier steps set). */
    private void showPlant() {
        Power2CloudPo plant = plant();
        if (plant == null || nameEdit == null) {
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText()) && StringUtils.isNotEmpty(plant.getPs_name())) {
            nameEdit.setText(plant.getPs_name());
        }
        if (TextUtils.isEmpty(capacityEdit.getText()) && StringUtils.isNotEmpty(plant.getDesign_capacity())) {
            capacityEdit.setText(plant.getDesign_capacityForShow());   // the plant keeps W, the field shows kWp
        }
        if (StringUtils.isNotEmpty(plant.getPs_location())) {
            locationView.setText(plant.getPs_location());
        }
    }

    private void openMap() {
        Power2CloudPo plant = plant();
        ARouter.getInstance().build("/app/SearchableMapActivity")
                .withDouble("latitude", StringUtils.toDouble(plant.getGprs_latitude(), 0D))
                .withDouble("longitude", StringUtils.toDouble(plant.getGprs_longitude(), 0D))
                .navigation(getActivity(), 102);
    }

    /** The place picked on the map: its coordinates and address; its country's dialling code is the owner's default. */
    public void applyLocation(String lat, String lon, String address, String nationCode) {
        Power2CloudPo plant = plant();
        plant.setGprs_latitude(lat);
        plant.setGprs_longitude(lon);
        plant.setLatitude(lat);
        plant.setLongitude(lon);
        plant.setPs_location(address);
        if (StringUtils.isEmpty(plant.getUser_tel_nation_code()) && StringUtils.isNotEmpty(nationCode)) {
            plant.setUser_tel_nation_code(nationCode);
        }
        locationView.setText(address);
    }

    @Override
    public boolean isAllowChange() {
        String name = nameEdit.getText().toString().trim();
        String capacity = capacityEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.showShort(R.string.I18N_COMMON_PLANT_NAME_NOTNULL);
            return false;
        }
        if (!StringUtils.isNumber(capacity) || Double.parseDouble(capacity) <= 0) {
            ToastUtil.showShort(R.string.I18N_COMMON_SET_DESIGN_CAPACITY);
            return false;
        }
        if (StringUtils.isEmpty(plant().getPs_location())) {
            ToastUtil.showShort(R.string.I18N_COMMON_PLEASE_CHOOSE_ADDRESS);
            return false;
        }
        Power2CloudPo plant = plant();
        plant.setPs_name(name);
        plant.setDesign_capacity(capacity);
        return true;
    }
}
