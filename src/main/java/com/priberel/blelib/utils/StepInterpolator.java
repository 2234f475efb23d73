/*
 * Turns animation progress into equal steps, so an animation jumps between mStep positions instead
 * of moving smoothly.
 */
package com.priberel.blelib.utils;

import android.view.animation.Interpolator;

public class StepInterpolator implements Interpolator {

    private int mStep = 12;

    public StepInterpolator() {
    }

    public StepInterpolator(int step) {
        this.mStep = step;
    }

    @Override
    public float getInterpolation(float v) {
        // Input within 0.005 of 1 returns exactly 1. Otherwise, with 12 steps, 0.55 gives 6/12 =
        // 0.5.
        if (Math.abs(1 - v) < 0.005) return 1f;
        int step = ((int) (v * (mStep)));
        return step * 1f / mStep;
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        this.mStep = step;
    }
}
