/*
 * Shows one decimal field prefilled with the mileage extra and, on confirm, posts the trimmed text
 * as a KeyValueEvent keyed "charging_mileage_type" and closes; nothing goes back through an
 * activity result.
 */
package com.priberel.libhomeplus.ui.station.charging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;

import common.event.model.KeyValueEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the car's driving range per kWh (km/kWh) the charger page turns charged energy into
 * mileage with; hands the value back as "charging_mileage_type".
 */
public class ChargingModeMileageEditActivity extends HomePlusBaseActivity {

    public static void start(Activity activity, int uuid, String mileage) {
        Intent intent = new Intent(activity, ChargingModeMileageEditActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("mileage", mileage);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChargingEditForm form = new ChargingEditForm(this, ResourceUtils.getString(R.string.I18N_COMMON_DRIVING_RANGE));
        EditText mileage = form.field("km/kWh", getIntent().getStringExtra("mileage"), true);
        form.button(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE), v -> {
            String value = mileage.getText().toString().trim();
            // A value at or below zero is refused with a toast; since 0f is passed as the default,
            // input that falls back to it is refused as well.
            if (StringUtils.parseFloat(value, 0f) <= 0f) {
                ToastUtil.showToast(R.string.hpstation_charging_mileage_invalid);
                return;
            }
            // The value goes out as typed, not as the parsed float, so "12.50" stays "12.50".
            EventBus.getDefault().post(new KeyValueEvent<>("charging_mileage_type", value));
            finish();
        });
    }
}
