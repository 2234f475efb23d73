/*
 * Reads the current window, the chosen current and the charger's current and power lists from the
 * extras, shows two time fields and a spinner over the currents, and on confirm posts the result
 * on the EventBus before closing. The user never picks the power: it is taken from the power list
 * at the index of the chosen current.
 */
package com.priberel.libhomeplus.ui.station.charging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Custom charging: a daily window (start before end) and a charging current out of the
 * charger's currents, whose power is the power at the same place; hands back
 * "charging_mode_of_custom_type" with start and end "HH:mm", current, power and the window as the
 * charger keeps times.
 */
public class ChargingModeCustomerActivity extends HomePlusBaseActivity {

    public static void start(Activity activity, String start, String end, String current, String power,
                             List<String> currentList, List<String> powerList) {
        Intent intent = new Intent(activity, ChargingModeCustomerActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("current", current);
        intent.putExtra("power", power);
        // The lists are copied into ArrayLists because putStringArrayListExtra takes only that
        // type.
        intent.putStringArrayListExtra("current_list", new ArrayList<>(currentList));
        intent.putStringArrayListExtra("power_list", new ArrayList<>(powerList));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<String> currents = intent.getStringArrayListExtra("current_list");
        List<String> powers = intent.getStringArrayListExtra("power_list");
        ChargingEditForm form = new ChargingEditForm(this, ResourceUtils.getString(R.string.hpstation_charging_custom));
        EditText start = form.field("HH:mm", intent.getStringExtra("start"), false);
        EditText end = form.field("HH:mm", intent.getStringExtra("end"), false);
        Spinner current = new Spinner(this);
        current.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, currents));
        // A current missing from the list gives -1, which Math.max turns into the first entry.
        int selected = currents.indexOf(intent.getStringExtra("current"));
        current.setSelection(Math.max(selected, 0));
        form.root.addView(current);
        form.button(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE), v -> {
            String from = ChargingEditForm.time(start.getText().toString());
            String to = ChargingEditForm.time(end.getText().toString());
            // Times are compared as normalised "HH:mm" strings, which orders them like clock
            // times: "08:00" to "17:30" passes, while "22:00" to "06:00" or two equal times are
            // refused, so the window cannot cross midnight. An empty current list is refused
            // before the index is used.
            if (from == null || to == null || from.compareTo(to) >= 0 || currents.isEmpty()) {
                ToastUtil.showToast(R.string.hpstation_charging_input_invalid);
                return;
            }
            int index = current.getSelectedItemPosition();
            // A power list shorter than the current list gives an empty power instead of a read
            // past its end.
            String power = index < powers.size() ? powers.get(index) : "";
            // The list order is what the receiver relies on: start, end, current and power, then
            // the start and end as charger seconds.
            EventBus.getDefault().post(new EventBusBean("charging_mode_of_custom_type", Arrays.asList(from, to,
                    currents.get(index), power, ChargingEditForm.chargerSeconds(from), ChargingEditForm.chargerSeconds(to))));
            finish();
        });
    }
}
