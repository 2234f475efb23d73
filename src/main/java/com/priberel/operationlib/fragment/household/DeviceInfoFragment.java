/*
 * Shows a loading panel that polls the server for devices of the current plant, whose id comes
 * from the host Power2CloudActivity, and switches to a claimable-device list once a poll finds
 * one. Turning tbIfSearch on starts a worker thread. Every 20 seconds it posts message 2 to the
 * handler, which sends one query, and queryDeviceCallBack stops the polling and swaps in a
 * DeviceClaimListFragment on a match. Message 1 keeps retrying until that child fragment can be
 * found by tag, then refreshes it. The worker thread and the UI thread share waitDevice and
 * requestNum, and the spinner index becomes a device-type filter in getDeviceStatus.
 */
package com.priberel.operationlib.fragment.household;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.household.Power2CloudActivity;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.SoundConfigUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeviceInfoFragment extends BaseFragment {

	/** TAG */
	public static final String TAG = DeviceInfoFragment.class.getSimpleName();

	/** 根布局*/
	private View rootView;

	/** Spinner：设备状态 */
	private NiceSpinner spDeviceStatu;
	

	private LinearLayout llFgDeviceList;
	private LinearLayout llFgDeviceLoad;
	private Button btn_device_next;

	private TextView tvLoadTitle;
	private TextView tvLoadInfo;
	private ImageView ivLoadImage;
	private TextView tvLoadPs;
	private ToggleButton tbIfSearch;

	private DeviceClaimListFragment deviceClaimListFragment;
	private Power2CloudActivity power2CloudActivity;
	
	/**
	 * Loop condition of the polling thread; stopDeviceSearch clears it, and the thread exits when
	 * its current 20 s sleep ends.
	 */
	private boolean waitDevice = true;

	/**
	 * Spinner labels; their index order (0 all, 1 inverter, 2 combiner box, 3 ammeter) must match
	 * the codes in getDeviceStatus.
	 */
	private ArrayList<String> mDeviceNameList;
	private List<String> deviceStatuList = new ArrayList<>();

	/**
	 * Poll rounds since the last start; it is shown in tvLoadPs and gates the sound on a match.
	 */
	private int requestNum = 0;
	
	/**
	 * Built without a Looper, so it binds to the thread that constructs the fragment. Message 1
	 * refreshes the child list and message 2 runs one poll round.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 列表子页面尚未挂载时，等待后重试
				if(deviceClaimListFragment == null){
					try {
						// FragmentTransaction.commit is asynchronous, so the lookup can return
						// null. The message re-posts itself every second and calls onRefresh on
						// the first run after the child is found. Before showDeviceList sets
						// fragmentTag, nothing is retried.
						if(fragmentTag != null){
							deviceClaimListFragment = (DeviceClaimListFragment) fragmentManager.findFragmentByTag(fragmentTag);
							handler.sendEmptyMessageDelayed(1, 1*1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					deviceClaimListFragment.onRefresh();
				}

				break;

			case 2:
				try {
					queryDeviceDataInteval();
					// Runs the query, then shows the round count, e.g. on round 3 the text is the
					// wait-claim string, the "no" string, 3 and the "ci" string joined.
					tvLoadPs.setText(getActivity().getString(R.string.I18N_COMMON_DEVICE_WAIT_CLAIM) + getActivity().getString(R.string.I18N_COMMON_NO) + requestNum + getActivity().getString(R.string.I18N_COMMON_CI));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
		};
	};

	private String fragmentTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.opera_fragment_device_claim_info, container,false);

			return rootView;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Reached only if inflation threw; onViewCreated then skips setup because rootView stays
		// null.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(rootView != null){
			// initView must run first, because initData, initAction and showDeviceLoad all use the
			// views it looks up.
			initView();
			initData();
			initAction();
			showDeviceLoad();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Refreshes the child list on every visibility change, whether shown or hidden.
		if(deviceClaimListFragment!= null) deviceClaimListFragment.refreshList();
	}

	@Override
	public void onResume() {
		super.onResume();

		if(deviceClaimListFragment!= null) deviceClaimListFragment.updateRequestData();
	}


	private void initView() {
		// Requires the host to be a Power2CloudActivity, or the cast throws; later code reads the
		// plant id and tabs through it.
		power2CloudActivity = (Power2CloudActivity) getActivity();

		if (rootView != null) {
			spDeviceStatu = (NiceSpinner) rootView.findViewById(R.id.spDeviceStatu);

			llFgDeviceList = (LinearLayout) rootView.findViewById(R.id.llFgDeviceList);
			llFgDeviceLoad =(LinearLayout) rootView.findViewById(R.id.llFgDeviceLoad);
			btn_device_next = (Button) rootView.findViewById(R.id.btn_device_next);

			tvLoadTitle = (TextView) rootView.findViewById(R.id.tvLoadTitle);

			tvLoadInfo = (TextView) rootView.findViewById(R.id.tvLoadInfo);
			ivLoadImage = (ImageView) rootView.findViewById(R.id.ivLoadImage);
			tvLoadPs = (TextView) rootView.findViewById(R.id.tvLoadPs);
			tbIfSearch = (ToggleButton) rootView.findViewById(R.id.tbIfSearch);

		}

		//设置Spinner属性项
		spDeviceStatu.setMyColor(Color.BLACK);
		spDeviceStatu.setBackgroundColor(getResources().getColor(R.color.white));
	}
	

	private void initData() {
		// Anonymous subclass with an initializer block that fills the four labels in spinner
		// order.
		mDeviceNameList = new ArrayList<String>() {
			{
				add(getString(R.string.I18N_COMMON_ALL_DEVICE));
				add(getString(R.string.I18N_COMMON_INVERTER));
				add(getString(R.string.I18N_COMMON_COMBINER_BOX));
				add(getString(R.string.I18N_COMMON_AMMETER));
			}
		};

		spDeviceStatu.attachDataSource(mDeviceNameList);

	}

	private void initAction() {

		spDeviceStatu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Each selection change asks the child list to reload with the new filter.
				TpzAppUtils.sendMsg(handler, 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		btn_device_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Refreshes the structure page before switching to tab 2.
				power2CloudActivity.psStructureFragment.refreshPage();
				power2CloudActivity.setTabSelected(2);
			}
		});

		tbIfSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Also fires from setChecked(true) in showDeviceLoad, which starts polling without
				// a user tap.
				if(isChecked){
					startDeviceSearch();
				}else{
					stopDeviceSearch();
				}
			}
		});
	}



	/**
	 * 显示设备加载界面
	 */
	public void showDeviceLoad() {
		llFgDeviceLoad.setVisibility(View.VISIBLE);
		llFgDeviceList.setVisibility(View.INVISIBLE);

		btn_device_next.setVisibility(View.GONE);
		spDeviceStatu.setVisibility(View.INVISIBLE);

		// Without a plant id the search controls stay hidden and the toggle is never checked, so
		// polling never starts.
		if(TpzUtils.isEmpty(power2CloudActivity.getPsId())) {
			tvLoadTitle.setText(getString(R.string.I18N_COMMON_POWER_IS_NOT));
			tvLoadInfo.setVisibility(View.INVISIBLE);
			ivLoadImage.setVisibility(View.INVISIBLE);
			tbIfSearch.setVisibility(View.INVISIBLE);

		} else {
			tvLoadTitle.setText(getString(R.string.I18N_COMMON_GPRS_LOAD_TITLE));
			tvLoadInfo.setVisibility(View.VISIBLE);
			ivLoadImage.setVisibility(View.VISIBLE);
			tbIfSearch.setVisibility(View.VISIBLE);

			// 不需要等到用户操作再去查询
			tbIfSearch.setChecked(true);
		}
	}

	/**
	 * 开始寻找绑定设备
	 */
	private void startDeviceSearch() {
		waitDevice = true;
		// The count restarts, so the sound check below applies per search run.
		requestNum = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The first round is sent at once, then one every 20 s. requestNum is
					// incremented before the message, so the handler reads the new count.
					while (waitDevice) {
						requestNum++;

						TpzAppUtils.sendMsg(handler, 2);
						Thread.sleep(20 * 1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * 停止寻找绑定设备
	 */
	private void stopDeviceSearch() {
		waitDevice = false;
		// Also called from onDestroy and after a match; only the flag and the label change here.
		tvLoadPs.setText(getString(R.string.I18N_COMMON_STOP_SEARCH_DEVICE));
	}


	private CommonCallback queryDeviceCallBack = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ex.printStackTrace();
			TpzAppUtils.showShortToast(R.string.I18N_COMMON_REQUEST_FAILED);
		}

		@Override
		public void onFinished() {
			cancleProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			TpzTokenUtils.checkToken(getActivity(), result);

			JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>(){});

			if (jsonResult != null) {
				String status = jsonResult.getResult_code();

				if ("1".equals(status)) {
					try {
						// Only a result code of "1" whose page list DeviceClaimInfoPo.ifTrueDevice
						// accepts ends the search. Any other reply leaves polling running.
						if(DeviceClaimInfoPo.ifTrueDevice( jsonResult.getResult_data().getPageList())) {
							try {
								//发出声音
								if(requestNum > 1){
									SoundConfigUtils soundConfigUtils= SoundConfigUtils.getInstance(getContext(), "water.mp3");
									soundConfigUtils.startSound(SoundConfigUtils.MusicType.NEW_VISTOR);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Stopping first keeps a later round from swapping in the list again.
							stopDeviceSearch();
							showDeviceList();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * A result of "0" moves to tab 2. Null data or any other value shows the claim-all toast
	 * instead.
	 */
	private CommonCallback checkDeviceClaimCallBack = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ex.printStackTrace();
			TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAILED));
		}

		@Override
		public void onFinished() {
			cancleProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			
			TpzTokenUtils.checkToken(getActivity(), result);

			JsonResults<HashMap<String, String>> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<HashMap<String, String>>>(){});

			if (jsonResult != null) {
				String status = jsonResult.getResult_code();

				if ("1".equals(status)) {
					try {
						HashMap<String, String> resultMap = jsonResult.getResult_data();

						if(resultMap == null){
							TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_PLEASE_CLAIM_ALL));
						}else if("0".equals(resultMap.get("result"))){
							power2CloudActivity.setTabSelected(2);
						}else{
							TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_PLEASE_CLAIM_ALL));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};


	
	/**
	 * 显示设备列表
	 */
	private void showDeviceList() {
		// Mirror of showDeviceLoad: the list, next button and spinner become visible.
		llFgDeviceLoad.setVisibility(View.INVISIBLE);
		llFgDeviceList.setVisibility(View.VISIBLE);
		btn_device_next.setVisibility(View.VISIBLE);
		spDeviceStatu.setVisibility(View.VISIBLE);

		// The tag gets the current millis appended, so each call differs and the message-1 lookup
		// finds the newest child.
		fragmentTag = TAG + TpzDateUtils.getSysTimeInMillis();
		fragmentTransaction.replace(R.id.llFgDeviceList, new DeviceClaimListFragment(), fragmentTag);
		fragmentTransaction.commit();

		// Starts the message-1 retry loop, which refreshes the child once it is attached.
		TpzAppUtils.sendMsg(handler,1);
	}


	/**
	 * Index 0 or a missing spinner yields an empty list, meaning no filter. Index 1 gives ["1"], 2
	 * gives ["4"] and 3 gives ["7"], e.g. ammeter gives ["7"]. The local list hides the field of
	 * the same name.
	 */
	public List<String> getDeviceStatus() {
		List<String> deviceStatuList = new ArrayList<>();

		if(spDeviceStatu == null || spDeviceStatu.getSelectedIndex() == 0){
			deviceStatuList.clear();
			return deviceStatuList;
		}
		switch (spDeviceStatu.getSelectedIndex()) {
		case 1:
			deviceStatuList.add("1");
			break;
		case 2:
			deviceStatuList.add("4");
			break;
		case 3:
			deviceStatuList.add("7");
			break;
		default:
			break;
		}
		return deviceStatuList;
	}

	private void queryDeviceDataInteval() {
		// Asks for page "1" of size "20", so ifTrueDevice sees at most the first 20 devices.
		RequestParams params = ParamsFactory.queryDeviceListForApp(power2CloudActivity.getPsId(), getDeviceStatus(), "1", "20");
		x.http().post(params, queryDeviceCallBack);
	}


	@Override
	public void onDestroy() {
		// Ends the polling loop so the worker thread does not keep posting after teardown.
		stopDeviceSearch();

		ivLoadImage.setImageDrawable(null);
		ivLoadImage.setImageBitmap(null);

		super.onDestroy();
	}

	private void initDeviceTypeMap(){
		List<String> deviceTypeList = new ArrayList<String>() {
			{
				add(getString(R.string.I18N_COMMON_ALL_DEVICE));
				add(getString(R.string.I18N_COMMON_INVERTER));
				add(getString(R.string.I18N_COMMON_COMBINER_BOX));
				add(getString(R.string.I18N_COMMON_AMMETER));
			}
		};
	}

	
	/**
	 * Returns 0 when the child is not attached yet, or when reading its adapter throws.
	 */
	public int getDeviceCount() {
		try {
			if(deviceClaimListFragment != null) {
				return deviceClaimListFragment.getListAdapter().getCount();
			} else {
				return 0;
			}
		} catch (Exception e) {

		}
		return 0;
	}
}
