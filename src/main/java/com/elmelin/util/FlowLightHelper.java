package com.elmelin.util;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The energy-flow animation of a home screen: layers shown or hidden by name, their positions,
 * and clicks on any layer reported by name. The work is {@link LottieManager}'s.
 */
public class FlowLightHelper extends LottieManager {
    private final LottieAnimationView view;

    public interface Callback {
        void onEvent(String layerName);
    }

    public FlowLightHelper(LottieAnimationView view, String assetName) {
        super(view, assetName);
        this.view = view;
    }

    /**
     * Puts the animation into the container (when it is elsewhere) and plays it.
     */
    public void attachTo(FrameLayout container) {
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        if (!view.isAnimating()) {
            view.playAnimation();
        }
    }

    public void setLayerVisible(boolean visible, String... names) {
        setVisibility(visible, names);
    }

    /**
     * The layer's position in view pixels, {0, 0} when unknown.
     */
    public double[] getLayerBounds(String name) {
        return getTextPosition(name);
    }

    /**
     * Reports a click on any named layer of the animation.
     */
    public void setOnLayerClickListener(Callback callback) {
        setOnClickListener(callback::onEvent, layerNames());
    }

    /**
     * Reports a click on one of the named layers.
     */
    public void setOnLayerClickListener(Callback callback, String... names) {
        setOnClickListener(callback::onEvent, names);
    }
}
