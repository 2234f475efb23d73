/*
 * Calls a callback when a view is clicked a set number of times in quick succession. bind must run
 * first: it stores the count and callback, sizes the array of click times and registers the object
 * as the view's click listener.
 */
package com.elmelin.common;

import android.os.SystemClock;
import android.view.View;

import com.elmelin.callback.VoidCallBack;

// 快速点击 触发操作
public class ClickHelp implements View.OnClickListener {
    private long[] mHits;
    private int mTimes;
    private VoidCallBack mCallBack;

    public static ClickHelp newInstance() {
        return new ClickHelp();
    }


    public void bind(View view, int times, VoidCallBack callBack) {
        this.mTimes = times;
        this.mCallBack = callBack;
        mHits = new long[times];
        view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // The oldest of the last mTimes clicks must be no more than (mTimes - 1) × 500 ms old.
        // Example: with times 5 the window is 2000 ms, so five taps within two seconds fire the
        // callback.
        if (mHits[0] >= SystemClock.uptimeMillis() - (mTimes - 1) * 500) {
            //防止单击事件多次触发
            mHits = new long[mTimes];
            if (null != mCallBack) {
                mCallBack.callBack();
            }
        }

    }


}
