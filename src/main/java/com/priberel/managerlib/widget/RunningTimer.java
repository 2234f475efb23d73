/*
 * Animates a TextView from a start value to a target value parsed from a string, writing each step
 * with the target's count of decimals followed by a unit. The constructor or setTextValueStr
 * parses the target and builds the format, and the other setters adjust state and return this for
 * chaining. start() runs a decelerating ValueAnimator: its update listener interpolates between
 * start and target, and its end listener writes the exact target.
 */
package com.priberel.managerlib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.format.ResourceUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RunningTimer {
    private TextView mRunText;
    private ValueAnimator mValueAnimator;
    private String mTextValueStr;
    private double mTextValue;
    private double mStartValue;
    private long duration = 1000L;
    private String unit = "";
    private DecimalFormat mFormat;
    /**
     * Time of the last text update, shared across runs and used to throttle updates to one per 60
     * ms.
     */
    private long currentTime = 0;
    public RunningTimer(TextView runText, String textValueStr, long duration) {
        mStartValue = 0;
        this.duration = duration;
        this.mRunText = runText;
        initTextValue(textValueStr);
    }
    private void initTextValue(String textValueStr) {
        // An empty string leaves the previous target, text and format in place.
        if(StringUtils.isEmpty(textValueStr)){
            return;
        }
        mTextValue = StringUtils.toDouble(ResourceUtils.cleanNumber(textValueStr), 0);
        mTextValueStr = textValueStr;
        // Without an explicit start value, count up from 60% of the target.
        if (Math.abs(mStartValue - 0d) < 0.0001) {
            // A start of exactly 0, whether the default or set explicitly, counts as unset: a
            // target of 500 gives a start of 300.
            mStartValue = mTextValue * 0.6;
        }
        // Keep as many decimals as the given text has.
        StringBuilder sb = new StringBuilder();
        sb.append("#,##0.");
        int digits = ResourceUtils.countDecimals(textValueStr, ResourceUtils.getDecimalSeparator());
        // A text with no decimals gives the pattern #,##0.###, so intermediate values may still
        // show up to three decimals; two decimals give #,##0.00.
        if (digits == 0) {
            sb.append("###");
        } else {
            for (int pos = 0; pos < digits; pos++) {
                sb.append("0");
            }
        }
        mFormat = new DecimalFormat(sb.toString());
        mFormat.setRoundingMode(RoundingMode.HALF_UP);
    }
    public RunningTimer setDuration(long duration) {
        this.duration = duration;
        return this;
    }
    public RunningTimer setRunText(TextView runText) {
        this.mRunText = runText;
        return this;
    }
    /**
     * A value set after the constructor replaces the 60% start; one set before setTextValueStr
     * survives that call unless it is 0.
     */
    public RunningTimer setStartValue(double startValue) {
        mStartValue = startValue;
        return this;
    }
    public RunningTimer setStartValue(String startValue) {
        mStartValue = StringUtils.toDouble(
                ResourceUtils.cleanNumber(startValue),
                0);
        return this;
    }
    public RunningTimer setTextValueStr(String textValueStr) {
        initTextValue(textValueStr);
        return this;
    }

    public RunningTimer setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public void start() {
        // A missing or zero target is written as-is without animating.
        if(StringUtils.isEmpty(mTextValueStr)
                || NumberFormatUtils.isEqual(mTextValue, 0d)){
            mRunText.setText(mTextValueStr);
            return;
        }
        if (mValueAnimator != null) {
            // Cancelling a running animator also fires its end listener, which writes the final
            // value before the new run begins.
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Refresh the text at most every 60 ms.
                long loop = System.currentTimeMillis() - currentTime;
                if (loop < 60) return;
                currentTime = System.currentTimeMillis();
                if (null == mRunText) {
                    mValueAnimator.cancel();
                } else {
                    double curRatio = (Float) animation.getAnimatedValue();
                    // For example, start 600, target 1000 and an animated value of 0.5 give 800.
                    double curNum = mStartValue + (mTextValue - mStartValue) * curRatio;
                    mRunText.setText(mFormat.format(curNum).concat(unit));
                }
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null == mRunText) {
                    return;
                }
                // Writes the exact target because the throttled updates may skip the final frame.
                mRunText.setText(mFormat.format(mTextValue).concat(unit));
            }
        });
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }
}
