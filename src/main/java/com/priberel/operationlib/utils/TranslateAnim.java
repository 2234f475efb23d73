/*
 * Adds pause and resume to a TranslateAnimation by shifting its start time on every frame while
 * paused, so elapsed time and position stay frozen until resume.
 */
package com.priberel.operationlib.utils;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class TranslateAnim extends TranslateAnimation {

    private boolean mPaused = false;

    /**
     * Milliseconds from the start time to the first frame drawn after pause(); 0 means not yet
     * captured.
     */
    private long mElapsedAtPause = 0;

    public TranslateAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    public TranslateAnim(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // The first frame after pause records progress; for example start 1000 and a frame at 1400
        // give 400.
        if (mPaused && mElapsedAtPause == 0) {
            mElapsedAtPause = currentTime - getStartTime();
        }
        // Each paused frame moves the start so elapsed time stays fixed: a frame at 2000 sets the
        // start to 1600. After resume the shifted start remains, so motion continues from the
        // frozen point.
        if (mPaused) {
            setStartTime(currentTime - mElapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        // Reset so the next frame captures fresh progress rather than reusing an earlier pause.
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
