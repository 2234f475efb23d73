/*
 * Builds and shows modal prompts: plain AlertDialogs for station-creation results, a URL setting
 * and an image-upload failure, and AlertView popups for confirmations, menus, a password check,
 * order details and a time-zone mismatch. Each show method inflates or fills its own views, wires
 * a listener and shows the dialog at once. Results go back through small callback interfaces
 * rather than return values; showTimeZoneDifAlert alone also returns its view. Many AlertView
 * callbacks run through a Handler 500 ms after the click, routing position -1 to the cancel path
 * and any other index to the confirm path. There are no fields, so nothing is shared between
 * calls.
 */
package com.priberel.libsungrow.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.TimeZoneUtils;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;

public class AlertShowUtils {

	/**
	 * Has only an OK button. Its empty handler keeps AlertDialog's default dismiss-on-click and
	 * reports nothing back to the caller.
	 */
	public static void showSimpleAlert(Context context, String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Shows the new station's username (sn) and password on two lines, each as a label, a colon,
	 * then the value. The dialog is not cancelable, so OK is the only way out, and only
	 * confirmClick is ever called here.
	 */
	@SuppressLint("InflateParams")
	public static void showCreatePsSuccessAlert(Context context, String sn, String password, final AlertDoubleButtonClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_common_content_2, null);
		final TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);
		TextView mTvContent2 = (TextView) view.findViewById(R.id.tv_content_2);

		mTvTitle.setText(R.string.I18N_COMMON_POWER_STATION_CREATE);
		mTvContent1.setText(context.getString(R.string.I18N_COMMON_USERNAME) + context.getString(R.string.I18N_COMMON_COLON) + sn);
		mTvContent2.setText(context.getString(R.string.register_password) + context.getString(R.string.I18N_COMMON_COLON) + password);

		builder.setView(view);
		// The handler is null here because the real one is attached after show(); getButton
		// returns null before the dialog is shown.
		builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
		builder.setCancelable(false);
		final AlertDialog addPsDialog = builder.create();
		addPsDialog.show();
		// Setting the button's View listener directly bypasses AlertDialog's auto-dismiss, so this
		// handler dismisses the dialog itself after notifying the listener. listener must be
		// non-null, or the click throws.
		addPsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.confirmClick();
				if (addPsDialog.isShowing()) {
					addPsDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Both station-creation dialogs use this interface, and both only ever call confirmClick.
	 */
	public interface AlertDoubleButtonClickListener {

		void confirmClick();

		void cancelClick();
	}

	/**
	 * Follows the same OK-only, non-cancelable flow as showCreatePsSuccessAlert. Here text goes
	 * into the title view and the content line is hidden.
	 */
	public static void showAfterCreatePsAlert(Context context, String text, final AlertDoubleButtonClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_common_content_1, null);
		final TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);

		mTvContent1.setVisibility(View.GONE);
		mTvTitle.setText(text);

		builder.setView(view);
		builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
		builder.setCancelable(false);
		final AlertDialog addPsDialog = builder.create();
		addPsDialog.show();
		addPsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.confirmClick();
				if (addPsDialog.isShowing()) {
					addPsDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Receives the trimmed URL text, which may be empty.
	 */
	public interface AlertButtonConfirmListener {

		void onConfirm(String url);
	}

	/**
	 * Prefills the field from the url_address preference and puts the cursor at its end; the field
	 * is left blank when the stored value is empty. The dialog stays cancelable, and a back press
	 * reaches no listener.
	 */
	@SuppressLint("InflateParams")
	public static void showUrlSettingAlert(Context context, PreferenceUtils pu, final AlertButtonConfirmListener listener) {
		String url = pu.getString("url_address");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_common_content_3, null);
		final EditText mEtContent1 = (EditText) view.findViewById(R.id.et_content_1);

		if (TpzUtils.isNotEmpty(url)) {
			mEtContent1.setText(url);
			mEtContent1.setSelection(url.length());
		}

		builder.setView(view);
		builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
		final AlertDialog urlSettingDialog = builder.create();
		urlSettingDialog.show();
		urlSettingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Dismissing first does not clear the EditText, so the read below still gets the
				// typed text.
				if (urlSettingDialog.isShowing()) {
					urlSettingDialog.dismiss();
				}

				String url = mEtContent1.getText().toString().trim();

				// This is called on every confirm, even with an empty string, so callers must
				// validate the value.
				listener.onConfirm(url);
			}
		});
	}

	/**
	 * The message is built as the NO string, then info, then the upload-failed string. The
	 * continue button maps to continueClick, the report button to confirmClick, and a cancel to
	 * cancelClick; the buttons keep their default auto-dismiss.
	 */
	@SuppressLint("InflateParams")
	public static void showImgUploadFailedAlert(Context context, String info, final AlertThirdButtonClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_common_content_4, null);
		final TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		final TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);

		mTvTitle.setText(R.string.status_tip);
		mTvContent1.setText(context.getString(R.string.I18N_COMMON_NO) + info + context.getString(R.string.I18N_COMMON_IMAGE_UPLOAD_FAILED));

		builder.setPositiveButton(R.string.I18N_COMMON_CONTINUE_UPLOAD, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.continueClick();
			}
		});
		builder.setNegativeButton(R.string.I18N_COMMON_DIRECTLY_REPORT, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.confirmClick();
			}
		});
		// The cancel listener fires only on a back press or outside tap, not after either button.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.cancelClick();
			}
		});
		builder.setView(view);

		AlertDialog uploadFailedDialog = builder.create();
		uploadFailedDialog.show();
	}

	/**
	 * Each method matches one exit of showImgUploadFailedAlert, and at most one fires per dialog.
	 */
	public interface AlertThirdButtonClickListener {

		void confirmClick();

		void cancelClick();

		void continueClick();
	}

	/**
	 * The cancel text, "change later", routes to onNavigate (position -1), and the single other
	 * button routes to onPositive. The listener runs 500 ms after the click.
	 */
	@SuppressLint({ "SetTextI18n", "InflateParams" })
	public static void showPasswordSimpleAlert(final Context context, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CHANGE_LATER), new String[]{context.getString(R.string.I18N_COMMON_CHANGE_NOW)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {
				// new Handler() binds to the current thread's Looper, so this must run on a thread
				// that has one; click callbacks arrive on the UI thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == -1) {
							listener.onNavigate();
						} else {
							listener.onPositive();
						}
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_1, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);

		mTvTitle.setText(R.string.I18N_COMMON_MODIFY_PASSWORD);
		mTvContent.setText(context.getString(R.string.I18N_COMMON_PASSWORD_SIMPLE1) + context.getString(R.string.I18N_COMMON_COMMA) + context.getString(R.string.I18N_COMMON_PASSWORD_SIMPLE2));

		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * This is the first of two delete confirmations. Confirming here does not call onPositive; it
	 * opens showSecondAlarmDeletePS with the same listener, so onPositive fires only after both
	 * steps. A cancel at either step calls onNavigate.
	 */
	public static void showFirstAlarmDeletePS(final Context context, String psName, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.I18N_COMMON_STILL_DELETE)}, null, context, AlertView.Style.Alert, new com.obsato.plug.ui.alertview.OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == -1) {
							listener.onNavigate();
						} else {
							showSecondAlarmDeletePS(context, listener);
						}
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_2, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);
		TextView mTvContent2 = (TextView) view.findViewById(R.id.tv_content_2);

		mTvTitle.setText(psName);
		mTvContent1.setVisibility(View.GONE);
		mTvContent2.setText(context.getString(R.string.I18N_COMMON_CONFIRM_DELETE_PSDATA) + context.getString(R.string.I18N_COMMON_CONFIRM_DELETE_PS) + context.getString(R.string.I18N_COMMON_QUESTION_MARK));

		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * This is the second and final delete confirmation. It is public, so it can also be called
	 * directly to skip the first step.
	 */
	public static void showSecondAlarmDeletePS(final Context context, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.I18N_COMMON_CONFIRM_DELETE)}, null, context, AlertView.Style.Alert, new com.obsato.plug.ui.alertview.OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == -1) {
							listener.onNavigate();
						} else {
							listener.onPositive();
						}
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_1, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);

		mTvTitle.setText(context.getString(R.string.I18N_COMMON_WARNING));
		mTvContent.setText(context.getString(R.string.I18N_COMMON_CONFIRM_DELETEPS));

		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * Indices follow menu positions, not actions, so the action menu0Click stands for depends on
	 * the flags passed to showPlantAlertMenu.
	 */
	public interface AlertMenuSelectCallback {

		void menu0Click();

		void menu1Click();
	}

	/**
	 * With both flags set, index 0 is edit and index 1 is delete. With only one flag, that single
	 * entry is index 0, so menu0Click fires for delete when isShowEditPs is false. With neither
	 * flag, menuArray stays null and is passed through as is.
	 */
	public static void showPlantAlertMenu(final Context context, boolean isShowDeletePs, boolean isShowEditPs, AlertMenuSelectCallback callback) {
		String[] menuArray = null;
		if (isShowDeletePs && isShowEditPs) {
			menuArray = new String[]{context.getString(R.string.I18N_COMMON_EDIT_PLANT), context.getString(R.string.delete_plant)};
		} else {
			if (isShowEditPs) {
				menuArray = new String[]{context.getString(R.string.I18N_COMMON_EDIT_PLANT)};
			}
			if (isShowDeletePs) {
				menuArray = new String[]{context.getString(R.string.delete_plant)};
			}
		}
		final AlertMenuSelectCallback deletePSCallback = callback;
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), menuArray, null, context, AlertView.Style.ActionSheet, new com.obsato.plug.ui.alertview.OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				// Positions other than 0 and 1, such as the cancel entry, call nothing.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == 0) {
							deletePSCallback.menu0Click();
						}
						if (position == 1) {
							deletePSCallback.menu1Click();
						}
					}
				}, 500);

			}
		});
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * Asks for confirmation before leaving plant creation, using the same -1/other routing and 500
	 * ms delay as the other confirmations.
	 */
	public static void showIsExitCreatePlantAlert(final Context context, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.I18N_COMMON_DETERMINE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == -1) {
							listener.onNavigate();
						} else {
							listener.onPositive();
						}
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_3, null);
		TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);

		mTvContent1.setText(R.string.I18N_COMMON_EXIT_CAUSE_DATA);

		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * The text is built as confirm-to-add, a space, sn, the device string, then a question mark.
	 */
	public static void showSnScanAlert(final Context context, String sn, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.I18N_COMMON_DETERMINE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				new Handler().postDelayed(new Runnable() {
					public void run() {

						if (position == -1) {
							listener.onNavigate();
						} else {
							listener.onPositive();
						}
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_3, null);
		TextView mTvContent1 = (TextView) view.findViewById(R.id.tv_content_1);

		mTvContent1.setText(context.getString(R.string.I18N_COMMON_CONFIRM_TO_ADD) + " " + sn + context.getString(R.string.I18N_COMMON_DEVICE1) + context.getString(R.string.I18N_COMMON_QUESTION_MARK));

		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * onPositive serves the confirm button and onNavigate the cancel route (position -1).
	 */
	public interface OnDoubleButtonListener {

		void onPositive();

		void onNavigate();
	}

	/**
	 * Has a confirm button and no cancel text. The posted Runnable is empty, so a click reports
	 * nothing to callers.
	 */
	public static void showAccountLockedAlert(final Context context) {
		AlertView alertView = new AlertView(null, null, null, new String[]{context.getString(R.string.I18N_COMMON_DETERMINE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				new Handler().postDelayed(new Runnable() {
					public void run() {
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.alert_account_locked, null);
		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * Parses each string in order with Float.parseFloat; for example ["1.5","2"] gives [1.5, 2.0].
	 * One unparsable or null element throws, and no partial list is returned. This method contains
	 * no dialog logic.
	 */
	public static ArrayList<Float> stringlist2floatlist(ArrayList<String> ss) {
		ArrayList<Float> fs = new ArrayList<>();
		for (String s : ss) {
			float f = Float.parseFloat(s);
			fs.add(f);
		}
		return fs;
	}

	/**
	 * others goes in the fifth argument, with no cancel or confirm texts. The caller's listener
	 * receives clicks directly, with no delay or position mapping, and the dialog is cancelable,
	 * unlike most here.
	 */
	public static void showListAlert(Context context, String title, String[] others, OnItemClickListener onItemClickListener) {
		AlertView alertView = new AlertView(title, null, null, null, others, context, AlertView.Style.Alert, onItemClickListener, true);
		alertView.setCancelable(true).setListMargin().show();
	}

	/**
	 * Hides the keyboard using the decor view's window token, and does nothing if the input method
	 * service is unavailable.
	 */
	public static void hideSoftInput(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Receives the dialog, so the caller can act on it, plus the password already matched against
	 * the stored one.
	 */
	public interface OnOneButtonListener {

		void onPositive(AlertView alertView, String passWord);
	}

	/**
	 * Cancel hides the keyboard and dismisses. Confirm with empty text shows a toast and keeps the
	 * dialog open, and a wrong value clears the field and shows a toast. Only an exact match with
	 * the pwd preference calls the listener, then hides the keyboard and dismisses. context must
	 * be an Activity, because it is cast for hideSoftInput.
	 */
	public static void showPwAlert(final Context context, String title, final OnOneButtonListener listener) {

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_5, null);
		final EditText editText = (EditText) view.findViewById(R.id.edit_text);
		AlertView alertView = new AlertView(title, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.I18N_COMMON_DETERMINE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				// o is cast to AlertView, and the local name shadows the inflated view.
				final AlertView view = (AlertView) o;
				if (position == -1) {
					hideSoftInput((Activity) context);
					view.dismiss();
				} else {
					final String passWord = editText.getText().toString().trim();
					if (TextUtils.isEmpty(passWord)) {
						TpzAppUtils.showLongToast(context.getString(R.string.I18N_COMMON_PLEASE_ENTER_PASSWORD));
					} else {
						// Compares the trimmed input with the stored pwd preference by plain
						// string equality.
						String pwd = PreferenceUtils.getInstance(context).getString("pwd");
						boolean b = passWord.equals(pwd);
						if (!b) {
							editText.setText("");
							TpzAppUtils.showLongToast(context.getString(R.string.pw_error));
						} else {
							// The listener runs before dismiss, so it still sees the dialog
							// showing.
							listener.onPositive(view, passWord);
							hideSoftInput((Activity) context);
							view.dismiss();
						}
					}

				}

			}
		}, false, false);
		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * onPositive receives the time and the task name joined by a pipe.
	 */
	public static interface OnEditDoubleButtonListener {

		void onPositive(String result);

		void onNavigate();
	}

	/**
	 * Uses the layout's default message and enables time selection.
	 */
	public static void showOrderTipAlert(final Context context, final String title, String taskName, final OnEditDoubleButtonListener listener) {

		showOrderTipAlert(context, title, taskName, null, true, listener);
	}

	/**
	 * A null msg keeps the layout's own text in the declare view.
	 */
	public static void showOrderTipAlert(final Context context, final String title, String taskName, String msg, boolean canSelectTime, final OnEditDoubleButtonListener listener) {

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_6, null);
		final EditText edit_time = (EditText) view.findViewById(R.id.edit_time);
		final EditText edit_task_name = (EditText) view.findViewById(R.id.edit_task_name);
		TextView declare = (TextView) view.findViewById(R.id.declare);

		edit_task_name.setText(taskName);

		if (msg != null) {
			declare.setText(msg);
		}

		// The picker offers exactly three fixed options with index 0 (0.5h) preselected. edit_time
		// keeps its existing content until the user picks an option.
		final OptionsPickerView<String> pvOptions = new OptionsPickerView<>(context);
		final ArrayList<String> times = new ArrayList<>();
		times.add("0.5h");
		times.add("1h");
		times.add("72h");

		pvOptions.setTitle(context.getString(R.string.out_time_title));
		pvOptions.setPicker(times);
		pvOptions.setCyclic(false);
		pvOptions.setSelectOptions(0);
		pvOptions.setCancelable(false);

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// options1 indexes times directly; the other wheel indices are unused.
				edit_time.setText(times.get(options1));
			}
		});

		// When canSelectTime is false, tapping the field never opens the picker, so no picker
		// value is written into it.
		if (canSelectTime) {
			edit_time.requestFocus();
			edit_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pvOptions.show();
				}
			});
		}

		AlertView alertView = new AlertView(title, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.confirm_order)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {
				if (position == -1) {
					listener.onNavigate();
				} else {
					String result = edit_time.getText().toString().trim();
					String trim = edit_task_name.getText().toString().trim();

					// An empty task name shows a toast and returns early, skipping both the
					// listener and hideSoftInput. An empty time is not checked, which gives
					// results such as "|Inspect".
					if (TextUtils.isEmpty(trim)) {
						TpzAppUtils.showShortToast(context.getString(R.string.no_task_name_tip));
						return;
					}
					// For example, picking 1h with the name "Check inverter" yields "1h|Check
					// inverter".
					result += "|" + trim;
					listener.onPositive(result);
				}
				hideSoftInput((Activity) context);
			}
		});
		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.setMarginBottom();
		alertView.show();
	}

	/**
	 * Uses the default cancel and confirm texts.
	 */
	public static void showTip(Context context, String title, String msg, final OnDoubleButtonListener listener) {

		showTip(context, title, msg, context.getString(R.string.I18N_COMMON_CANCLE), context.getString(R.string.I18N_COMMON_DETERMINE), listener);
	}

	/**
	 * Uses a custom confirm text with the default cancel text.
	 */
	public static void showTip(Context context, String title, String msg, String confirm, final OnDoubleButtonListener listener) {

		showTip(context, title, msg, context.getString(R.string.I18N_COMMON_CANCLE), confirm, listener);
	}

	/**
	 * The callback fires immediately, without the 500 ms delay used elsewhere. Position -1 goes to
	 * onNavigate, and any other position to onPositive.
	 */
	public static void showTip(Context context, String title, String msg, String cancel, String confirm, final OnDoubleButtonListener listener) {
		String[] confirms = {confirm};
		AlertView alertView = new AlertView(title, msg, cancel, confirms, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				if (position == -1) {
					listener.onNavigate();
				} else {
					listener.onPositive();
				}

			}
		});

		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * Has no cancel text and accepts a null listener, in which case clicks are ignored.
	 */
	public static void showConfirmTip(Context context, String title, String msg, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(title, msg, null, new String[]{context.getString(R.string.I18N_COMMON_DETERMINE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {
				if (listener != null) {
					if (position == -1) {
						listener.onNavigate();
					} else {
						listener.onPositive();
					}
				}
			}
		});

		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * The caller supplies both the extra view and the click handling; clicks are neither mapped
	 * nor delayed here.
	 */
	public static void showResetPwAlert(Context context, View view, String confirm, OnItemClickListener onItemClickListener) {

		String[] confirms = {confirm};

		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), confirms, null, context, AlertView.Style.Alert, onItemClickListener);
		alertView.addExtView(view);
		alertView.setCancelable(false);
		alertView.show();
	}

	/**
	 * The title embeds the system time zone from TimeZoneUtils and org_timezone, each in brackets.
	 * The dialog is shown only when org_timezone is non-empty, but the AlertView is always
	 * returned, so an empty zone gives the caller an unshown view.
	 */
	@SuppressLint({ "SetTextI18n", "InflateParams" })
	public static AlertView showTimeZoneDifAlert(final Context context, String org_timezone, final OnDoubleButtonListener listener) {
		AlertView alertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_UNCHANGE), new String[]{context.getString(R.string.I18N_COMMON_CHANGE_TIMEZONE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, final int position) {

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == -1) {
							listener.onNavigate();
						} else {

							listener.onPositive();
						}
					}
				}, 500);

			}
		});

		View view = LayoutInflater.from(context).inflate(R.layout.lib_alertview_1, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);

		mTvTitle.setText(context.getString(R.string.I18N_COMMON_TIMEZONE_ALERT1) + context.getString(R.string.I18N_COMMON_LEFT_BRACKET) + TimeZoneUtils.getFormatSystemTimeZone() + context.getString(R.string.I18N_COMMON_RIGHT_BRACKET) + context.getString(R.string.I18N_COMMON_AND) + context.getString(R.string.I18N_COMMON_TIMEZONE_ALERT2) + context.getString(
				R.string.I18N_COMMON_LEFT_BRACKET) + org_timezone + context.getString(R.string.I18N_COMMON_RIGHT_BRACKET) + context.getString(R.string.I18N_COMMON_TIMEZONE_ALERT3));

		mTvContent.setText(context.getString(R.string.I18N_COMMON_TIMEZONE_UNSAME1) + context.getString(R.string.I18N_COMMON_COMMA) + context.getString(R.string.I18N_COMMON_TIMEZONE_UNSAME2));

		alertView.addExtView(view);
		alertView.setCancelable(false);
		if (TpzUtils.isNotEmpty(org_timezone)) {
			alertView.show();
		}

		return alertView;
	}

}
