/*
 * Static helpers that adjust views, drawables, tabs and the soft keyboard. Each method works only
 * on the objects passed in, and none keeps state between calls. Because they touch views, and one
 * posts through a Handler bound to the calling thread, callers run them on the UI thread.
 */
package com.elmelin.util.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class UiUtils {
	/**
	 * Moves the pager at once and selects the tab with the same index 180 ms later, through a
	 * Handler on the calling thread's looper. The position must be a valid index for both the
	 * pager and the tab layout.
	 */
	public static void setTabSelected(final int position, final ViewPager mVp, final TabLayout tablayout) {
		mVp.setCurrentItem(position);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tablayout.getTabAt(position).select();
			}
		}, 180);
	}

	public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
		// DrawableCompat.wrap returns a drawable that accepts tint on all API levels, so callers
		// must use the returned wrapper rather than the drawable they passed in.
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, colors);
		return wrappedDrawable;
	}
	public static Drawable tintDrawable(Drawable drawable,int color){
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrappedDrawable,color);
		return wrappedDrawable;
	}
	public static void tintDrawable(ImageView imView, int color) {
		Drawable drawable = imView.getDrawable();
		// Reads the view's current drawable, so an image must already be set on it.
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		// The tint goes on the wrapped drawable, which is then set on the view.
		DrawableCompat.setTint(wrappedDrawable,color);

		imView.setImageDrawable(wrappedDrawable);
	}

	public static void setEditTextFocus(EditText mEtSerialNumber,boolean isFoucus) {
		// Makes the field focusable in touch mode and requests focus. When isFoucus is true, it
		// also simulates a tap by sending a down event and then an up event at the view's left and
		// top plus 5 px.
		mEtSerialNumber.setFocusable(true);
		mEtSerialNumber.setFocusableInTouchMode(true);
		mEtSerialNumber.requestFocus();
		mEtSerialNumber.findFocus();
		if (isFoucus) {
			mEtSerialNumber.performClick();
			mEtSerialNumber.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mEtSerialNumber.getLeft() + 5, mEtSerialNumber.getTop() + 5, 0));
			mEtSerialNumber.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mEtSerialNumber.getLeft() + 5, mEtSerialNumber.getTop() + 5, 0));
		}
	}

	public static void setEditCannotPaste(EditText mEtSerialNumber) {
		// Because onCreateActionMode returns false, the cut, copy and paste selection menu never
		// opens; turning off long click removes the other usual way to open it.
		mEtSerialNumber.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}
		});
		mEtSerialNumber.setLongClickable(false);
	}

	public static boolean checkEditTextIsEmpty(EditText mEtSerialNumber){
		// A null field counts as empty, as does any text that StringUtils.isEmpty treats as empty.
		if (mEtSerialNumber ==null){
			return true;
		}
		return StringUtils.isEmpty(mEtSerialNumber.getText().toString());
	}

	public static void hideSoftInput(Activity activity){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm!=null){
			// Uses the decor view's window token, so no reference to the focused child view is
			// needed.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	public static void hideSoftInput(Dialog activity){
		InputMethodManager imm = (InputMethodManager) activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Dialog.getWindow can return null, and in that case the call is skipped.
		if (imm!=null && activity.getWindow()!= null){
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	public static void hideSoftInput(Window window){
		InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null ){
			imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
		}
	}
	public static void setCursorDrawable(TextView view, int drawableYellow) {

		try {

			// Sets the private TextView field mCursorDrawableRes to the given drawable resource id
			// by reflection. If the field is missing or inaccessible on the running platform, the
			// exception is only logged and the cursor keeps its default look.
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");

			field.setAccessible(true);

			field.set(view, drawableYellow);

		} catch (Exception e) {

			Log.e("MaterialSearchView", e.toString());

		}

	}

	public static void showImm(EditText latestEditText) {
		latestEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) latestEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(latestEditText, 0);
	}
	/**
	 * 设置tablayout从中间居中，比屏幕宽度小的情况下
	 * @param tablayout
	 */
	public static void setTabLayoutViewCenter(TabLayout tablayout){
		// Runs only when the tab strip is no wider than the TabLayout's parent. The spare width is
		// split into count + 1 equal gaps: the first tab gets one gap as its left margin, and
		// every tab gets one as its right margin. For example, a 1080 px parent, a 780 px strip
		// and 3 tabs give 300 / 4 = 75 px gaps. Widths are read from layout, so the views must
		// already be measured.
		ViewGroup slidingTabStrip = (ViewGroup) tablayout.getParent();
		LinearLayout ll_tab_container = (LinearLayout)tablayout.getChildAt(0);
		if(ll_tab_container.getWidth()<= slidingTabStrip.getWidth()){
			int margin = slidingTabStrip.getWidth() - ll_tab_container.getWidth();
			tablayout.setMinimumWidth(slidingTabStrip.getWidth());
			ViewGroup.LayoutParams containerLayoutParams = ll_tab_container.getLayoutParams();
			containerLayoutParams.width = tablayout.getWidth();
			ll_tab_container.setLayoutParams(containerLayoutParams);
			int count = ll_tab_container.getChildCount();
			// Integer division drops the remainder, so up to count pixels can stay unused.
			margin = margin/(count+1);
			for(int i=0;i<count;i++){
				View item = ll_tab_container.getChildAt(i);
				LinearLayout.LayoutParams itemlp = (LinearLayout.LayoutParams) item.getLayoutParams();
				if(i==0){
					itemlp.leftMargin = margin;
				}
				itemlp.rightMargin = margin;
				item.setLayoutParams(itemlp);
			}
		}
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
