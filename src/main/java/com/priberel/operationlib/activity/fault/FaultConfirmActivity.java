/*
 * Lets a user confirm a fault by choosing a repair time, an optional repairman, an opinion and
 * reminder channels, then sending a confirmFault request. onCreate binds the views, reads the
 * fault and station details and the candidate repairmen from the intent, then initAction fills the
 * spinners and attaches listeners. The checkbox listener keeps remindTypes up to date.
 * submitConfirm validates the form, checks the user's button privilege and sends the request
 * either at once or after a dialog confirms that no repairman was chosen. The selected name, id,
 * repair time and opinion are kept in fields so that the dialog's callback can read them later.
 * The request callback shows a toast for the result, and on success it returns RESULT_OK and
 * finishes.
 */
package com.priberel.operationlib.activity.fault;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.JsonParseUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.FaultPeopleInfoPo;
import com.priberel.operationlib.dialog.DialogHelper;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.util.filter.CharInputFilter;
import com.elmelin.util.filter.LengthLimitFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FaultConfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private AppConfig permissionHelper;
    private String psId;
    private String psKey;
    private String faultCode;
    private String faultName;
    private String deviceName;
    private String faultTypeCode;
    /**
     * Taken from the "deal_man" extra. When it is null or empty the repairman spinner gets no
     * data, and submitConfirm then takes the no-repairman dialog path.
     */
    private ArrayList<FaultPeopleInfoPo> dealMen;

    private TextView confirmButton;
    private EditText opinionInput;
    private NiceSpinner dealManSpinner;
    private NiceSpinner repairTimeSpinner;
    private CheckBox smsCheck;
    private CheckBox emailCheck;
    private CheckBox appPushCheck;
    private LinearLayout remindMethodLayout;
    private RelativeLayout uploadImageLayout;

    /**
     * Maps each listed name to its user id. If two repairmen share a name, the later id overwrites
     * the earlier one, so both spinner entries resolve to the same id.
     */
    private HashMap<String, String> userIdByName = new HashMap<>();
    /**
     * Index 0 holds the "choose repairman" prompt, so each spinner index above 0 points straight
     * at the matching name here.
     */
    private List<String> dealManNames = new ArrayList<>();
    /**
     * Holds the codes of the checked reminder boxes ("2", "3", "4"). Because it is a HashSet, the
     * order in which buildRemindMethods joins them is not fixed.
     */
    private HashSet<String> remindTypes = new HashSet<>();

    /**
     * These four fields outlive submitConfirm because the dialog's onConfirm reads them after that
     * method has returned.
     */
    private String selectedUserName = null;
    private String repairTimeKey = null;
    private String opinion = null;
    private String selectedUserId = null;

    private void initAction() {
        if (!CollectionUtils.isEmpty(dealMen)) {
            setupDealMen(dealMen);
        }
        confirmButton.setOnClickListener(this);

        uploadImageLayout.setVisibility(View.GONE);
        // The opinion is capped at 300 characters here, compared with 1000 on the close screen.
        opinionInput.setFilters(new InputFilter[]{new LengthLimitFilter(this, 300), new CharInputFilter()});
        repairTimeSpinner.setMyColor(Color.BLACK);
        // A selection index of 0 is treated as "nothing chosen" and shown in grey. The listener
        // below switches the text to black for any real choice.
        if (repairTimeSpinner.getSelectedIndex() == 0) {
            repairTimeSpinner.setTextColor(getResources().getColor(R.color.grey_333));
        }
        repairTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    repairTimeSpinner.setTextColor(getResources().getColor(R.color.black));
                } else {
                    repairTimeSpinner.setTextColor(getResources().getColor(R.color.grey_333));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Posted to the view's queue, so the data is attached after initAction has returned and
        // after the listener above is in place.
        repairTimeSpinner.post(new Runnable() {
            @Override
            public void run() {
                repairTimeSpinner.attachDataSource(SungrowConstants.DEVICE_REPAIR_TIME.getValueList());
            }
        });

        smsCheck.setOnCheckedChangeListener(this);
        emailCheck.setOnCheckedChangeListener(this);
        appPushCheck.setOnCheckedChangeListener(this);
    }

    private void initView() {
        dealManSpinner = (NiceSpinner) findViewById(R.id.spDealMan);
        opinionInput = (EditText) findViewById(R.id.etOpinion);
        confirmButton = (TextView) findViewById(R.id.tvConfirm);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.rlUploadImage);
        repairTimeSpinner = (NiceSpinner) findViewById(R.id.nspRepairTime);
        smsCheck = (CheckBox) findViewById(R.id.sms_check);
        emailCheck = (CheckBox) findViewById(R.id.email_check);
        appPushCheck = (CheckBox) findViewById(R.id.app_push_check);
        remindMethodLayout = (LinearLayout) findViewById(R.id.remind_method);
    }

    private void showSubmittingState() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        opinionInput.setEnabled(false);
        opinionInput.setAlpha(0.5f);
        confirmButton.setBackgroundColor(getResources().getColor(R.color.grey));
        confirmButton.setEnabled(false);
        confirmButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_CONFIRMING));
    }

    private void restoreSubmitState() {
        opinionInput.setEnabled(true);
        opinionInput.setAlpha(1);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.opera_bg_textview_commit));
        confirmButton.setEnabled(true);
        confirmButton.setText(R.string.I18N_COMMON_CLICK_CONFIRM_BTN);
        cancelProgressDialog();
    }

    /**
     * The checks run in order: repair time chosen, then opinion not empty, then button privilege,
     * then repairman chosen. The first check that fails shows a toast and stops.
     */
    private void submitConfirm() {
        if (repairTimeSpinner.getSelectedIndex() > 0) {
            // The key is taken from the constants list at the same index as the spinner selection,
            // so this lookup and the list attached in initAction must stay in the same order.
            repairTimeKey = SungrowConstants.DEVICE_REPAIR_TIME.get(repairTimeSpinner.getSelectedIndex()).getKey();
            // 不为空就加请求，为空就不加
            opinion = String.valueOf(opinionInput.getText());
            if (!StringUtils.isNotEmpty(opinion)) {
                ToastUtil.showShort(R.string.I18N_COMMON_NO_ADVICE_FAULT);
            } else {
                ArrayMap<String, String> confirmCode = new ArrayMap<>();
                confirmCode.put("menu_code", "200202107707");
                ArrayList<HashMap<String, String>> privilegeList = JsonParseUtils.parseMapList(permissionHelper.getString("button_pri"));
                if (privilegeList.contains(confirmCode)) {
                    // When a repairman is chosen, the request goes out at once, using the name
                    // from dealManNames and the id looked up in userIdByName.
                    if (dealManSpinner.getSelectedIndex() > 0) {
                        selectedUserName = dealManNames.get(dealManSpinner.getSelectedIndex());
                        selectedUserId = userIdByName.get(selectedUserName);
                        showSubmittingState();
                        confirmFault(selectedUserName, repairTimeKey, opinion, selectedUserId);
                    } else {
                        // 未选维修人员时不带上之前选过的人员
                        selectedUserName = null;
                        selectedUserId = null;
                        // When the dialog is confirmed, the fault is sent with a null user name
                        // and id. When it is cancelled, nothing is sent and the form stays
                        // editable.
                        DialogHelper.showConfirmDialog(this,
                                ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                                ResourceUtils.getString(R.string.I18N_COMMON_MAINTENANCE_STAFF_NOT_SELECTED_TIPS),
                                ResourceUtils.getString(R.string.I18N_COMMON_CREATE_ORDER_TO_BE_SENT),
                                new DialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        showSubmittingState();
                                        confirmFault(selectedUserName, repairTimeKey, opinion, selectedUserId);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                } else {
                    cancelProgressDialog();
                    // 当前用户无权限，不能 执行此操作 。
                    ToastUtil.showShort(R.string.I18N_COMMON_NO_PERMISSION_FAULT);
                }
            }
        } else {
            ToastUtil.showShort(R.string.I18N_COMMON_SELECT_REPAIR_TIME);
        }
    }

    /**
     * Always starts with "1", then adds a comma and each checked code. For example, SMS and email
     * checked gives "1,2,3" or "1,3,2"; nothing checked gives just "1".
     */
    private String buildRemindMethods() {
        StringBuilder result = new StringBuilder("1");
        for (String remindType : remindTypes) {
            result.append(",").append(remindType);
        }
        return result.toString();
    }

    /**
     * Sends the station, fault and device values from the intent together with the chosen
     * repairman, and the current user's id and name as the operator.
     */
    private void confirmFault(String userName, String repairTimeName, String opinion, String userId) {
        addToHttpCallList(HttpRequest.confirmFault(psId, psKey, faultCode, faultName, deviceName, userId, userName,
                BaseApplication.getCurrentUser().getUser_id(), BaseApplication.getCurrentUser().getUser_name(), opinion,
                faultTypeCode, buildRemindMethods(), repairTimeName, new HttpGlobalHandlerCallback<String>() {
                    @Override
                    public void onSuccess(JsonResults<String> results) {
                        // When result_code is "1", the result_data decides the toast: "1" means
                        // success, "2" shows FAULT_IS_CONFIRMED, "3" shows FAULT_CLOSED, and
                        // anything else shows the failure toast.
                        if ("1".equals(results.getResult_code())) {
                            String resultData = results.getResult_data();
                            if ("1".equals(resultData)) {
                                ToastUtil.showLong(R.string.I18N_COMMON_HANDLE_SUCCESSFUL);
                                setResult(RESULT_OK);
                                finish();
                            } else if ("2".equals(resultData)) {
                                ToastUtil.showLong(R.string.I18N_COMMON_FAULT_IS_CONFIRMED);
                            } else if ("3".equals(resultData)) {
                                ToastUtil.showLong(R.string.I18N_COMMON_FAULT_CLOSED);
                            } else if ("0".equals(resultData)) {
                                ToastUtil.showLong(R.string.I18N_COMMON_FAIL_CONFIRM_BTN);
                            } else {
                                ToastUtil.showLong(R.string.I18N_COMMON_FAIL_CONFIRM_BTN);
                            }
                        } else {
                            // For any other result_code, the server's message is shown when it is
                            // not empty; otherwise the generic failure toast is shown.
                            if (StringUtils.isNotEmpty(results.getResult_msg())) {
                                ToastUtil.showMessage(results.getResult_msg());
                            } else {
                                ToastUtil.showLong(R.string.I18N_COMMON_FAIL_CONFIRM_BTN);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        // Unlocks the form after showSubmittingState, whether the request is sent
                        // directly or through the dialog path.
                        restoreSubmitState();
                    }
                }));
    }

    private void readIntentExtras() {
        psId = getIntent().getStringExtra("ps_id");
        psKey = getIntent().getStringExtra("ps_key");
        faultCode = getIntent().getStringExtra("fault_code");
        faultName = getIntent().getStringExtra("fault_name");
        deviceName = getIntent().getStringExtra("device_name");
        faultTypeCode = getIntent().getStringExtra("fault_type_code");
        // Unchecked cast from the serializable extra; it gives null when the extra is absent.
        dealMen = (ArrayList<FaultPeopleInfoPo>) getIntent().getSerializableExtra("deal_man");
    }

    /**
     * Entries that lack a user name or a user id are skipped, so every name listed after the
     * prompt has an id in userIdByName.
     */
    private void setupDealMen(List<FaultPeopleInfoPo> dealMen) {
        if (CollectionUtils.isNotEmpty(dealMen)) {
            dealManNames.add(ResourceUtils.getString(R.string.I18N_COMMON_SP_CHOOSE_REPAIRMAN));
            for (int i = 0; i < dealMen.size(); i++) {
                if (StringUtils.isNotEmpty(dealMen.get(i).getUser_name())
                        && StringUtils.isNotEmpty(dealMen.get(i).getUser_id())) {
                    userIdByName.put(dealMen.get(i).getUser_name(), dealMen.get(i).getUser_id());
                    dealManNames.add(dealMen.get(i).getUser_name());
                }
            }

            dealManSpinner.setMyColor(Color.BLACK);
            if (dealManSpinner.getSelectedIndex() == 0) {
                dealManSpinner.setTextColor(getResources().getColor(R.color.grey_333));
            }
            dealManSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a real repairman shows the reminder section. The SMS and email
                    // boxes appear only when their feature switch is on, and each switch defaults
                    // to off. Both branches make smsCheck's parent row visible.
                    if (position > 0) {
                        dealManSpinner.setTextColor(getResources().getColor(R.color.black));
                        remindMethodLayout.setVisibility(View.VISIBLE);
                        if (FeatureSwitch.isEnabled("200202107710", false)) {
                            ((View) smsCheck.getParent()).setVisibility(View.VISIBLE);
                            smsCheck.setVisibility(View.VISIBLE);
                        }
                        if (FeatureSwitch.isEnabled("200202107711", false)) {
                            ((View) smsCheck.getParent()).setVisibility(View.VISIBLE);
                            emailCheck.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dealManSpinner.setTextColor(getResources().getColor(R.color.grey_333));
                        // Going back to the prompt hides the reminder section, but boxes that are
                        // already checked stay in remindTypes and are still sent.
                        remindMethodLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            dealManSpinner.attachDataSource(dealManNames);
        }
    }

    /**
     * Checking a box adds its code and unchecking it removes that code. For example, checking SMS
     * gives {"2"}, then checking email gives {"2","3"}, then unchecking SMS leaves {"3"}.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String smsInfo = "";
        String emailInfo = "";
        String appInfo = "";
        if (isChecked) {
            if (buttonView.getId() == smsCheck.getId()) {
                smsInfo = "2";
            }
            if (buttonView.getId() == emailCheck.getId()) {
                emailInfo = "3";
            } else if (buttonView.getId() == appPushCheck.getId()) {
                appInfo = "4";
            }
        } else {
            if (buttonView.getId() == smsCheck.getId()) {
                remindTypes.remove("2");
            }
            if (buttonView.getId() == emailCheck.getId()) {
                remindTypes.remove("3");
            } else if (buttonView.getId() == appPushCheck.getId()) {
                remindTypes.remove("4");
            }
        }
        if (!TextUtils.isEmpty(smsInfo)) {
            remindTypes.add(smsInfo);
        }
        if (!TextUtils.isEmpty(emailInfo)) {
            remindTypes.add(emailInfo);
        }
        if (!TextUtils.isEmpty(appInfo)) {
            remindTypes.add(appInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar's left icon navigates back, and tvConfirm starts the submit checks.
        if (R.id.iv_toolbar_left == v.getId()) {
            onBackPressed();
        } else if (R.id.tvConfirm == v.getId()) {
            submitConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_fault_confirm);
        permissionHelper = AppConfig.getInstance(this);
        // initView must run before initAction, which uses the views. readIntentExtras must also
        // run before initAction, because setupDealMen needs dealMen.
        initView();
        readIntentExtras();
        initAction();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
