/*
 * Drives the DC-DC variant of the micro-net energy-flow animation, built like the PCS variant but
 * from micro_net_DC_DC.json. Its label and button keypaths use DC-DC in place of PCS. Going
 * off-grid hides fewer energy layers here. updateEnergyFlow folds several codes into shared
 * layers: battery-to-inverter lights for codes 6 or 7, inverter-to-grid for 1 or 6, and
 * inverter-to-load for 3 or 7, while code "4" has no layer at all. init must run before the other
 * methods, because all of them use mLottieManager.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.priberel.libhomeplus.widget.LottieTextLayout;
import com.elmelin.util.LottieManager;

import java.util.ArrayList;
import java.util.List;

public class MicroNetFlowDC implements LottieEnergyFlow {
    private LottieManager mLottieManager;
    private MicroNetPresenter mPresenter;

    @Override
    public void init(LottieAnimationView animationView, LottieTextLayout textLayout, MicroNetPresenter presenter) {
        mLottieManager = new LottieManager(animationView, "micro_net_DC_DC.json");

        mPresenter = presenter;

        // The labels go to layoutTextViews in the order inverter, grid, battery, DC-DC, load, so
        // the entries must keep this sequence.
        ArrayList<double[]> positions = new ArrayList<>();
        double[] position1 = mLottieManager.getTextPosition(".text-inverter");
        double[] position2 = mLottieManager.getTextPosition(".text-grid");
        double[] position3 = mLottieManager.getTextPosition(".text-battery");
        double[] position4 = mLottieManager.getTextPosition(".text-DC-DC");
        double[] position5 = mLottieManager.getTextPosition(".text-load");
        positions.add(position1);
        positions.add(position2);
        positions.add(position3);
        positions.add(position4);
        positions.add(position5);

        textLayout.layoutTextViews(positions);
        // Invalidating before showing makes the labels draw at their new positions.
        textLayout.invalidate();
        textLayout.setVisibility(View.VISIBLE);

        if (mLottieManager != null) {
            mLottieManager.setOnClickListener(new LottieManager.OnClickListener() {
                                                  @Override
                                                  public void onClick(String keypath) {
                                                      // The tapped keypath is passed on unchanged for the
                                                      // presenter to handle.
                                                      mPresenter.toParamList(keypath);
                                                  }
                                              },
                    ".button-inverter",
                    ".button-load",
                    ".button-DC-DC",
                    ".button-battery",
                    ".button-grid"
            );
        }
    }

    @Override
    public void showOffLineStatus() {
        // Offline only removes the two connection lines, and energy layers keep their last state.
        mLottieManager.setVisibility(false, ".line-grid-connect");
        mLottieManager.setVisibility(false, ".line-device-connect");
    }

    @Override
    public void showOffGridStatus(View ivAlertOffline) {
        //离网
        mLottieManager.setVisibility(false, ".line-grid-connect");
        mLottieManager.setVisibility(false, ".line-grid-disconnect");
        mLottieManager.setVisibility(false, ".button-grid");
        // The alert is made INVISIBLE rather than GONE, so it keeps its layout space.
        ivAlertOffline.setVisibility(View.INVISIBLE);

        // Only grid-to-load and inverter-to-grid are hidden, since these are the only grid energy
        // layers this variant sets. A later updateEnergyFlow with codes 1, 5 or 6 shows them
        // again.
        mLottieManager.setVisibility(false, ".energy-grid-to-load");
        mLottieManager.setVisibility(false, ".energy-inverter-to-grid");
    }

    @Override
    public void showOnGridStatus(View ivAlertOffline) {
        // Restores just the grid button and alert, and leaves the hidden connection lines as they
        // are.
        mLottieManager.setVisibility(true, ".button-grid");
        ivAlertOffline.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateEnergyFlow(List<String> flowChartpIcons) {
        // PV feeds the inverter whenever the inverter sends power anywhere, that is for codes 1, 2
        // or 3.
        mLottieManager.setVisibility(flowChartpIcons.contains("1")
                        ||flowChartpIcons.contains("2") || flowChartpIcons.contains("3"),
                ".energy-PV-to-inverter");
        mLottieManager.setVisibility(flowChartpIcons.contains("2"), ".energy-inverter-to-battery");
        mLottieManager.setVisibility(flowChartpIcons.contains("5"), ".energy-grid-to-load");
        // Battery power goes through the inverter here, so codes 6 and 7 both light
        // battery-to-inverter. For example, ["6"] shows battery-to-inverter and inverter-to-grid
        // but not PV-to-inverter.
        mLottieManager.setVisibility(flowChartpIcons.contains("6")
                || flowChartpIcons.contains("7"), ".energy-battery-to-inverter");
        mLottieManager.setVisibility(flowChartpIcons.contains("1")
                || flowChartpIcons.contains("6"), ".energy-inverter-to-grid");
        mLottieManager.setVisibility(flowChartpIcons.contains("3")
                || flowChartpIcons.contains("7"), ".energy-inverter-to-load");
    }
}
