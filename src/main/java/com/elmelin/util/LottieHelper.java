package com.elmelin.util;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A status animation whose text layers are shown or hidden by name; the work is
 * {@link LottieManager}'s.
 */
public class LottieHelper extends LottieManager {

    public LottieHelper(LottieAnimationView view, String assetName, boolean baseOnWidth) {
        super(view, assetName, baseOnWidth);
    }

    public void setStatusText(boolean visible, String... names) {
        setVisibility(visible, names);
    }
}
