package com.priberel.libhomeplus.ui.station.details;

import android.content.Context;
import android.view.LayoutInflater;

import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.priberel.libhomeplus.R;

/**
 * The explanation behind the question mark of a station's income KPI: how today's and the
 * accumulated revenue are worked out from the yield and the station's tariff.
 */
public class PrimaryKpiPopup {

    public void show(Context context, LayoutInflater inflater, String psId) {
        if (context == null) {
            return;
        }
        new CommonDialog.Builder(context)
                .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACCUMULATED_REVENUE))
                .setMessage(ResourceUtils.getString(R.string.hpstation_income_kpi_desc))
                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .setCancelable(true)
                .show();
    }
}
