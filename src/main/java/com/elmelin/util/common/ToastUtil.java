/*
 * Shows short or long Android toasts built from either a text or a string resource id, using the
 * application context from BaseUtil. Every display method shares one static toast: it first
 * cancels the toast still showing, so a new message replaces the previous one instead of queuing
 * behind it. The many aliases all route to showShort or showLong.
 */
package com.elmelin.util.common;

import android.widget.Toast;

import com.elmelin.util.BaseUtil;

public class ToastUtil {
	/**
	 * Private constructor, so the class is only used through its static methods.
	 */
	private ToastUtil() {
		
	}
	/**
	 * Last toast shown, or null before the first call; keeping it lets the next call cancel it.
	 */
	private static Toast mToast;
	public static void showShort(String content){
		if (mToast != null) {
			mToast.cancel();
		}
		// Built from the application context that BaseUtil.getApp returns, so callers never pass a
		// context.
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
		// Same cancel, replace and show sequence as showShort, only with the LENGTH_LONG duration.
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

	// Other names the callers use for the same short and long toasts.
	public static void show(String content){ showShort(content); }
	public static void show(int resId){ showShort(resId); }
	public static void showToast(String content){ showShort(content); }
	public static void showToast(int resId){ showShort(resId); }
	public static void showText(String content){ showShort(content); }
	public static void showText(int resId){ showShort(resId); }
	public static void showTextRes(int resId){ showShort(resId); }
	public static void showTextToast(String content){ showShort(content); }
	public static void showShortText(String content){ showShort(content); }
	public static void showMessage(String content){ showShort(content); }
	public static void showMessage(int resId){ showShort(resId); }
	public static void showTip(String content){ showShort(content); }
	public static void showHint(int resId){ showShort(resId); }
	public static void showNotice(int resId){ showShort(resId); }
	public static void showError(String content){ showShort(content); }
	public static void showError(int resId){ showShort(resId); }
	public static void showErrorToast(int resId){ showShort(resId); }
	public static void showSuccess(String content){ showShort(content); }
	public static void showSuccess(int resId){ showShort(resId); }
	public static void showLongText(String content){ showLong(content); }
}
