/*
 * Runs a callback when a view is clicked a set number of times in quick succession; bind needs
 * times of at least 1.
 */
package com.priberel.libbase.utils;

import android.os.SystemClock;
import android.view.View;

import com.elmelin.callback.VoidCallBack;

/**
 * 连续点击N次
 */
public class ClickHelp implements View.OnClickListener {

    private int mTimes;
    private VoidCallBack mCallBack;
    private long[] mHits;

    public static ClickHelp newInstance() {
        return new ClickHelp();
    }

    public void bind(View view, int times, VoidCallBack callBack) {
        mTimes = times;
        mCallBack = callBack;
        mHits = new long[mTimes];
        view.setOnClickListener(this);
    }

    public void onClick(View v) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Fires when the oldest of the last N clicks is within (N-1)*500 ms of now; for N=5, all
        // five clicks must fall within 2000 ms. The array is then cleared, so the next trigger
        // needs N new clicks.
        if (mHits[0] >= (SystemClock.uptimeMillis() - (mTimes - 1) * 500)) {
            mHits = new long[mTimes];//重新初始化数组
            if (null != mCallBack) {
                mCallBack.callBack();
            }
        }

    }
}
