/*
 * Screen that files a repair record for one device fault, with up to five photos. onCreate reads
 * the intent extras and builds the spinners, and onPostCreate loads the alarm names for the device
 * type. Picking a name fetches its fault type and level and preselects those two locked spinners.
 * Submitting validates the form and locks the button, passes the photos through ImageUploader, and
 * then hands them to UploadThread. FinishUploadRunnable then either calls submitRepair or asks the
 * user what to do. The beans in imageList hold each photo's path, progress, upload flag and attach
 * id, and the upload thread changes them through updateImageProgress.
 */
package com.priberel.operationlib.activity.device;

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

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.searchableSpinner.SearchableSpinner;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.TpzMapUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.image.ImageAdapterCallback;
import com.priberel.operationlib.adapter.image.EditableImageAdapter;
import com.priberel.operationlib.bean.UploadImgBean;
import com.priberel.operationlib.bean.po.FaultTypeAndLevelPo;
import com.priberel.operationlib.navigation.DisplayTextUtil;
import com.priberel.operationlib.navigation.ImageUploader;
import com.priberel.operationlib.diyview.MyGridView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.priberel.operationlib.navigation.AlbumResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for filing a repair request for a device fault.
 *
 */
public class RepairFaultActivity extends BaseActivity implements View.OnClickListener, ImageAdapterCallback {
    // Alarm name, source, type, level, and detail widgets; also the cascading alarm code and upload UI.
    private TextView deviceTypeText, deviceModelText;
    private SearchableSpinner alarmNameSpinner;
    private SearchableSpinner alarmSourceSpinner;
    private SearchableSpinner alarmTypeSpinner;
    private SearchableSpinner alarmLevelSpinner;
    private EditText alarmDetailEdit;
    private TextView uploadTitleText, submitButton;
    private MyGridView imageGrid;
    private EditableImageAdapter imageAdapter;

    private String deviceTypeName, deviceModel;
    private String psId;
    /**
     * Parts of the "ps_key" extra split on "_". submitRepair reads indexes 0 to 3 and
     * loadFaultTypes reads index 1, so the key needs at least four parts.
     */
    private String[] psKeyParts;
    /**
     * Index 0 of each array is a placeholder, so a spinner position maps straight to an array
     * index. alarmCodes[0] is null, and alarmNames and alarmCodes stay null until loadFaultTypes
     * gets a non-empty list.
     */
    private String[] faultSources, alarmLevels, alarmTypes, alarmCodes, alarmNames;
    /**
     * Trimmed detail text, stored by validateInput only when all checks pass, and read later by
     * submitRepair.
     */
    private String alarmDetail;

    private AppConfig cacheHelper;
    /**
     * Photos picked for this record, shared with the grid adapter and with the upload thread that
     * updates each bean's progress and flag.
     */
    private ArrayList<UploadImgBean> imageList = new ArrayList<>();

    /**
     * Gives the alarm name spinner no data here; loadFaultTypes fills it when the server answers.
     * Source is the only spinner left editable. Type and level are disabled and are set only by
     * the lookup that follows a name choice.
     */
    private void initAction() {
        deviceTypeText.setText(deviceTypeName);
        deviceModelText.setText(deviceModel);
        uploadTitleText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ADD_PIC) + "(" + ResourceUtils.getString(R.string.I18N_COMMON_ADD_PIC_MAX) + ")");

        setupSpinner(alarmSourceSpinner, faultSources, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_SRC), true);
        setupSpinner(alarmTypeSpinner, alarmTypes, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_TYPE), false);
        setupSpinner(alarmLevelSpinner, alarmLevels, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL), false);

        alarmNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets type and level first, so a type or level from an earlier name never stays
                // after a new one is picked.
                alarmTypeSpinner.setSelection(0);
                alarmLevelSpinner.setSelection(0);
                // Position 0 is the placeholder and has a null code, so only a real name starts a
                // lookup; the progress dialog is closed in the lookup's onFinish.
                if (position > 0) {
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
                    queryFaultTypeAndLevel(alarmCodes[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The 200 passed here is the value onImageClick compares addType with, and the 5 matches
        // the limit openAlbum uses when sizing the picker.
        imageAdapter = new EditableImageAdapter(200, 5);
        imageAdapter.setCallback(this);
        imageGrid.setAdapter(imageAdapter);
        submitButton.setOnClickListener(this);
    }

    private void initView() {
        deviceTypeText = (TextView) findViewById(R.id.tv_device_type);
        deviceModelText = (TextView) findViewById(R.id.tv_device_model);
        alarmNameSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_name);
        alarmSourceSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_rec);
        alarmTypeSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_type);
        alarmLevelSpinner = (SearchableSpinner) findViewById(R.id.ssp_alarm_level);
        alarmDetailEdit = (EditText) findViewById(R.id.et_alarm_detail);
        // Limits the fault detail to 300 characters.
        alarmDetailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        uploadTitleText = (TextView) findViewById(R.id.tv_upload_img_title);
        imageGrid = (MyGridView) findViewById(R.id.mgv_img_upload);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        alarmNameSpinner.bindLifecycle(this);
        alarmSourceSpinner.bindLifecycle(this);
        alarmTypeSpinner.bindLifecycle(this);
        alarmLevelSpinner.bindLifecycle(this);
    }

    /**
     * Package-private because the submit callback's onFinish and the cancel choice in
     * UploadDecisionListener both use it to close the dialog and make the button clickable again.
     */
    final void unlockSubmit() {
        cancelProgressDialog();
        submitButton.setBackgroundResource(R.drawable.bg_textview_commit);
        submitButton.setEnabled(true);
    }

    /**
     * Greys out and disables the button so a second tap cannot start another upload while one is
     * running.
     */
    private void lockSubmit() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        submitButton.setBackgroundColor(Color.GRAY);
        submitButton.setEnabled(false);
    }

    /**
     * A position of 0 means only the placeholder is selected. The checks run in form order and
     * stop at the first failure with its own toast, so alarmDetail is written only on full
     * success. When the name spinner holds just "--", this always fails at the first check.
     */
    private boolean validateInput() {
        if (alarmNameSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(R.string.I18N_COMMON_SELECT_ALARM_NAME);
            return false;
        }
        if (alarmSourceSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(R.string.I18N_COMMON_SELECT_ALARM_SOURCE);
            return false;
        }
        if (alarmTypeSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(R.string.I18N_COMMON_SELECT_ALARM_TYPE);
            return false;
        }
        if (alarmLevelSpinner.getSelectedItemPosition() == 0) {
            ToastUtil.showToast(R.string.I18N_COMMON_SELECT_ALARM_LEVEL);
            return false;
        }
        if (StringUtils.isEmpty(alarmDetailEdit)) {
            ToastUtil.showToast(R.string.I18N_COMMON_INPUT_ALARM_DETAILS);
            return false;
        }
        alarmDetail = alarmDetailEdit.getText().toString().trim();
        return true;
    }

    /** Run each local image file through ImageUploader, replace the image paths with the results, then start the background upload. */
    private void uploadImages(final ArrayList<UploadImgBean> images) {
        ArrayList<File> files = new ArrayList<>();
        for (UploadImgBean image : images) {
            File file = new File(image.getImg_url());
            files.add(file);
        }

        // Clears ImageUploader's class-level state before a new run; finish clears it again on the
        // way out.
        ImageUploader.reset();
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.setFiles(files);

        imageUploader.upload(new ImageUploader.ImageUploadListener() {
            @Override
            public void onUploaded(List<ImageUploader.UploadedImage> remoteUrls) {
                // Maps results back by index, so it relies on remoteUrls matching the images in
                // order and being at least as long. Each bean's path is replaced with the result
                // file's path, and UploadThread later uploads that file.
                int index = 0;
                for (UploadImgBean image : images) {
                    image.setImg_url(remoteUrls.get(index).getFile().getAbsolutePath());
                    index += 1;
                }

                startUploadThread(images);
            }
        });
    }

    /** Parse intent extras and resolve the device-type label from the cached device-type map. */
    private void initIntentData() {
        cacheHelper = AppConfig.getInstance(this);
        // getStringExtra returns null when the extra is absent, so a missing "ps_key" (or
        // "device_type" below) throws NullPointerException here.
        psKeyParts = getIntent().getStringExtra("ps_key").split("_");
        psId = getIntent().getStringExtra("ps_id");
        deviceModel = getIntent().getStringExtra("device_model");
        String deviceTypeKey = getIntent().getStringExtra("device_type");
        // The cached "single_device_type" map is parsed again for each call. The label is the
        // value at the index where the key list equals the device type key, and with no match
        // deviceTypeName stays null.
        for (int i = 0; i < TpzMapUtils.parse(cacheHelper.getString(
                "single_device_type")).getSize(); i++) {
            if (deviceTypeKey.equals(TpzMapUtils.parse(cacheHelper.getString(
                    "single_device_type")).getKeyList().get(i))) {
                deviceTypeName = (String) TpzMapUtils.parse(cacheHelper.getString(
                        "single_device_type")).getValueList().get(i);
                break;
            }
        }
    }

    /**
     * Always selects position 0, so each spinner starts on its placeholder. The enabled flag
     * decides whether the user can change it.
     */
    private void setupSpinner(SearchableSpinner spinner, String[] dataList, String title, boolean enabled) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.lib_tv_spinner, dataList);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setTitle(title);
        spinner.setAdapter(adapter);
        // The dialog's positive button carries the cancel label.
        spinner.setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE));
        spinner.setSelection(0);
        spinner.setEnabled(enabled);
    }

    private void queryFaultTypeAndLevel(String code) {
        addToHttpCallList(HttpRequest.queryFaultTypeAndLevelByCode(psId, code, new HttpGlobalHandlerCallback<FaultTypeAndLevelPo>() {
            @Override
            public void onError(ErrorNetType netType) {
                // Keeps the base class's error handling, with no local toast.
                super.onError(netType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<FaultTypeAndLevelPo> jsonResults) {
                // Only result_code "1" is applied. Otherwise the type and level spinners stay at
                // the placeholders the name selection reset them to.
                if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                    FaultTypeAndLevelPo faultTypeAndLevelPo = jsonResults.getResult_data();
                    if (faultTypeAndLevelPo != null) {
                        // Exceptions thrown while applying the result are swallowed, so a bad
                        // response leaves the placeholders selected.
                        try {
                            applyFaultTypeAndLevel(faultTypeAndLevelPo);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }));
    }

    /**
     * Loads the alarm names for the device type in psKeyParts[1]. The progress dialog shown in
     * onPostCreate is closed in onFinish.
     */
    private void loadFaultTypes() {
        addToHttpCallList(HttpRequest.queryFaultTypeByDevice(psKeyParts[1], new HttpGlobalHandlerCallback<ArrayList<Map<String, String>>>() {
            @Override
            public void onError(ErrorNetType netType) {
                ToastUtil.showText(netType.getMessage());
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<ArrayList<Map<String, String>>> jsonResults) {
                if (jsonResults != null) {
                    ArrayList<Map<String, String>> faultTypeList = jsonResults.getResult_data();
                    if (CollectionUtils.isNotEmpty(faultTypeList)) {
                        // Arrays are one longer than the list, for the placeholder. For example,
                        // two rows give names [please select, v1, v2] and codes [null, c1, c2],
                        // each matching a spinner position.
                        alarmNames = new String[faultTypeList.size() + 1];
                        alarmNames[0] = getString(R.string.I18N_COMMON_PLEASE_SELECT);
                        alarmCodes = new String[faultTypeList.size() + 1];
                        alarmCodes[0] = null;
                        for (int i = 0; i < faultTypeList.size(); i++) {
                            alarmNames[i + 1] = faultTypeList.get(i).get("faultvalue");
                            alarmCodes[i + 1] = faultTypeList.get(i).get("faulttypecode");
                        }
                        setupSpinner(alarmNameSpinner, alarmNames, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_NAME), true);
                    } else {
                        // An empty list or null results leave a lone "--" entry, so validateInput
                        // cannot pass the alarm name check.
                        setupSpinner(alarmNameSpinner, new String[]{"--"}, getString(R.string.I18N_COMMON_ALARM_NAME), true);
                    }
                } else {
                    setupSpinner(alarmNameSpinner, new String[]{"--"}, ResourceUtils.getString(R.string.I18N_COMMON_ALARM_NAME), true);
                }
            }
        }));
    }

    /** Submit the repair record together with the image list. */
    final void submitRepair() {
        String userId = BaseApplication.getUserInfo().getUser_id();
        addToHttpCallList(HttpRequest.saveRepair(
                userId,
                psKeyParts[0],
                psKeyParts[1],
                psKeyParts[2],
                psKeyParts[3],
                psKeyParts[0] + "_" + psKeyParts[1] + "_" + psKeyParts[2] + "_" + psKeyParts[3],
                alarmDetail, String.valueOf(alarmLevelSpinner.getSelectedItemPosition()),
                String.valueOf(alarmTypeSpinner.getSelectedItemPosition()),
                alarmCodes[alarmNameSpinner.getSelectedItemPosition()],
                String.valueOf(alarmSourceSpinner.getSelectedItemPosition()),
                alarmNames[alarmNameSpinner.getSelectedItemPosition()],
                BaseApplication.getUserInfo().getUser_name(),
                DisplayTextUtil.buildImageParam(imageList),
                new HttpGlobalHandlerCallback<String>() {
                    @Override
                    public void onError(ErrorNetType netType) {
                        ToastUtil.showText(netType.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the dialog closes and the button is
                        // enabled again either way.
                        unlockSubmit();
                    }

                    @Override
                    public void onSuccess(JsonResults<String> jsonResults) {
                        if (jsonResults != null) {
                            // Success here is a result_data of "1", while the type lookup checks
                            // result_code instead. Any other value shows the server message, or a
                            // generic failure when that is empty.
                            if ("1".equals(jsonResults.getResult_data())) {
                                ToastUtil.showToast(R.string.I18N_COMMON_SAVEREPAIR_SUCCEED);
                                finish();
                            } else {
                                String message = jsonResults.getResult_msg();
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil.showToast(R.string.I18N_COMMON_SAVEREPAIR_FAILED);
                                } else {
                                    ToastUtil.showMessage(message);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Selects index i + 1 because position 0 is the placeholder, so each map's key order must
     * match the order of its resource array after the placeholder. For example, a fault type equal
     * to the third key (i = 2) selects position 3. With no match the spinner keeps position 0.
     */
    private void applyFaultTypeAndLevel(FaultTypeAndLevelPo faultTypeAndLevelPo) {
        String faultType = String.valueOf(faultTypeAndLevelPo.getFault_type());
        for (int i = 0; i < SungrowConstants.FAULT_TYPES_MAP.getSize(); i++) {
            if (SungrowConstants.FAULT_TYPES_MAP.getKeyList().get(i).equals(faultType)) {
                alarmTypeSpinner.setSelection(i + 1);
                break;
            }
        }

        String faultLevel = String.valueOf(faultTypeAndLevelPo.getFault_level());
        for (int j = 0; j < SungrowConstants.FAULT_LEVELS_MAP.getSize(); j++) {
            if (SungrowConstants.FAULT_LEVELS_MAP.getKeyList().get(j).equals(faultLevel)) {
                alarmLevelSpinner.setSelection(j + 1);
                break;
            }
        }
    }

    /**
     * Creates a new thread each time, which is how a retry from the failure dialog runs again.
     */
    final void startUploadThread(ArrayList<UploadImgBean> images) {
        // Upload the images on a background thread.
        new UploadThread(this, images).start();
    }


    /**
     * Package-private for UploadThread and UploadCallback. The bean fields are set on the calling
     * thread, and only the grid refresh is posted to the UI thread.
     */
    final void updateImageProgress(UploadImgBean uploadImgBean, int uploadProgress, boolean is_upload) {
        uploadImgBean.setUpload_progress(uploadProgress);
        uploadImgBean.setIs_upload(is_upload);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    // Reset the shared ImageUploader state before closing.
    @Override
    public void finish() {
        ImageUploader.reset();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 and RESULT_OK are also what openAlbum's result lambda passes when it
        // calls this method directly. Each chosen path becomes a new bean with no upload flag set,
        // appended after the existing photos.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            for (int i = 0; i < AlbumResult.parseResult(data).size(); i++) {
                UploadImgBean uploadBean = new UploadImgBean();
                uploadBean.setImg_url(AlbumResult.parseResult(data).get(i));
                imageList.add(uploadBean);
            }
            imageAdapter.setImages(imageList);
        }
    }

    @Override
    public void onClick(View v) {
        // Validation must pass before the button is locked, so a failed check leaves the form
        // usable.
        if (v.getId() == submitButton.getId()) {
            // The submit button was clicked.
            if (validateInput()) {
                lockSubmit();
                uploadImages(imageList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_apply_repair_bak);
        initIntentData();
        // Type and level get "--" at index 0 because those spinners are disabled and only show
        // what the lookup selects; source keeps its own first entry as its placeholder.
        faultSources = getResources().getStringArray(R.array.fault_from_array_repair);
        alarmLevels = getResources().getStringArray(R.array.fault_level_array_repair);
        alarmTypes = getResources().getStringArray(R.array.fault_type_array_repair);
        alarmLevels[0] = "--";
        alarmTypes[0] = "--";

        initView();
        initAction();
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Keeps the screen blocked until the alarm name list arrives; loadFaultTypes closes the
        // dialog in onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        loadFaultTypes();
    }

    @Override
    public void removeImage(int position) {
        // Removes the photo at the adapter position and rebinds, so the grid and imageList stay in
        // the same order.
        imageList.remove(position);
        imageAdapter.setImages(imageList);
    }

    @Override
    public void onImageClick(int position, int addType) {
        // Only addType 200, the value passed to the adapter's constructor, opens the preview;
        // other values do nothing here.
        if (addType == 200) {
            // View an existing image.
            ArrayList<String> localImage = new ArrayList<>();
            for (UploadImgBean uploadImgBean : imageList) {
                localImage.add(uploadImgBean.getImg_url());
            }

            // Shows all current paths in a read-only gallery, opened at the tapped photo.
            Album.gallery(this)
                    .widget(Widget.newDarkBuilder(this)
                    .toolBarColor(ContextCompat.getColor(this, R.color.title_back_color))
                    .statusBarColor(ContextCompat.getColor(this, R.color.title_back_color)).build())
                    .currentPosition(position)
                    .checkable(false)
                    .checkedList(localImage)
                    .start();

        }
    }

    @Override
    public void openAlbum() {
        // The selection limit of 5 - imageList.size() keeps the total at five or fewer through
        // this picker. For example, with 3 photos already added, only 2 more can be picked.
        Album.album(this).multipleChoice()
                .onResult(files -> onActivityResult(100, RESULT_OK, AlbumResult.toIntent(files)))
                .widget(Widget.newDarkBuilder(this).toolBarColor(ContextCompat.getColor(this, R.color.title_back_color))
                .statusBarColor(ContextCompat.getColor(this, R.color.title_back_color)).build())
                .selectCount(5 - imageList.size())
                .columnCount(3)
                .camera(true)
                .start();
    }
}
