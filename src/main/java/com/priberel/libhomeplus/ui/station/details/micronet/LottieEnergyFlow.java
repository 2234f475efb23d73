/*
 * Strategy for the energy-flow Lottie animation, with a PCS variant and a DC-DC variant. init must
 * run first, since the other methods use state it sets up.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.priberel.libhomeplus.widget.LottieTextLayout;

import java.util.List;

public interface LottieEnergyFlow {
    void init(LottieAnimationView animationView, LottieTextLayout textLayout, MicroNetPresenter presenter);

    void showOffLineStatus();
    //孤网
    void showOffGridStatus(View ivAlertOffline);

    void showOnGridStatus(View ivAlertOffline);

    void updateEnergyFlow(List<String> flowChartpIcons);
}
