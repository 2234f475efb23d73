/*
 * Keeps one background HandlerThread and one Handler on its Looper, both created lazily under a
 * lock on the first getHandler call and then shared by every caller. post, postDelayed and
 * removeCallbacks queue Runnables on that thread. toastCustomViewInCenter sends a message that
 * handleMessage turns into a centered Toast through showToastWithCustomView.
 */
package com.priberel.libbase.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.priberel.libbase.BaseApplication;

/**
 * <p>
 * 在后台HandlerThread上执行任务和显示Toast
 * </p>
 */

public class ThreadPostUtils {
	private static Handler handler;
	private static HandlerThread mHandlerThread;
	/**
	 * A zero-length array used only as a monitor object for synchronized.
	 */
	private static byte[] handlerLock = new byte[0];
	private static final int MESSAGE_TOAST = 1001;
	private static final int MESSAGE_TOAST_LONG = 1002;
	private final static int MESSAGE_SHORT_TOAST_IN_CENTER = 1003;
	/**
	 * <p>
	 * Title: getHandler
	 * </p>
	 * <p>
	 * Description: 获取后台线程的Handler，首次调用时创建
	 * </p>
	 */
	public static Handler getHandler() {
		// Holding the lock makes concurrent first calls create a single thread and a single
		// handler.
		synchronized (handlerLock) {
			if(mHandlerThread == null) {
				mHandlerThread = new HandlerThread("ThreadPostUtils");
				mHandlerThread.start();
			}
			if(handler == null) {
				// HandlerThread.getLooper waits until the started thread has prepared its Looper,
				// so the Handler is always bound to a live loop.
				handler = new Handler(mHandlerThread.getLooper())
				{
					@Override
					public void handleMessage(Message msg)
					{
						switch (msg.what) {
							case ThreadPostUtils.MESSAGE_TOAST:
								// A message sent with this code must carry a non-null obj, because
								// toString is called on it.
								Toast.makeText(BaseApplication.getApplication(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
								break;
							case ThreadPostUtils.MESSAGE_TOAST_LONG:
								Toast.makeText(BaseApplication.getApplication(), msg.obj.toString(), Toast.LENGTH_LONG).show();
								break;
							case MESSAGE_SHORT_TOAST_IN_CENTER:
								showToastWithCustomView((View)msg.obj);
								break;
							default:
								break;
						}
					}
				};
			}
			return handler;
		}
	}
	
	public static void post(Runnable runnable) {
		getHandler().post(runnable);
	}
	
	public static void postDelayed(Runnable runnable, long delayMillis) {
		getHandler().postDelayed(runnable, delayMillis);
	}
	
	/**
	 * Only removes pending runs of this Runnable that are queued on the shared handler.
	 */
	public static void removeCallbacks(Runnable runnable) {
		getHandler().removeCallbacks(runnable);
	}
	
	/**
	 * <p>Title: toastCustomViewInCenter</p>
	 * <p>Description: toast自定义View内容的，显示在中心</p>
	 * @param view
	 */
	public static void toastCustomViewInCenter(View view) {
		if(view != null) {
			// A null view is ignored, so no message is sent for it.
			Message msg = getHandler().obtainMessage(MESSAGE_SHORT_TOAST_IN_CENTER, view);
			msg.sendToTarget();
		}
	}

	/**
	 * <p>Title: showToastWithCustomView</p>
	 * <p>Description: 在屏幕中心短时显示自定义View的Toast</p>
	 * @param view
	 */
	public static void showToastWithCustomView(View view) {
		// Runs on the calling thread, which is the background HandlerThread when reached through
		// toastCustomViewInCenter. It uses the application context.
		Toast toast = new Toast(BaseApplication.getApplication());
		toast.setGravity(Gravity.CENTER,0,0);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
