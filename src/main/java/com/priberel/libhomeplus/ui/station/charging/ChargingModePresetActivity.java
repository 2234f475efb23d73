/*
 * Prefills an energy field and a time field from the extras, checks both on confirm and posts the
 * result on the EventBus before closing. The time is normalised by ChargingEditForm.time, so the
 * hour and minute sent back are always two digits.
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
import com.priberel.libhomeplus.bean.EventBusBean;
import com.priberel.libhomeplus.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Preset charging: the energy to charge (kWh, above 0) and the start time; hands back
 * "charging_mode_of_preset_type" with kWh, hour, minute and the start as seconds of the day.
 */
public class ChargingModePresetActivity extends HomePlusBaseActivity {

    public static void start(Activity activity, double power, String kwh, String hour, String minute) {
        Intent intent = new Intent(activity, ChargingModePresetActivity.class);
        intent.putExtra("power", power);
        intent.putExtra("kwh", kwh);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ChargingEditForm form = new ChargingEditForm(this, ResourceUtils.getString(R.string.hpstation_charging_preset));
        EditText kwh = form.field(ResourceUtils.getString(R.string.I18N_COMMON_KWH), intent.getStringExtra("kwh"), true);
        String hour = intent.getStringExtra("hour");
        String minute = intent.getStringExtra("minute");
        // With hour "8" and minute "5" the field shows "8:5", which time later turns into "08:05";
        // an empty hour leaves the field blank.
        EditText time = form.field("HH:mm", StringUtils.isEmpty(hour) ? "" : hour + ":" + minute, false);
        form.button(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE), v -> {
            String energy = kwh.getText().toString().trim();
            String start = ChargingEditForm.time(time.getText().toString());
            // The energy must parse to more than zero and the time must be a valid clock time;
            // either failure shows the same toast.
            if (StringUtils.parseFloat(energy, 0f) <= 0f || start == null) {
                ToastUtil.showToast(R.string.hpstation_charging_input_invalid);
                return;
            }
            // start is always "HH:mm" here, so the split yields exactly two parts.
            String[] hm = start.split(":");
            // Order: the energy as typed, the hour, the minute, then the start's seconds of the
            // day from TimeUtils.parseTime.
            EventBus.getDefault().post(new EventBusBean("charging_mode_of_preset_type",
                    Arrays.asList(energy, hm[0], hm[1], String.valueOf(TimeUtils.parseTime(start).first))));
            finish();
        });
    }
}
