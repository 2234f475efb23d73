/*
 * Draws the chart inside the landscape fragments. newChildInstance stores the date type, a
 * timestamp, the x labels, three y series and a flag in the arguments under fixed keys.
 * onViewCreated runs the base setup first and then lets an arrow icon show or hide the legend
 * panel, changing the arrow image to match.
 */
package com.priberel.chinahome.launcher.ui.fragment.horizontal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.ui.fragment.ChinaDeviceChildChartFragment;

import java.util.ArrayList;

public class HorizontalChilChartFragment extends ChinaDeviceChildChartFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.china_fragment_child_chart_hori;
    }


    /**
     * The x labels and y series go into the Bundle as string lists, and the boolean comes from the
     * caller's isType14Device() result.
     */
    public static HorizontalChilChartFragment newChildInstance(int dateType, long currentTimeMillis, ArrayList<String> listX, ArrayList<String> yValues1, ArrayList<String> yValues2, ArrayList<String> yValues3, boolean isStStation) {

        Bundle args = new Bundle();
        args.putInt("time_type", dateType);
        args.putLong("Date", currentTimeMillis);
        args.putStringArrayList("listX", listX);
        args.putStringArrayList("power_list1", yValues1);
        args.putStringArrayList("power_list2", yValues2);
        args.putStringArrayList("power_list3", yValues3);
        args.putBoolean("isStStation", isStStation);
        HorizontalChilChartFragment fragment = new HorizontalChilChartFragment();
        fragment.setArguments(args);
        return fragment;

    }

    // Arrow icon that toggles the legend panel
    private ImageView stateIcon;
    private LinearLayout legendLayout;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base class must build the view first, because the icon and legend lookups below
        // expect that layout to be in place.
        super.onViewCreated(view, savedInstanceState);
        stateIcon = view.findViewById(R.id.iv_state);
        legendLayout = view.findViewById(R.id.left_lly_legend);
        stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE and VISIBLE are handled; if the legend starts INVISIBLE, clicks do
                // nothing.
                switch (legendLayout.getVisibility()) {
                    case View.GONE:
                        // The left arrow stands for an open legend and the right arrow for a
                        // hidden one, so the image always points the way the next click will move
                        // the panel.
                        stateIcon.setImageResource(R.drawable.ph_left_time_arrow);
                        legendLayout.setVisibility(View.VISIBLE);
                        break;
                    case View.VISIBLE:
                        stateIcon.setImageResource(R.drawable.ph_right_time_arrow);
                        legendLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }
}
