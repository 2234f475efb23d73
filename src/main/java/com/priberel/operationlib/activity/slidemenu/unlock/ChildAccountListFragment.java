/*
 * Shows a pageable list of child accounts for the logged-in user and lets the user unlock one. The
 * list is loaded via ParamsFactory.queryChildAccountList, filtered by the host activity's search
 * text. Tapping a row with valid_flag 2 asks for confirmation and then calls
 * unlockChildAccountNet. The unlock response sets the shared state field, and showUnlockDialog
 * reads it to show success or failure. Confirming that dialog reloads the list.
 */
package com.priberel.operationlib.activity.slidemenu.unlock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.po.ChildAccountPo;
import com.priberel.libsungrow.entity.vo.ChildAccountVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.ChildAccountAdapter;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChildAccountListFragment extends TpzListFragment<ChildAccountPo> {

	/**
	 * Host screen, set in initMyView; sendRequestData and updateRequestData read its search text,
	 * so they need initMyView to have run first.
	 */
	private OperaAccountActivity activity;
	public static final String TAG = ChildAccountListFragment.class.getSimpleName();
	private ChildAccountAdapter childAccountAdapter = new ChildAccountAdapter();
	private int position;
	/**
	 * Row chosen in onItemClick; the unlock request and the result dialog both read it later.
	 */
	private ChildAccountPo po;
	private TextView tvAlertHead;
	private AlertDialog dialog;
	private EditText etNewPwd;
	private EditText etNewPwdAgain;
	private String newPassWord;
	private AlertDialog confirmDialog;
	BaseApplication application = BaseApplication.BASE_CTX;
	/**
	 * Unlock outcome; "1" means success, and any other value is shown as failure.
	 */
	String state = "0";
	private static final String CACHE_KEY_PREFIX = "operation_slide_child_account_";

	@Override
	protected void initMyView(View view) {
		activity = (OperaAccountActivity) getActivity();
		mListView.setDivider(null);
	}

	@Override
	protected ArrayList<ChildAccountPo> parseList(String result) {
		ArrayList<ChildAccountPo> pos = null;
		// Preset so that if parsing throws, the code stays "-1" and the method returns null.
		resultCode = "-1";
		try {
			JsonResults<ChildAccountVo> jsonResult = JsonTools.convertFromJson(result,
					new TypeToken<JsonResults<ChildAccountVo>>() {
					});
			resultCode = jsonResult.getResult_code();
			pos = jsonResult.getResult_data().getPageList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pos;
	}

	@Override
	protected ChildAccountAdapter getListAdapter() {
		return childAccountAdapter;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so an account unlocked elsewhere shows its new
		// state.
		updateRequestData();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps on the last row of the adapter are ignored.
		if (position != mAdapter.getCount() - 1) {
			this.position = position;
			po = mAdapter.getItem(position);
			// Only flags 2 and 5 react; any other flag does nothing.
			if (po.getValid_flag() == 2) {
				AlertView alertView = new AlertView(TpzUtils.isNotEmpty(po.getUser_account()) ? po.getUser_account() : "--",
						getString(R.string.I18N_COMMON_WHETHER_UNLOCK_ACCOUNT),
						getString(R.string.I18N_COMMON_UNLOCK_LATER), new String[]{getString(R.string.I18N_COMMON_UNLOCK_NOW)}, null,
						getActivity(), AlertView.Style.Alert,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								// -1 is reported for the button in the cancel slot ("unlock
								// later"), so only the "unlock now" button starts the request.
								if (position != -1) {
									showProgressDialog(getString(R.string.I18N_COMMON_UNLOCKING) + "...");
									unlockChildAccountNet();
								}
							}
						});
				alertView.show();
			} else if (po.getValid_flag() == 5) {
				// Both button handlers are empty, so the alert only informs the user.
				AlertShowUtils.showAfterCreatePsAlert(activity, getString(R.string.I18N_COMMON_ACCOUNT_LOCK) + getString(R.string.I18N_COMMON_COMMA)
						+ getString(R.string.I18N_COMMON_COTACT_ADMIN), new AlertShowUtils.AlertDoubleButtonClickListener() {
					@Override
					public void confirmClick() {

					}

					@Override
					public void cancelClick() {

					}
				});
			}
		}
	}

	@Override
	protected void sendRequestData() {
		// Pages are 1-based on the server, hence mCurrentPage + 1.
		RequestParams params = ParamsFactory.queryChildAccountList(application.getLoginUserInfo().getUser_id(),
				activity.getSearchText(), application.getLoginUserInfo().getUser_level(), String.valueOf(mCurrentPage + 1),
				String.valueOf(PAGE_SIZE));
		x.http().post(params, listCallback);
	}


	@Override
	protected void updateRequestData() {
		// Refetches everything loaded so far in a single page 1. For example, with mCurrentPage 2
		// and a PAGE_SIZE of 20, it asks for 60 rows, so the list keeps its length after a
		// refresh.
		RequestParams params = ParamsFactory.queryChildAccountList(application.getLoginUserInfo().getUser_id(),
				activity.getSearchText(), application.getLoginUserInfo().getUser_level(), String.valueOf(1),
				String.valueOf(PAGE_SIZE * (mCurrentPage + 1)));
		x.http().post(params, updateCallback);
	}

	/**
	 * 解锁子账号
	 */
	private void unlockChildAccountNet() {
		// Reset before each call so that an error, or a response without result_code "1", is
		// reported as a failure.
		state = "0";
		RequestParams params = ParamsFactory.unlockChildAccount(String.valueOf(po.getUser_id()), newPassWord, "1");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Checked before parsing, so a token problem is handled even if the body is not
				// the expected JSON.
				TpzTokenUtils.checkToken(getActivity(), result);
				try {
					JSONObject data_result = new JSONObject(result);
					if (data_result != null && data_result.getString("result_code").equals("1")) {
						String lock_state = data_result.getJSONObject("result_data").getString("state");
						state = lock_state;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// onFinished follows both success and error, so the progress dialog always closes
				// and the result dialog always appears.
				cancleProgressDialog();
				// 成功/失败提示框
				showUnlockDialog(state);
			}

		});
	}

	@SuppressLint({"NewApi", "SetTextI18n", "InflateParams"})
	private void showUnlockDialog(final String state) {
		// Shows the dialog after a 500 ms delay instead of immediately.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AlertView alertView = new AlertView(null, null, getString(R.string.I18N_COMMON_DETERMINE), null, null, getContext(),
						AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						// Its single button sits in the cancel slot, which reports -1, so
						// confirming reloads the list to show the new lock state.
						if (position == -1) {
							updateRequestData();
						}
					}
				});
				View contentView = LayoutInflater.from(activity).inflate(R.layout.alertdialog_content, null);
				ImageView ivConfirm = (ImageView) contentView.findViewById(R.id.ivConfirm);
				TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
				ivConfirm.setImageDrawable(state.equals("1") ? activity.getDrawable(R.drawable.success) : activity
						.getDrawable(R.drawable.faile));
				tvConfirm.setText(po.getUser_account()
						+ (state.equals("1") ? getString(R.string.I18N_COMMON_UNLOCK_SUCCESS) : getString(R.string.I18N_COMMON_UNLOCK_FAILED)));
				alertView.addExtView(contentView);
				alertView.show();
			}
		}, 500);
	}
}
