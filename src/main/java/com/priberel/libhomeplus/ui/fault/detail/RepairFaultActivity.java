/*
 * Collects a repair request for one device fault and submits it with attached images. onCreate
 * fills the fixed source, type and level choices and wires the views, then onPostCreate loads the
 * fault names for the device; choosing a name asks the server for its type and level and selects
 * them. Submitting validates the form, disables the button, compresses the images through
 * FileBatchUploader and uploads them on UploadImagesThread. Once UploadCompleteRunnable accepts
 * the result it calls submitRepair, whose completion re-enables the button. The image list is
 * shared with the upload thread and its callbacks, which update entries by index.
 */
package com.priberel.libhomeplus.ui.fault.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.searchableSpinner.SearchableSpinner;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.image.FreshImgCallBack;
import com.priberel.libhomeplus.adapter.image.ImgUploadAdapter;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.FaultTypeAndLevelPo;
import com.priberel.libhomeplus.bean.UploadImgBean;
import com.priberel.libhomeplus.util.FileBatchUploader;
import com.priberel.libhomeplus.utils.UpLoadImgUtils;
import com.priberel.operationlib.diyview.MyGridView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.BaseTitleView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the image grid's callback, handling removal, preview and picking from the album.
 */
public class RepairFaultActivity extends HomePlusBaseActivity implements View.OnClickListener,FreshImgCallBack {

	private TextView deviceTypeView;
	private TextView deviceModelView;
	// 报警名称
	private SearchableSpinner alarmNameSpinner;
	// 报警来源
	private SearchableSpinner alarmSourceSpinner;
	// 报警类型
	private SearchableSpinner alarmTypeSpinner;
	// 报警级别
	private SearchableSpinner alarmLevelSpinner;
	// 故障详情
	private EditText alarmDetailEdit;
	// 上传图片标题
	private TextView uploadImgTitleView;
	// 上传图片grid
	private MyGridView imageGridView;
	// 提交报修
	private TextView submitView;

	/**
	 * Created with 200 and 5: openGallery caps picks at 5 minus the current count, and previewImg
	 * opens the viewer only when handed size 200.
	 */
	private ImgUploadAdapter imageAdapter;

	private AppConfig loginHelper;

	/**
	 * Trimmed detail text, set by validateInput just before submission.
	 */
	private String alarmDetail;
	/**
	 * alarmNames and alarmCodes are parallel: index i in both matches position i of the name
	 * spinner, and position 0 is a placeholder whose code is null.
	 */
	private String[] alarmNames;
	/**
	 * Loaded from resources in onCreate; position 0 of each is the placeholder that validateInput
	 * rejects, and the selected position is the value submitRepair sends.
	 */
	private String[] faultSources;
	private String[] alarmLevels;
	private String[] alarmTypes;
	private String[] alarmCodes;

	private String psId;
	/**
	 * ps_key split on underscores; submitRepair reads parts 0 to 3 and loadFaultTypes reads part
	 * 1, so the extra must hold at least four parts.
	 */
	private String[] psKeyParts;
	private String deviceModel;
	private String deviceTypeName;

	/**
	 * Images picked for the report, in grid order; the same list object is passed to the upload
	 * thread, whose callbacks write progress, flags and attach ids into its entries.
	 */
	private ArrayList<UploadImgBean> uploadImages = new ArrayList<UploadImgBean>();


	/**
	 * Closes the progress dialog and restores the submit button; runs when submitRepair finishes
	 * and when the upload-failure dialog is dismissed.
	 */
	final void enableSubmit() {
		cancelProgressDialog();

		submitView.setBackgroundResource(R.drawable.bg_btn_solid);
		submitView.setEnabled(true);
	}

	/**
	 * Disabling the button keeps a second tap from starting another compress-and-upload run while
	 * one is in progress.
	 */
	private void showSubmitLoading() {
		showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);

		submitView.setBackgroundColor(Color.GRAY);
		submitView.setEnabled(false);
	}

	/**
	 * Position 0 of every spinner is a placeholder, so each check rejects a field left unchosen
	 * and shows its prompt; the first failing field stops validation. When the name list fell back
	 * to the single "--" entry, no other position exists and submission cannot pass.
	 */
	private boolean validateInput() {
		if (alarmNameSpinner.getSelectedItemPosition() == 0) {
			ToastUtil.showShort(R.string.I18N_COMMON_SELECT_ALARM_NAME);

			return false;
		}

		if (alarmSourceSpinner.getSelectedItemPosition() == 0) {
			ToastUtil.showShort(R.string.I18N_COMMON_SELECT_ALARM_SOURCE);

			return false;
		}

		if (alarmTypeSpinner.getSelectedItemPosition() == 0) {
			ToastUtil.showShort(R.string.I18N_COMMON_SELECT_ALARM_TYPE);

			return false;
		}

		if (alarmLevelSpinner.getSelectedItemPosition() == 0) {
			ToastUtil.showShort(R.string.I18N_COMMON_SELECT_ALARM_LEVEL);

			return false;
		}

		if (StringUtils.isEmpty(alarmDetailEdit)) {
			ToastUtil.showShort(R.string.I18N_COMMON_INPUT_ALARM_DETAILS);

			return false;
		}

		alarmDetail = alarmDetailEdit.getText().toString().trim();

		return true;
	}

	/**
	 * Compresses the images before upload, then rewrites each entry's path to its compressed file
	 * by position, so the upload thread sends the compressed copies.
	 */
	private void compressAndUpload(final ArrayList<UploadImgBean> uploads) {
		ArrayList<File> files = new ArrayList<File>();

		for (UploadImgBean uploadImg : uploads) {
			files.add(new File(uploadImg.getImg_url()));
		}

		// Cancels any earlier batch, as finish also does, before a new one starts.
		FileBatchUploader.cancelAll();

		FileBatchUploader batchUploader = new FileBatchUploader();
		batchUploader.setFiles(files);
		batchUploader.start(new FileBatchUploader.CompressCallback() {
			@Override
			public void onCompressed(List<FileBatchUploader.CompressResult> compressResults) {
				// Results are matched to entries by order: the i-th result belongs to the i-th
				// image.
				int i = 0;

				for (UploadImgBean uploadImg : uploads) {
					uploadImg.setImg_url(compressResults.get(i).getFile().getAbsolutePath());

					i++;
				}

				// Uploading starts only from the compression callback, so it sees the compressed
				// paths.
				startUpload(uploads);
			}
		});
	}

	/**
	 * Reads the launch extras written by start2; it must run before initAction, which displays the
	 * device type name and model.
	 */
	private void initData() {
		loginHelper = AppConfig.getInstance(this);

		psKeyParts = getIntent().getStringExtra("ps_key").split("_");
		psId = getIntent().getStringExtra("ps_id");
		deviceModel = getIntent().getStringExtra("device_model");
		deviceTypeName = getIntent().getStringExtra("device_type_name");
	}

	private void initView() {
		BaseTitleView baseTitleView = (BaseTitleView) findViewById(R.id.title);
		baseTitleView.setText(ResourceUtils.getStringByKey("I18N_COMMON_REPAIR_FORM"));

		deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
		deviceModelView = (TextView) findViewById(R.id.tv_device_model);
		alarmNameSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_name);
		alarmSourceSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_rec);
		alarmTypeSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_type);
		alarmLevelSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_level);
		alarmDetailEdit = (EditText) findViewById(R.id.et_alarm_detail);
		// Caps the fault detail at 300 characters.
		alarmDetailEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
		uploadImgTitleView = (TextView) findViewById(R.id.tv_upload_img_title);
		imageGridView = (MyGridView) findViewById(R.id.mgv_img_upload);
		submitView = (TextView) findViewById(R.id.tv_submit);

		alarmNameSpinner.bindLifecycle(this);
		alarmSourceSpinner.bindLifecycle(this);
		alarmTypeSpinner.bindLifecycle(this);
		alarmLevelSpinner.bindLifecycle(this);

		findViewById(R.id.iconBack).setOnClickListener(view -> onBackClick(view));
	}

	private void initAction() {
		deviceTypeView.setText(deviceTypeName);
		deviceModelView.setText(deviceModel);
		uploadImgTitleView.setText(MessageFormat.format("{0}({1})", ResourceUtils.getString(R.string.I18N_COMMON_ADD_PIC), ResourceUtils.getString(R.string.I18N_COMMON_ADD_PIC_MAX)));

		// Only the source spinner can be changed by the user; type and level are disabled and
		// filled from the server after a name is chosen.
		setupSpinner(alarmSourceSpinner, faultSources, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_SRC), true);
		setupSpinner(alarmTypeSpinner, alarmTypes, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE), false);
		setupSpinner(alarmLevelSpinner, alarmLevels, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL), false);

		// The name spinner's adapter is set later by loadFaultTypes; this listener drives the type
		// and level lookup.
		alarmNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Type and level are reset before any lookup so an earlier pair never stays under
				// a new name; if the lookup fails they remain at the placeholder and validation
				// blocks submission.
				RepairFaultActivity.this.alarmTypeSpinner.setSelection(0);
				RepairFaultActivity.this.alarmLevelSpinner.setSelection(0);
				// Position 0 is the placeholder, which has a null code, so no lookup is made for
				// it.
				if (position > 0) {
					RepairFaultActivity.this.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
					RepairFaultActivity.this.queryFaultTypeAndLevel(RepairFaultActivity.this.alarmCodes[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		imageAdapter = new ImgUploadAdapter(200, 5);
		imageAdapter.setImgShowFresh(this);
		imageGridView.setAdapter(imageAdapter);

		submitView.setOnClickListener(this);
	}

	/**
	 * Binds an array to a spinner, titles its search dialog and resets it to the placeholder at
	 * position 0; enabled decides whether the user can change it.
	 */
	private void setupSpinner(SearchableSpinner spinner, String[] source, String prompt, boolean enabled) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RepairFaultActivity.this, R.layout.lib_tv_spinner, source);

		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner.setTitle(prompt);
		spinner.setAdapter(adapter);
		spinner.setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE));
		spinner.setSelection(0);
		spinner.setEnabled(enabled);
	}

	private void onBackClick(View v) {
		onBackPressed();
	}

	/**
	 * Packs the launch arguments into extras; initData reads ps_id, ps_key, device_model and
	 * device_type_name.
	 */
	public static void start2(Activity activity, String psId, String psKey, String deviceTypeId, String deviceTypeName, String deviceModel, String deviceCode) {
		Intent intent = new Intent(activity, RepairFaultActivity.class);
		intent.putExtra("ps_id", psId);
		intent.putExtra("ps_key", psKey);
		intent.putExtra("device_type", deviceTypeId);
		intent.putExtra("device_type_name", deviceTypeName);
		intent.putExtra("device_model", deviceModel);
		intent.putExtra("device_code", deviceCode);

		activity.startActivity(intent);
	}

	private void queryFaultTypeAndLevel(String faultCode) {
		// On success, type and level are chosen from the returned codes. Any exception while
		// selecting is swallowed, which leaves the spinners at the placeholders the name selection
		// reset them to. The progress dialog opened on selection is closed in onFinish.
		HttpRequest.queryFaultTypeAndLevelByCode(psId, faultCode, new HttpGlobalHandlerCallback<FaultTypeAndLevelPo>() {
			@Override
			public void onError(ErrorNetType errorNetType) {
				super.onError(errorNetType);
			}

			@Override
			public void onFinish() {
				cancelProgressDialog();
			}

			@Override
			public void onSuccess(JsonResults<FaultTypeAndLevelPo> results) {
				if (results != null && "1".equals(results.getResult_code())) {
					FaultTypeAndLevelPo faultTypeAndLevelPo = results.getResult_data();

					if (faultTypeAndLevelPo != null) {
						try {
							selectFaultTypeAndLevel(faultTypeAndLevelPo);
						} catch (Exception e) {
						}
					}
				}
			}
		}).execute(this);
	}

	private void loadFaultTypes() {
		// Fault names are keyed by the second part of ps_key; the progress dialog opened in
		// onPostCreate is closed in onFinish.
		HttpRequest.queryFaultTypeByDevice(psKeyParts[1], new HttpGlobalHandlerCallback<ArrayList<Map<String, String>>>() {
			@Override
			public void onError(ErrorNetType errorNetType) {
				super.onError(errorNetType);
			}

			@Override
			public void onFinish() {
				cancelProgressDialog();
			}

			@Override
			public void onSuccess(JsonResults<ArrayList<Map<String, String>>> results) {
				if (results != null) {
					ArrayList<Map<String, String>> datas = results.getResult_data();

					if (CollectionUtils.isNotEmpty(datas)) {
						ArrayList<String> values = new ArrayList<String>();
						ArrayList<String> codes = new ArrayList<String>();

						// Position 0 is the "please select" placeholder with a null code, which
						// matches the position-0 check in validateInput.
						values.add(getString(R.string.I18N_COMMON_PLEASE_SELECT));
						codes.add(null);

						for (int i = 0; i < datas.size(); i++) {
							String faultValue = datas.get(i).get("faultvalue");
							String faultTypeCode = datas.get(i).get("faulttypecode");

							// Rows missing a value or a code are skipped in both lists together,
							// so the lists stay index-aligned; for example three rows with one
							// lacking a code give arrays of length three, placeholder included.
							if (!TextUtils.isEmpty(faultValue) && !TextUtils.isEmpty(faultTypeCode)) {
								values.add(faultValue);
								codes.add(faultTypeCode);
							}
						}

						alarmNames = new String[values.size()];
						alarmCodes = new String[codes.size()];

						values.toArray(alarmNames);
						codes.toArray(alarmCodes);

						setupSpinner(alarmNameSpinner, alarmNames, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_NAME),  true);
					} else {
						// An empty list, or a null result below, leaves a single "--" entry, so
						// validateInput can never pass.
						setupSpinner(alarmNameSpinner, new String[] {"--"}, getString(R.string.I18N_COMMON_ALARM_NAME),  true);
					}
				} else {
					setupSpinner(alarmNameSpinner, new String[] {"--"}, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_NAME),  true);
				}
			}
		}).execute(this);
	}

	/**
	 * Sends the report: source, type and level go as their spinner positions, and the name and
	 * code come from the parallel arrays at the name spinner's position. The four ps_key parts go
	 * both separately and re-joined with underscores. onFinish re-enables the button whether the
	 * save succeeded or not.
	 */
	final void submitRepair() {
		HttpRequest.saveRepair(BaseApplication.getUserInfo().getUser_id(), psKeyParts[0], psKeyParts[1], psKeyParts[2], psKeyParts[3], psKeyParts[0] + "_" + psKeyParts[1] + "_" + psKeyParts[2] + "_" + psKeyParts[3], alarmDetail, String.valueOf(alarmLevelSpinner.getSelectedItemPosition()), String.valueOf(alarmTypeSpinner.getSelectedItemPosition()), alarmCodes[alarmNameSpinner.getSelectedItemPosition()], String.valueOf(alarmSourceSpinner.getSelectedItemPosition()), alarmNames[alarmNameSpinner.getSelectedItemPosition()], BaseApplication.getUserInfo().getUser_name(), UpLoadImgUtils.dealAttachId(uploadImages), new HttpGlobalHandlerCallback<String>() {
			@Override
			public void onError(ErrorNetType errorNetType) {
				ToastUtil.showMessage(errorNetType.getMessage());
			}

			@Override
			public void onFinish() {
				enableSubmit();
			}

			@Override
			public void onSuccess(JsonResults<String> results) {
				if (results != null) {
					// Unlike the type and level lookup, which checks result_code, success here is
					// a result_data of "1". On success the screen closes; otherwise the server
					// message, or a generic failure text when it is empty, is shown.
					if ("1".equals(results.getResult_data())) {
						ToastUtil.showShort(R.string.I18N_COMMON_SAVEREPAIR_SUCCEED);

						RepairFaultActivity.this.finish();

					} else {
						String reason = results.getResult_msg();

						if (TextUtils.isEmpty(reason)) {
							ToastUtil.showShort(R.string.I18N_COMMON_SAVEREPAIR_FAILED);
						} else {
							ToastUtil.showText(reason);
						}
					}
				}
			}
		}).execute(this);
	}

	/**
	 * Matches the server's codes against the key order of the shared type and level maps; a code
	 * with no match leaves the spinner at its placeholder.
	 */
	private void selectFaultTypeAndLevel(FaultTypeAndLevelPo faultTypeAndLevelPo) {
		String faultType = String.valueOf(faultTypeAndLevelPo.getFault_type());
		String faultLevel = String.valueOf(faultTypeAndLevelPo.getFault_level());

		// spinner position 0 is the "--" placeholder, so map index i is position i + 1
		for (int i = 0; i < SungrowConstants.FAULT_TYPES_MAP.getSize(); i++) {
			String key = (String) SungrowConstants.FAULT_TYPES_MAP.getKeyList().get(i);

			if (key.equals(faultType)) {
				alarmTypeSpinner.setSelection(i + 1);
				break;
			}
		}

		for (int i = 0; i < SungrowConstants.FAULT_LEVELS_MAP.getSize(); i++) {
			String key = (String) SungrowConstants.FAULT_LEVELS_MAP.getKeyList().get(i);

			if (key.equals(faultLevel)) {
				alarmLevelSpinner.setSelection(i + 1);
				break;
			}
		}
	}

	/**
	 * Package-visible so UploadCompleteRunnable can retry with the same list.
	 */
	final void startUpload(ArrayList<UploadImgBean> uploadList) {
		new UploadImagesThread(this, uploadList).start();
	}

	/**
	 * Called from the upload thread and the upload callbacks: the bean fields are written on the
	 * calling thread and only the grid refresh is posted to the UI thread.
	 */
	final void updateUploadProgress(UploadImgBean uploadImg, int progress, boolean isUpload) {
		uploadImg.setUpload_progress(progress);
		uploadImg.setIs_upload(isUpload);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Cancels any FileBatchUploader batch whenever the screen closes, including after a successful
	 * save.
	 */
	@Override
	public void finish() {
		FileBatchUploader.cancelAll();

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/** The album's picks (openAlbum) are appended to the current list. */
	private void onAlbumResult(ArrayList<AlbumFile> picked) {
		for (int i = 0; i < picked.size(); i++) {
			UploadImgBean uploadImg = new UploadImgBean();
			uploadImg.setImg_url(picked.get(i).getPath());
			uploadImages.add(uploadImg);
		}

		imageAdapter.updateImgData(uploadImages);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == submitView.getId()) {
			if (validateInput()) {
				showSubmitLoading();

				// Compression, upload and the final submission run in sequence from here; the
				// button stays disabled until enableSubmit runs.
				compressAndUpload(uploadImages);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hp_activity_apply_repair_bak);

		DensityUtil.setStatusBarColor(this, Color.WHITE);

		// Extras are read first, then the resource arrays, because initAction binds both to the
		// views.
		initData();

		faultSources = getResources().getStringArray(R.array.fault_from_array_repair);
		alarmLevels = getResources().getStringArray(R.array.fault_level_array_repair);
		alarmTypes  = getResources().getStringArray(R.array.fault_type_array_repair);

		// The first entry of the level and type arrays is replaced with "--" to serve as the
		// placeholder position.
		alarmLevels[0] = "--";
		alarmTypes[0] = "--";

		initView();
		initAction();
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Closed by loadFaultTypes in onFinish, on success or error.
		showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
		loadFaultTypes();
	}

	@Override
	public void updateGvImgShow(int position) {
		// Removing from the shared list also drops the image from the next upload and from the
		// list submitRepair passes to dealAttachId.
		uploadImages.remove(position);
		imageAdapter.updateImgData(uploadImages);
	}

	@Override
	public void previewImg(int position, int size) {
		// Only a call carrying 200, the value the adapter was built with, opens the viewer over
		// the current image paths at the tapped position.
		if (size == 200) {
			ArrayList<String> images = new ArrayList<String>();

			for (UploadImgBean uploadImgBean : uploadImages) {
				images.add(uploadImgBean.getImg_url());
			}

			Album.gallery(this)
					.widget(Widget.newDarkBuilder(this).toolBarColor(ContextCompat.getColor(this, R.color.title_back_color))
					.statusBarColor(ContextCompat.getColor(this, R.color.title_back_color)).build())
					.currentPosition(position)
					.checkable(false)
					.checkedList(images)
					.start();
		}
	}

	@Override
	public void openGallery() {
		// Allows at most 5 minus the images already held, so the total stays at 5; results are
		// appended by onAlbumResult.
		Album.album(this).multipleChoice()
				.widget(Widget.newDarkBuilder(this).toolBarColor(ContextCompat.getColor(this, R.color.title_back_color))
				.statusBarColor(ContextCompat.getColor(this, R.color.title_back_color)).build())
				.selectCount(5 - uploadImages.size())
				.columnCount(3)
				.camera(true)
				.onResult(this::onAlbumResult)
				.start();
	}
}
