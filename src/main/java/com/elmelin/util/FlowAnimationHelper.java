package com.elmelin.util;

import com.airbnb.lottie.LottieAnimationView;

/**
 * An energy-flow animation whose flow layers are shown or hidden by name; the work is
 * {@link LottieManager}'s.
 */
public class FlowAnimationHelper extends LottieManager {

    public FlowAnimationHelper(LottieAnimationView view, String assetName) {
        super(view, assetName);
    }

    public void setFlowVisible(boolean visible, String... names) {
        setVisibility(visible, names);
    }
}
