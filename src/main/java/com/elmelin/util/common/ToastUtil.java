package com.elmelin.util.common;

import android.widget.Toast;

import com.elmelin.util.BaseUtil;

/**
 * Static helpers that show one toast at a time; every show cancels the previous toast so rapid
 * calls replace rather than queue.
 */
public class ToastUtil {
	private ToastUtil() {
		
	}
	/**
	 * Holds the most recent toast so the next call can cancel it; shared by all four show methods.
	 */
	private static Toast mToast;
	public static void showShort(String content){
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(BaseUtil.getApp(), content, Toast.LENGTH_SHORT);
		mToast.show();
	}
	public static void showShortToast(String content){
		showShort(content);
	}
	public static void showShort(int resId){
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(BaseUtil.getApp(), resId, Toast.LENGTH_SHORT);
		mToast.show();
	}

	
	public static void showLong(String content){
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(BaseUtil.getApp(), content, Toast.LENGTH_LONG);
		mToast.show();
	}
	public static void showLong(int resId){
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(BaseUtil.getApp(), resId, Toast.LENGTH_LONG);
		mToast.show();
	}
}
