// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public class Easing {
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    /** Older API: the easing curves by name. */
    public enum EasingOption {
        /**
         * Only these seven curves are named here. The library's enum also names the quart, sine,
         * expo, circ, elastic, back and bounce families.
         */
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic;

        public EasingFunction function() {
            switch (this) {
                case EaseInQuad:
                    return Easing.EaseInQuad;
                case EaseOutQuad:
                    return Easing.EaseOutQuad;
                case EaseInOutQuad:
                    return Easing.EaseInOutQuad;
                case EaseInCubic:
                    return Easing.EaseInCubic;
                case EaseOutCubic:
                    return Easing.EaseOutCubic;
                case EaseInOutCubic:
                    return Easing.EaseInOutCubic;
                default:
                    return Easing.Linear;
            }
        }
    }

    public static final EasingFunction Linear = input -> input;
    public static final EasingFunction EaseInQuad = input -> input * input;
    public static final EasingFunction EaseOutQuad = input -> -input * (input - 2f);
    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return 0.5f * t * t;
        }
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
    public static final EasingFunction EaseInCubic = input -> input * input * input;
    public static final EasingFunction EaseOutCubic = input -> {
        float t = input - 1f;
        return t * t * t + 1f;
    };
    public static final EasingFunction EaseInOutCubic = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return 0.5f * t * t * t;
        }
        t -= 2f;
        return 0.5f * (t * t * t + 2f);
    };
}
