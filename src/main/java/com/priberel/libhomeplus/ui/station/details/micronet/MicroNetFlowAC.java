/*
 * Drives the PCS variant of the micro-net energy-flow animation through a LottieManager. init
 * loads micro_net_PCS.json and places the five labels of a LottieTextLayout at positions read from
 * the animation's text layers. It also routes taps on five button layers to presenter.toParamList.
 * The status methods hide connection lines and grid layers. updateEnergyFlow shows or hides each
 * energy layer by which string codes the list holds. init must run before any other method,
 * because all of them dereference mLottieManager.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.priberel.libhomeplus.widget.LottieTextLayout;
import com.elmelin.util.LottieManager;

import java.util.ArrayList;
import java.util.List;

public class MicroNetFlowAC implements LottieEnergyFlow {
    private LottieManager mLottieManager;
    private MicroNetPresenter mPresenter;

    @Override
    public void init(LottieAnimationView animationView, LottieTextLayout textLayout, MicroNetPresenter presenter) {
        mLottieManager = new LottieManager(animationView, "micro_net_PCS.json");

        mPresenter = presenter;

        // The list goes to layoutTextViews in the order inverter, grid, battery, PCS, load, so
        // reordering these adds changes which position each entry gets.
        ArrayList<double[]> positions = new ArrayList<>();
        double[] position1 = mLottieManager.getTextPosition(".text-inverter");
        double[] position2 = mLottieManager.getTextPosition(".text-grid");
        double[] position3 = mLottieManager.getTextPosition(".text-battery");
        double[] position4 = mLottieManager.getTextPosition(".text-PCS");
        double[] position5 = mLottieManager.getTextPosition(".text-load");
        positions.add(position1);
        positions.add(position2);
        positions.add(position3);
        positions.add(position4);
        positions.add(position5);

        textLayout.layoutTextViews(positions);
        // The layout is invalidated after the positions change so it redraws before it is made
        // visible.
        textLayout.invalidate();
        textLayout.setVisibility(View.VISIBLE);

        if (mLottieManager != null) {
            mLottieManager.setOnClickListener(new LottieManager.OnClickListener() {
                                                  @Override
                                                  public void onClick(String keypath) {
                                                      // The keypath reported by LottieManager is passed on
                                                      // unchanged.
                                                      mPresenter.toParamList(keypath);
                                                  }
                                              },
                    ".button-inverter",
                    ".button-load",
                    ".button-PCS",
                    ".button-battery",
                    ".button-grid"
            );
        }
    }

    @Override
    public void showOffLineStatus() {
        // Going offline hides only the two connection lines and leaves the energy layers as they
        // were.
        mLottieManager.setVisibility(false, ".line-grid-connect");
        mLottieManager.setVisibility(false, ".line-device-connect");
    }

    @Override
    public void showOffGridStatus(View ivAlertOffline) {
        //离网
        mLottieManager.setVisibility(false, ".line-grid-connect");
        mLottieManager.setVisibility(false, ".line-grid-disconnect");
        mLottieManager.setVisibility(false, ".button-grid");
        // INVISIBLE hides the alert view but keeps its layout space.
        ivAlertOffline.setVisibility(View.INVISIBLE);

        // Every energy path that touches the grid is hidden here, though a later updateEnergyFlow
        // holding codes 1, 4, 5 or 6 shows those layers again.
        mLottieManager.setVisibility(false, ".energy-grid-to-battery");
        mLottieManager.setVisibility(false, ".energy-grid-to-load");
        mLottieManager.setVisibility(false, ".energy-battery-to-grid");
        mLottieManager.setVisibility(false, ".energy-inverter-to-grid");
    }

    @Override
    public void showOnGridStatus(View ivAlertOffline) {
        // Only the grid button and the alert come back here. Connection lines hidden by the other
        // status methods stay hidden, and grid energy layers return only through updateEnergyFlow.
        mLottieManager.setVisibility(true, ".button-grid");
        ivAlertOffline.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateEnergyFlow(List<String> flowChartpIcons) {
        //流向位置有数据显示对应动画
        mLottieManager.setVisibility(flowChartpIcons.contains("1")
                        ||flowChartpIcons.contains("2") || flowChartpIcons.contains("3"),
                ".energy-PV-to-inverter");
        // Each code from "1" to "7" turns on one layer, matched as exact strings. For example,
        // ["2","5"] shows PV-to-inverter, inverter-to-battery and grid-to-load and hides the other
        // five layers.
        mLottieManager.setVisibility(flowChartpIcons.contains("1"), ".energy-inverter-to-grid");
        mLottieManager.setVisibility(flowChartpIcons.contains("2"), ".energy-inverter-to-battery");
        mLottieManager.setVisibility(flowChartpIcons.contains("3"), ".energy-inverter-to-load");
        mLottieManager.setVisibility(flowChartpIcons.contains("4"), ".energy-grid-to-battery");
        mLottieManager.setVisibility(flowChartpIcons.contains("5"), ".energy-grid-to-load");
        mLottieManager.setVisibility(flowChartpIcons.contains("6"), ".energy-battery-to-grid");
        mLottieManager.setVisibility(flowChartpIcons.contains("7"), ".energy-battery-to-load");
    }
}
