/*
 * Android screen for editing a plant's total installed power and, when the plant has devices, each
 * device's user installed power. On create it reads the plant id and stored total from the intent,
 * requests the device list, builds the list adapter, and sums the devices' installed and rated
 * powers. A text watcher reruns three validators on the total field and enables the confirm menu
 * item only when the adapter reports valid rows and the text is valid. Confirm checks that every
 * device value is filled, multiplies the total by 1000, uploads it with the device list, and
 * returns result code 17 on success.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.InstallPowerPo;
import com.priberel.libhomeplus.bean.InstallPowerVO;
import com.priberel.libhomeplus.util.MaxLengthFilter;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exedittext.validator.InputValidator;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 中国区装机容量设置 Page
 */

@Route(path = "/homeplus/ChinaInstallPowerSettingActivity")
public class ChinaInstallPowerSettingActivity extends HomePlusBaseTitleActivity implements Toolbar.OnMenuItemClickListener {
    private RecyclerView recyclerView;
    private ConfigPlantTableItemView powerEditView;
    private MenuItem confirmMenuItem;
    /**
     * Set from the adapter's onValidChanged, or set to true when the device list comes back empty;
     * the text watcher combines it with the field's own input check.
     */
    private boolean canConfirm = false;
    private ChinaInstallPowerListAdapter adapter;
    private String formattedInstalledPower;
    /**
     * Formatted copy of the field text with pattern ##0.###; cleared when the field is emptied,
     * and it is the value uploaded on confirm.
     */
    private String totalInstallPower = "";

    //保存后，对应的总装机容量 及 用户单独设置的值
    private String installedPowerSum = "";
    /**
     * Raw total from the intent, never reformatted, so hasPowerChanged compares the field against
     * what the screen opened with.
     */
    private String originalTotalPower = "";
    /**
     * Snapshot of each device's user installed power taken when the list loads; hasPowerChanged
     * compares it position by position with the adapter's list.
     */
    private List<String> userInstalledPowers = new ArrayList<>();
    //用于装机容量和额定功率提示的逻辑
    private double ratedPowerSum = 0d;

    private String psId;
    //是否用于保存。-1表示默认值，没有值，
    private int saveState = -1;

    @Override
    protected int getRootView() {
        return R.layout.activity_china_install_power_setting;
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation only when the first validation failed and device values were
        // loaded; otherwise it closes normally.
        if (saveState == 1 && !CollectionUtils.isEmpty(userInstalledPowers)) {
            // Both dialogs finish only on a positive answer; they differ in title, chosen by
            // whether the total or any device value differs from the loaded state.
            if (hasPowerChanged()) {
                new CommonDialog.Builder(this).setTitle(ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_SAVE))
                        .setCancelable(false)
                        .setPositiveColor(getResources().getColor(R.color.brand_color))
                        .setNegativeColor(getResources().getColor(R.color.negative_color))
                        .setOnConfirmListener((dialog, yes) -> {
                            if (yes) {
                                finish();
                            }
                        }).show();
            } else {
                new CommonDialog.Builder(this).setTitle(ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_QUIT))
                        .setCancelable(false)
                        .setPositiveColor(getResources().getColor(R.color.brand_color))
                        .setNegativeColor(getResources().getColor(R.color.negative_color))
                        .setOnConfirmListener((dialog, yes) -> {
                            if (yes) {
                                finish();
                            }
                        }).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The first item of the inflated menu is taken as the confirm action and starts disabled
        // until text and adapter state allow it.
        getMenuInflater().inflate(R.menu.homeplus_menu_comfirm, menu);
        confirmMenuItem = menu.getItem(0);
        confirmMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            submitInstallPower();
            return true;
        }

        return false;
    }

    private void initAction() {
        // Input is limited to three decimals and eleven characters.
        powerEditView.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(3), new MaxLengthFilter(11)});
        // ensure installed power is non-zero and has at most 3 decimals
        powerEditView.getEditText().addValidator(new InputValidator(ResourceUtils.getString(R.string.I18N_COMMON_DESIGN_CAPACITY_RULE_CONDITION)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean emptyAllowed) {
                String powerText = s.toString().trim();
                // Non-numeric text passes this validator; only the exact text "0" or more than
                // three decimals fail.
                if (StringUtils.isNumeric(powerText)) {
                    if (TextUtils.equals("0", powerText)) {
                        return false;
                    }
                    if (ResourceUtils.getDecimalCount(powerText, ResourceUtils.getMaxDecimalDigits()) > 3) {
                        return false;
                    }
                }

                return true;
            }
        });

        // ensure installed power is within 50%-150% of rated power sum
        powerEditView.getEditText().addValidator(new InputValidator(ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_ENSURE_TIP)) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean emptyAllowed) {
                String text = s.toString().trim();
                double installedPower = 0;
                if (!TextUtils.isEmpty(text) && StringUtils.isNumeric(text)) {
                    // The entered total is scaled by 1000, the same factor used on upload, before
                    // comparing with the rated sum; for example 10 becomes 10000, and with
                    // ratedPowerSum 8000 the allowed range is 4000 to 12000, so it passes.
                    installedPower = Double.parseDouble(ResourceUtils.removeThousandSeparator(text)) * 1000;
                }
                boolean powerValid = ratedPowerSum > 0 && !TextUtils.isEmpty(text)
                        && (installedPower <= (ratedPowerSum * 1.5))
                        && (installedPower >= (ratedPowerSum * 0.5));

                // Any device row with an empty user power makes the total invalid here, even when
                // it is in range.
                powerValid = powerValid && !(adapter != null && adapter.hasEmptyUserPower());
                // without any saved device powers there is nothing to check
                if (userInstalledPowers == null || userInstalledPowers.isEmpty()) {
                    powerValid = true;
                }
                // Only the first validation outcome is recorded, so later edits never change which
                // back behavior applies.
                if (saveState == -1) {
                    saveState = powerValid ? 0 : 1;
                }

                return powerValid;
            }
        });

        // ensure equivalent sum matches with sum of customer installed power
        powerEditView.getEditText().addValidator(new InputValidator(ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_UNEQUAL, ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR) + ResourceUtils.getString(R.string.I18N_COMMON_DIVIDER) + ResourceUtils.getString(R.string.I18N_COMMON_PLANT_PR))) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean emptyAllowed) {
                // any of values is empty means it is valid
                String power = s.toString().trim();
                if (TextUtils.isEmpty(installedPowerSum) || TextUtils.isEmpty(power)) {
                    return true;
                }

                // installedPowerSum comes from collectInstalledPowers or the adapter's
                // onPowerChanged; both strings are parsed after removing thousand separators, so
                // "1,500" and "1500.0" compare equal.
                double sum = Double.parseDouble(ResourceUtils.removeThousandSeparator(installedPowerSum));
                double total = Double.parseDouble(ResourceUtils.removeThousandSeparator(power));
                return sum == total;
            }
        });

        powerEditView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field clears the stored total and keeps confirm disabled regardless of
                // canConfirm.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    totalInstallPower = "";
                    if (confirmMenuItem != null) confirmMenuItem.setEnabled(false);
                } else {
                    String text = editable.toString();
                    if (confirmMenuItem != null) {
                        if (StringUtils.isValidInput(text)) {
                            confirmMenuItem.setEnabled(canConfirm);
                        } else {
                            confirmMenuItem.setEnabled(false);
                        }
                    }
                    // The stored total is reformatted on every change so the upload uses at most
                    // three decimals.
                    totalInstallPower = NumberFormatUtils.formatNumber(text, "##0.###");
                }

                // Validating on each change shows the matching error and, on the first run, fixes
                // saveState.
                powerEditView.getEditText().validate();
            }
        });
    }


    private void initData() {

        psId = getIntent().getStringExtra("ps_id");

        // Both fields take the same extra; only totalInstallPower is reformatted,
        // originalTotalPower stays raw.
        totalInstallPower = originalTotalPower = getIntent().getStringExtra("total_install_power");
        if (!TextUtils.isEmpty(totalInstallPower)) {
            totalInstallPower = NumberFormatUtils.formatNumber(totalInstallPower, "##0.###");
        }
        // The dialog is dismissed in onFinish below.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
        HttpRequest.getDevInstalledPowerByPsId(psId, new HttpGlobalHandlerCallback<InstallPowerVO>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(JsonResults<InstallPowerVO> response) {
                if ("1".equals(response.getResult_code())) {
                    List<InstallPowerPo> list = response.getResult_data().getPageList();

                    // With no devices, confirm depends only on the total text being valid.
                    if (!CollectionUtils.isEmpty(list)) {

                        // The adapter is built before the sums are collected;
                        // collectInstalledPowers then resets installedPowerSum and recomputes it
                        // from the list.
                        setupAdapter(list);
                        collectInstalledPowers(list);

                    } else {
                        canConfirm = true;
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Setting the text fires afterTextChanged, so the validators run against the sums
                // collected in onSuccess.
                powerEditView.getEditText().setText(totalInstallPower);
                cancelProgressDialog();
            }
        }).execute(this);

    }

    private void setupAdapter(List<InstallPowerPo> list) {
        // The plant type extra from start is passed through to the adapter.
        adapter = new ChinaInstallPowerListAdapter(list, getIntent().getStringExtra("ps_type"));
        adapter.setValidateListener(new ChinaInstallPowerListAdapter.ValidateListener() {
            @Override
            public void onPowerChanged(String power) {
                installedPowerSum = power;
                // A non-empty sum other than "0" is copied into the total field, which reruns the
                // watcher and validators; otherwise both the sum and the field are cleared, so the
                // equality validator passes.
                if (!TextUtils.isEmpty(power) && !"0".equals(power)) {
                    powerEditView.getEditText().setText(power);

                } else {
                    installedPowerSum = "";
                    powerEditView.getEditText().setText("");
                }
            }

            @Override
            public void onValidChanged(boolean valid) {
                // The confirm item is enabled only when the adapter reports valid rows and the
                // total text is valid.
                canConfirm = valid;
                confirmMenuItem.setEnabled(canConfirm && StringUtils.isValidInput(powerEditView.getEditText().getText().toString()));
            }

        });

        recyclerView.setAdapter(adapter);

    }

    private void collectInstalledPowers(List<InstallPowerPo> list) {
        userInstalledPowers.clear();
        // This local shadows the field of the same name, so the field keeps the formatted intent
        // value.
        double totalInstallPower = 0;
        double totalRatedPower = 0;
        for (InstallPowerPo power : list) {
            userInstalledPowers.add(power.getUserInstalledPower());
            // Non-numeric values are skipped; for example installed "1,000" and "500" give 1500
            // and installedPowerSum "1500", and rated "3" and "4" give ratedPowerSum 7.
            if (StringUtils.isNumeric(power.getInstalledPowerNum())) {
                totalInstallPower += Double.parseDouble(ResourceUtils.removeThousandSeparator(power.getInstalledPowerNum()));
            }

            if (StringUtils.isNumeric(power.getRated_power())) {
                totalRatedPower += Double.parseDouble(ResourceUtils.removeThousandSeparator(power.getRated_power()));
            }
        }
        installedPowerSum = "";
        // A zero installed sum leaves installedPowerSum empty, so the equality validator always
        // passes.
        if (totalInstallPower > 0) {
            installedPowerSum = formattedInstalledPower = NumberFormatUtils.formatNumber(totalInstallPower, "##0.###");
        }
        ratedPowerSum = totalRatedPower;

    }

    private void initView() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SET_DESIGN_CAPACITY));
        mToolbar.setOnMenuItemClickListener(this);

        recyclerView = findViewById(R.id.rv_power_list);
        powerEditView = findViewById(R.id.data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.color_d1d1d1), 1);
        // The divider is also drawn below the last row.
        dividerDecoration.setDrawLastDivider(true);
        recyclerView.addItemDecoration(dividerDecoration);

        // initAction attaches filters and validators to powerEditView, so it must run after the
        // views are found.
        initAction();


    }

    /**
     * 若任何一个用户装机容量为空，则提示不能为空
     *
     * @return 全部已填写时返回 true
     */
    private boolean validateInstalledPowers() {
        // Without an adapter nothing is checked and true is returned; only the first empty row
        // produces a toast.
        if (adapter != null && adapter.getPowerList() != null) {
            for (InstallPowerPo powerPo : adapter.getPowerList()) {
                if (TextUtils.isEmpty(powerPo.getUserInstalledPower())) {
                    ToastUtil.showToast(R.string.I18N_COMMON_NO_BLANK_INSTALL);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasPowerChanged() {
        // Called only from onBackPressed when userInstalledPowers is non-empty, which happens only
        // after setupAdapter has created the adapter.
        List<InstallPowerPo> list = adapter.getPowerList();

        if (list != null && userInstalledPowers != null) {
            String inputSum = powerEditView.getEditText().getText() != null ? powerEditView.getEditText().getText().toString() : "";
            // Non-numeric text maps to -1, so two non-numeric values count as unchanged.
            double sum = StringUtils.isNumeric(inputSum) ? Double.parseDouble(ResourceUtils.removeThousandSeparator(inputSum)) : -1;

            double totalOld = StringUtils.isNumeric(originalTotalPower) ? Double.parseDouble(ResourceUtils.removeThousandSeparator(originalTotalPower)) : -1;

            // The total is compared first; a differing total returns true without checking
            // devices.
            if (totalOld != sum) {
                return true;
            }

            // Each row's current user power is compared with the snapshot entry at the same index.
            for (int i = 0; i < list.size(); i++) {
                InstallPowerPo powerPo = list.get(i);
                double oldPower = StringUtils.isNumeric(powerPo.getUserInstalledPower()) ? Double.parseDouble(ResourceUtils.removeThousandSeparator(powerPo.getUserInstalledPower())) : -1;
                double newPower = StringUtils.isNumeric(userInstalledPowers.get(i)) ? Double.parseDouble(ResourceUtils.removeThousandSeparator(userInstalledPowers.get(i))) : -1;
                if (oldPower != newPower) {
                    return true;
                }
            }
        }

        return false;
    }

    private void submitInstallPower() {
        // Upload is blocked while any device value is empty; the validators on the total field are
        // not rechecked here.
        if (!validateInstalledPowers()) {
            return;
        }

        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_DATA_UPLOADING));

        // The total is converted to the larger unit before it is sent. The converted value is
        // kept apart from totalInstallPower, so a retried upload sends the same amount.
        String uploadPower = totalInstallPower;
        if (!TextUtils.isEmpty(totalInstallPower)) {
            String power = ResourceUtils.removeThousandSeparator(totalInstallPower);
            // For example "1,234.5" has its separator removed and becomes 1234.5 times 1000.
            uploadPower = NumberFormatUtils.multiply(power, 1000);
        }

        List<InstallPowerPo> list = new ArrayList<>();
        // With no adapter an empty device list is uploaded with the total.
        if (adapter != null && adapter.getPowerList() != null) {
            list = adapter.getPowerList();
        }

        HttpRequest.updateDevInstalledPower(psId, list, uploadPower, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> response) {
                // The dialog is cancelled here and again in onFinish.
                cancelProgressDialog();
                if ("1".equals(response.getResult_code())) {
                    HashMap<String, String> resultData = response.getResult_data();
                    // Success needs both the outer result code and the code inside the result data
                    // to be "1".
                    if ("1".equals(resultData.get("code"))) {
                        ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS);

                        KeyboardUtils.hideKeyboard(ChinaInstallPowerSettingActivity.this);
                        // The caller gets the field text as entered under "power_show" with result
                        // code 17, and a "refresh" string is posted on the default event bus.
                        getIntent().putExtra("power_show", powerEditView.getEditText().getText());
                        setResult(17, getIntent());
                        EventBus.getDefault().post("refresh");
                        finish();
                        return;
                    }
                }
                // Any other response shows a failure toast and keeps the screen open for another
                // try.
                ToastUtil.showToast(R.string.I18N_COMMON_INFO_UPDATE_FAIL);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

        }).execute(this);

    }

    /**
     * Starts the screen for result with request code 1; the three extras are the ones read in
     * initData and setupAdapter.
     */
    public static void start(Activity activity, String psId, String psType, String totalInstallPower) {
        Intent intent = new Intent(activity, ChinaInstallPowerSettingActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_type", psType);
        intent.putExtra("total_install_power", totalInstallPower);
        activity.startActivityForResult(intent, 1);
    }


}
