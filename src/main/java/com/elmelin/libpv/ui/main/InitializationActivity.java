/*
 * Hosts the parameter list for a named menu category and drives the device start-up sequence.
 * Tapping the title's right-hand text first checks every visible register and then sends the power
 * command. It then waits three seconds, reads the work status, saves four chosen values to
 * preferences, writes the phone's clock to the device and reads an init result. That result
 * decides between opening the success screen and finishing with RESULT_OK. The one-key button
 * replays the saved values register by register through messageHandler, each write continuing the
 * walk from its callback. menuItems stays null until the fragment's first load finishes, so both
 * paths guard against it.
 */
package com.elmelin.libpv.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient.OnBufferCompleteCallback;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.config.ControlType;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.ui.config.ParamListFragment;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.ActivityStack;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libpv.R;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.Calendar;
import java.util.List;

/**
 * 初始化界面
 */
@Route(path = "/LibPV/InitializationActivity")
public class InitializationActivity extends BaseTitleActivity implements
		OnClickListener {

	/**
	 * Found by id in initView, so it is null until onCreate has run; its finish callback supplies
	 * menuItems.
	 */
	private ParamListFragment paramListFragment;
	private View oneKeyLayout;
	private Button oneKeyButton;
	private SgSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Replaced by a new client before each send except checkInitResult, which reuses whichever
	 * client the latest sender stored.
	 */
	private AES128ModbusClient modbusClient;

	/**
	 * The fragment's item list, taken once on first load; the one-key walk and resetUnsetValues
	 * write register values into these same objects.
	 */
	private List<MenuItem> menuItems;
	protected AppConfigHelper prefs;


	/**
	 * Makes the fragment's first finish the only one that captures menuItems and resets values;
	 * later refreshes only stop the spinner.
	 */
	private boolean firstLoad = true;

	@Override
	protected int getRootView() {
		return R.layout.libpv_activity_initialization;
	}

	private void initAction() {
		mRigthText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Before the first load menuItems is null and the tap does nothing; one
				// unconfigured visible register also blocks the power command.
				if (null != menuItems && checkParamsConfigured(menuItems)) {
					sendPowerOn();
				}
			}
		});

		oneKeyButton.setOnClickListener(this);

		paramListFragment
				.setOnFinishListener(new ParamListFragment.OnFinishListener() {
					@Override
					public void onFinish() {
						swipeRefreshLayout.setRefreshing(false);
						// The tag mirrors the refreshing flag, set true in startRefreshing and
						// false here.
						swipeRefreshLayout.setTag(false);
						if (firstLoad) {
							firstLoad = false;
							menuItems = paramListFragment.getMenuItems();
							// Runs after capture so list registers show the all-ones sentinel
							// instead of whatever was read.
							resetUnsetValues();

						}
					}
				});

		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {

			}
		});
	}

	/**
	 * Either early return leaves the title unset, the start text hidden and the one-key row at its
	 * layout default, though the fragment is still refreshed in onPostCreate.
	 */
	private void initData() {
		String name = getIntent().getStringExtra("INTENT_NAME");
		if (TextUtils.isEmpty(name)) {
			return;
		}
		final MenuCategory menuCategory = MenuCategory
				.getMenuCategoryByName(name);
		if (menuCategory == null) {
			return;
		}

		setTitle(menuCategory.getDescription());
		mRigthText.setVisibility(View.VISIBLE);
		mRigthText.setText(ResourceUtils
				.getString(R.string.I18N_COMMON_TITLE_START_DEVICE));

		// Pull-to-refresh is switched off; the spinner is only driven by startRefreshing and the
		// fragment's finish callback.
		swipeRefreshLayout.setEnabled(false);
		paramListFragment.setRefreshEnabled(false);
		paramListFragment.setCategory(menuCategory);
		prefs = AppConfigHelper.getInstance(mContext);
		// A missing key or a failed read both count as -1, which hides the one-key row; any saved
		// country shows it.
		int oneKeyCountry = -1;
		try {
			oneKeyCountry = prefs.getInt("one_key_country",
					-1);
		} catch (Exception e) {

		}

		if (oneKeyCountry != -1) {
			oneKeyLayout.setVisibility(View.VISIBLE);
		} else {
			oneKeyLayout.setVisibility(View.GONE);
		}

	}

	private void initView() {
		oneKeyLayout = findViewById(R.id.ll_one_key_set);
		oneKeyButton = findViewById(R.id.btn_one_key_set);
		swipeRefreshLayout = findViewById(R.id.swipe_container);
		paramListFragment = (ParamListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.param_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initData();
		// Must follow initView because it touches swipeRefreshLayout, and precede initAction so
		// the finish listener later clears it.
		startRefreshing();
		initAction();
	}

	/**
	 * Returns true for every key, so no key reaches the default handling; only a back press shows
	 * the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			new ConfirmDialog(mContext,
					ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
					ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_BLUETOOTH_DEVICE),
					new com.elmelin.libbase.widget.ConfirmDialog.ConfirmListener() {
						@Override
						public void onResult(boolean result, int resultCode) {
							if (result) {
								// Only a confirmed dialog leaves the screen, reporting
								// RESULT_CANCELED to the caller.
								setResult(Activity.RESULT_CANCELED);
								finish();
							}
						}
					}).show();

		}

		return true;
	}

	@Override
	public void onBackPressed() {
		// Routes the system back action through the same confirmation dialog rather than finishing
		// directly.
		onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A null response means the read failed, and a status of exactly 0x1111 shows a parameter
	 * message; both stop the chain before the clock sync.
	 */
	private void handleStatusResponse(byte[] data) {
		if (null == data) {
			showLong(R.string.I18N_COMMON_SEARCH_BLUETOOTH_READ);
			return;
		} else {
			if (ByteUtil.bytesToInt(data) == 0x1111) {
				showLong(R.string.I18N_COMMON_SEARCH_BLUETOOTH_PARAM);
				return;
			}
		}

		// Saves the current values of the four items recognized by their localized descriptions,
		// under the keys that sendParamsFrom later reads back.
		for (MenuItem menuItem : menuItems) {
			if (menuItem.getRegister() != null
					&& MenuItem.getVisiable(menuItem)) {
				if (ResourceUtils.getString(R.string.I18N_COMMON_SELECT_COUNTRIE)
						.equals(menuItem.getDescription())) {

					try {
						// A value that isn't an integer string, such as "2.5", is skipped and the
						// previous saved value is kept.
						prefs.putInt("one_key_country",
								Integer.valueOf(menuItem.getRegister()
										.getValue()));
					} catch (NumberFormatException e) {

					}
				} else if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID_TYPE).equals(
						menuItem.getDescription())) {
					try {
						prefs.putInt("one_key_grid_type",
								Integer.valueOf(menuItem.getRegister()
										.getValue()));
					} catch (NumberFormatException e) {

					}
				} else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_SERIES).equals(
						menuItem.getDescription())) {
					try {
						prefs.putInt("one_key_series",
								Integer.valueOf(menuItem.getRegister()
										.getValue()));
					} catch (Exception e) {
					}
				} else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECT_PARAM_RATED).equals(
						menuItem.getDescription())) {
					try {
						prefs.putInt("one_key_voltage",
								Integer.valueOf(menuItem.getRegister()
										.getValue()));
					} catch (Exception e) {
					}
				}
			}
		}

		// Reached only after a non-null status other than 0x1111, so the time write and init check
		// follow a readable status.
		syncTime();
	}

	private void startRefreshing() {
		swipeRefreshLayout
				.setRefreshing(true);
		swipeRefreshLayout.setTag(true);
	}

	private boolean checkParamsConfigured(List<MenuItem> menuItems) {
		for (MenuItem menuItem : menuItems) {
			// Hidden items and items without a register are ignored; the first unconfigured one
			// shows a toast naming it and stops the scan.
			if (menuItem.getRegister() != null
					&& MenuItem.getVisiable(menuItem)
					&& menuItem.getRegister().isUnConfigure()) {
				showShort(ResourceUtils.formatString(
						R.string.I18N_COMMON_PARAM_UNINITIALIZED_TOAST,
						menuItem.getDescription()));
				return false;
			}
		}
		return true;
	}

	private void checkInitResult() {
		// Sent through the client last stored in the field, normally the one syncTime created.
		byte[] command = ProtocolUtil.buildCommandByName(mContext,
				"协议自描述31");
		modbusClient.sendCommand(command,
				new OnBufferCompleteCallback() {

					@Override
					public void onSuccess(byte[] data) {
						if (data != null) {
							// Only a value that compareValue matches against 5 opens the success
							// screen; a null response or any other value takes the failure path.
							if (ByteUtil.compareValue(ByteUtil.bytesToInt(data), 5)) {
								dismissProgressDialog();
								ARouter.getInstance()
										.build("/LibPV/InitSuccessActivity")
										.navigation(
												InitializationActivity.this, 1);
							} else {
								onFailure(0);
							}
						} else {
							onFailure(0);

						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int errorCode) {
						dismissProgressDialog();
						// Even a failed check ends the screen with RESULT_OK.
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A message arriving while the screen isn't visible is dropped, which ends the one-key
			// walk there and leaves the button disabled.
			if (!mIsVisitable) {
				return;
			}
			switch (msg.what) {
			case 100:
				final int index = (Integer) msg.obj;
				MenuItem menuItem = menuItems.get(index);
				// U16 and S16 registers are written as 2 bytes and every other type as 4; for
				// example, a U32 value "230" becomes 4 bytes.
				int byteLen = menuItem.getRegister().getDataType() != DataType.U16
						&& menuItem.getRegister().getDataType() != DataType.S16 ? 4
						: 2;
				try {
					// The value is parsed as a float and truncated, so "50.0" is sent as 50; a
					// value that can't be parsed throws and the walk stops silently.
					byte[] b = ByteUtil.intToBytes((int) Float
							.parseFloat(menuItem.getRegister().getValue()),
							byteLen);
					byte[] command = ProtocolUtil.buildRegisterCommand(
							menuItem.getRegister(), b);
					// Each step gets a new client, and the next index is only sent from onFinish,
					// so writes go out one at a time.
					modbusClient = new AES128ModbusClient(mContext);
					modbusClient.sendCommand(command,
							new OnBufferCompleteCallback() {

								@Override
								public void onSuccess(byte[] data) {

								}

								@Override
								public void onFinish() {
									sendParamsFrom(index + 1);
								}

								@Override
								public void onFailure(int errorCode) {
								}
							});
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Walks menuItems from index i: a matched item with a saved value goes through the handler and
	 * resumes from its callback, while every other item recurses at once to i + 1.
	 */
	private void sendParamsFrom(int i) {
		if (null == menuItems) {
			return;
		}

		// Disabled for the whole walk and re-enabled only when the index passes the end of the
		// list.
		oneKeyButton.setEnabled(false);
		if (i < menuItems.size()) {

			final MenuItem menuItem = menuItems.get(i);

			if (menuItem.getRegister() != null
					&& MenuItem.getVisiable(menuItem)) {
				Message message = new Message();
				message.what = 100;
				message.obj = i;
				if (ResourceUtils.getString(R.string.I18N_COMMON_SELECT_COUNTRIE).equals(
						menuItem.getDescription())) {

					int country = prefs.getInt(
							"one_key_country", -1);
					if (country != -1) {
						// The saved value is written into the shared register before sending, so
						// the list shows it after the final refresh.
						menuItem.getRegister().setValue("" + country);
						messageHandler.sendMessage(message);
					} else {
						sendParamsFrom(i + 1);
					}

				} else if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID_TYPE).equals(
						menuItem.getDescription())) {

					int gridType = prefs.getInt(
							"one_key_grid_type", -1);
					if (gridType != -1) {
						menuItem.getRegister().setValue("" + gridType);
						messageHandler.sendMessage(message);
					} else {
						sendParamsFrom(i + 1);
					}

				} else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_SERIES).equals(
						menuItem.getDescription())) {

					// This lookup passes no default, unlike its siblings, so a missing key returns
					// whatever the helper's single-argument overload gives.
					int series = prefs.getInt("one_key_series");
					if (series != -1) {
						menuItem.getRegister().setValue("" + series);
						messageHandler.sendMessage(message);
					} else {
						sendParamsFrom(i + 1);
					}

				} else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECT_PARAM_RATED).equals(
						menuItem.getDescription())) {

					int voltage = prefs.getInt(
							"one_key_voltage", -1);
					if (voltage != -1) {
						menuItem.getRegister().setValue("" + voltage);
						messageHandler.sendMessage(message);
					} else {
						sendParamsFrom(i + 1);
					}
				} else {
					sendParamsFrom(i + 1);
				}
			} else {
				try {
					sendParamsFrom(i + 1);
				} catch (Throwable th) {
					throw th;
				}
			}
		} else {
			oneKeyButton.setEnabled(true);
			// After the last write the fragment rereads the device, so the list reflects what was
			// actually stored.
			paramListFragment.refreshParams();
		}
	}

	private void readDeviceStatus() {
		// Status is read three seconds after the power command succeeds; onFinish re-enables the
		// start text and closes the progress dialog.
		byte[] command = ProtocolUtil.buildCommandByName(mContext, "设备工作状态");
		modbusClient = new AES128ModbusClient(mContext);
		modbusClient.sendCommand(command,
				new OnBufferCompleteCallback() {

					@Override
					public void onSuccess(byte[] data) {
						LogUtil.debug(TAG,
								"readStatus=" + ByteUtil.bytesToInt(data));
						handleStatusResponse(data);
					}

					@Override
					public void onFinish() {
						mRigthText.setEnabled(true);
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int errorCode) {
						// A failed read is handled like a null response, showing the read-failure
						// message.
						handleStatusResponse(null);
					}
				});
	}

	private void sendPowerOn() {
		showProgressDialog(R.string.I18N_COMMON_PARAM_SETTING);
		setProgressDialogCancelable(false);
		mRigthText.setEnabled(false);
		// Looks up the option with value "1" and writes its numeric value as 2 bytes with a count
		// of 1.
		SelectOption selectOption = ProtocolUtil.findOption(mContext,
				"开/关机", "1");

		byte[] command = ProtocolUtil.buildWriteCommand(mContext, "开/关机",
				ByteUtil.intToBytes(selectOption.getValue(), 2), 1);

		modbusClient = new AES128ModbusClient(mContext);
		modbusClient.sendCommand(command,
				new OnBufferCompleteCallback() {

					@Override
					public void onSuccess(byte[] data) {
						// The handler is used only as a timer here; the delayed read runs on its
						// thread, so the progress dialog stays up during the wait.
						messageHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								readDeviceStatus();
							}
						}, 3000);
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int errorCode) {
						// On failure the start text is re-enabled and the error code is shown; the
						// status read never runs.
						mRigthText.setEnabled(true);
						dismissProgressDialog();
						ViewDataUtil.showErrorMessage(mContext, "", errorCode);
					}
				});
	}

	/**
	 * 同步时间
	 */
	private void syncTime() {
		Calendar calendar = Calendar.getInstance();
		// Uses the device's local time zone, as Calendar.getInstance gives.
		calendar.setTimeInMillis(System.currentTimeMillis());

		byte[] year = ByteUtil.intToBytes(calendar.get(Calendar.YEAR), 2);
		byte[] month = ByteUtil
				.intToBytes(calendar.get(Calendar.MONTH) + 1, 2);
		byte[] day = ByteUtil.intToBytes(calendar.get(Calendar.DATE), 2);
		byte[] hour = ByteUtil.intToBytes(calendar.get(Calendar.HOUR_OF_DAY), 2);
		byte[] minute = ByteUtil.intToBytes(calendar.get(Calendar.MINUTE), 2);
		byte[] second = ByteUtil.intToBytes(calendar.get(Calendar.SECOND), 2);
		// Six 2-byte fields make 12 bytes, matching the count of 6 passed below, starting from the
		// register named by the string.
		byte[] dateBytes = ByteUtil
				.concat(year, month, day, hour, minute, second);

		byte[] command = ProtocolUtil.buildWriteCommand(mContext, "年",
				dateBytes, 6);
		modbusClient = new AES128ModbusClient(mContext);
		modbusClient.sendCommand(command,
				new OnBufferCompleteCallback() {

					@Override
					public void onSuccess(byte[] data) {
					}

					@Override
					public void onFinish() {
						// The init check is started from onFinish, not onSuccess; a failure still
						// shows its own toast.
						checkInitResult();
					}

					@Override
					public void onFailure(int errorCode) {
						showLong(R.string.I18N_COMMON_AUTOMATIC_TIMING_FAILED_TIPS);
					}
				});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == oneKeyButton.getId()) {
			sendParamsFrom(0);
		}
	}

	public static void launch(Activity activity, int requestCode) {
		// Every activity in the stack is finished before this screen starts, and the fixed
		// category name is what initData looks up.
		ActivityStack.getInstance().finishAll();
		Intent intent = new Intent(activity, InitializationActivity.class);
		intent.putExtra("INTENT_NAME",
				"I18N_COMMON_PROTECT_PARAM_INIT");
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The success screen started from checkInitResult ends this screen with RESULT_OK when it
		// returns result code 1.
		if (resultCode == 1) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Starts the fragment's first load; its finish callback clears the spinner and captures
		// menuItems.
		paramListFragment.refreshParams();
	}

	/**
	 * Sets list registers and their referenced registers to the all-ones value of their width,
	 * 65535 for U16 and 4294967295 for U32; other types are left alone.
	 */
	private void resetUnsetValues() {
		for (int i = 0; i < menuItems.size(); i++) {
			if (menuItems.get(i).getRegister() != null
					&& menuItems.get(i).getControlType() == ControlType.LIST) {
				if (menuItems.get(i).getRegister().getDataType() == DataType.U16) {
					menuItems.get(i).getRegister().setValue("65535");
				} else if (menuItems.get(i).getRegister().getDataType() == DataType.U32) {
					menuItems.get(i).getRegister().setValue("4294967295");
				}
			}

			if (menuItems.get(i).getRefs() != null
					&& menuItems.get(i).getRefs().size() > 0) {

				for (int j = 0; j < menuItems.get(i).getRefs().size(); j++) {
					if (menuItems.get(i).getRefs().get(j).getVirtualPoint() != null) {
						// Referenced virtual points are cleared to null instead of receiving a
						// sentinel.
						menuItems.get(i).getRefs().get(j).getVirtualPoint()
								.setValue(null);
					} else {
						// A ref with neither a virtual point nor a register would throw here; each
						// ref is expected to carry one of them.
						if (menuItems.get(i).getRefs().get(j).getRegister()
								.getDataType() == DataType.U16) {
							menuItems.get(i).getRefs().get(j).getRegister()
									.setValue("65535");
						} else if (menuItems.get(i).getRefs().get(j)
								.getRegister().getDataType() == DataType.U32) {
							menuItems.get(i).getRefs().get(j).getRegister()
									.setValue("4294967295");
						}
					}

				}
			}
		}
	}
}
