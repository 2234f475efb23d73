/*
 * Collects the plant owner's name, phone number with country dial code, and email on one page of a
 * ViewPager. It writes them back to the shared plant object held by the host PlantApplyActivity.
 * onCreate takes the activity and plant, and onCreateView binds the views and listeners. loadData
 * then sets default values and calls onVisible, which copies stored plant values into the fields,
 * and onInVisible saves the fields back. isAllowChange gates page switches through checkAllInputs,
 * and submitOwnerInfo may ask the server about the contact before moving to step 3. Plant types
 * "3", "7" and "1", and an owner who did not create the plant, hide the phone and email fields and
 * skip their checks.
 */
package com.priberel.operationlib.fragment.plantaccess;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.net.ApiVersion;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.NameInputFilter;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OwnerInfoFragment extends BaseViewPagerFragment implements View.OnClickListener {

    private View rootView;
    private PlantApplyActivity activity;
    private Context context;

    private EditText userNameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    private ImageView emailStatusIcon;
    private ImageView phoneStatusIcon;
    private TextView emailTitleView;
    private TextView phoneTitleView;
    private TextView userNameCountView;
    private TextView emailCountView;
    private RelativeLayout emailTipLayout;
    private TextView emailDuplicateTipView;
    private TextView phoneCountView;
    private RelativeLayout phoneTipLayout;
    private TextView emailTipView;
    private TextView phoneTipView;

    private TextView areaCodeView;
    private OptionsPickerView<CountryPo> countryPicker;
    private List<CountryPo> countryList;
    private CountryPo selectedCountry;
    private Power2CloudPo plantInfo;
    /**
     * When true, validateEmail accepts an empty email field; when false, an empty field shows a
     * toast and fails.
     */
    private boolean allowEmptyEmail = true;
    /**
     * Used both as the phone input's length filter and as the counter's denominator; validatePhone
     * checks its own fixed range of 6 to 20.
     */
    private int maxPhoneLength = 20;
    /**
     * Set in onVisible from the stored plant (empty when absent); submitOwnerInfo compares the
     * trimmed inputs against this and originalEmail to decide whether the server check is needed.
     */
    private String originalPhone = "";
    private String originalEmail = "";
    private String pendingText;

    /**
     * Relies on initView having bound every view it touches, so it must run after initView.
     */
    private void initAction() {
        areaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built once, on the first tap, over countryList as initData left
                // it, and is reused after that.
                if (countryPicker == null) {
                    showCountryPicker();
                }
                countryPicker.show();
            }
        });

        // Wraps any focus listener already set on the name field so that it still runs; the
        // character counter is visible only while the field has focus.
        final View.OnFocusChangeListener originalListener = userNameInput.getOnFocusChangeListener();
        userNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (originalListener != null) {
                    originalListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    userNameCountView.setVisibility(View.VISIBLE);
                } else {
                    userNameCountView.setVisibility(View.GONE);
                }
            }
        });

        /*监听文本变化,显示文本长度*/
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters against the 20-character LengthFilter set in initView,
                // for example "  abc " shows "3/20".
                userNameCountView.setText(String.format(Locale.US, "%d/%d", s.toString().trim().length(), 20));
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates the current text when focus arrives, so the tip matches a value that
                // was set without focus.
                if (hasFocus) {
                    phoneTipLayout.setVisibility(View.VISIBLE);
                    checkPhoneInput(phoneInput.getText());
                } else {
                    phoneTipLayout.setVisibility(View.GONE);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set in code, as onVisible does while the field is unfocused, also fires
                // this watcher; returning here keeps server values and their flag untouched.
                if (!phoneInput.hasFocus()) {
                    return;
                }

                //如果是服务器来的数据，需要清空
                if (plantInfo.isTelFormServer()) {
                    plantInfo.setTelFormServer(false);
                    phoneInput.setText("");
                }
                checkPhoneInput(s);
            }
        });

        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailTipLayout.setVisibility(View.VISIBLE);
                    checkEmailInput(emailInput.getText());

                } else {
                    emailTipLayout.setVisibility(View.GONE);
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!emailInput.hasFocus()) {
                    return;
                }

                //如果是服务器来的数据，需要清空
                if (plantInfo.isEmailFormServer()) {
                    plantInfo.setEmailFormServer(false);
                    emailInput.setText("");
                }
                checkEmailInput(s);
            }
        });
    }

    private void initData() {
        // Prefills the name with the device serial; any exception is swallowed so the country
        // setup below still runs.
        try {
            String sn = activity.getDeviceSn();
            userNameInput.setText(sn);
            userNameInput.setSelection(sn.length());
        } catch (Exception e) {
        }

        // Filters the country list only once per fragment instance. The loop walks downward so
        // each removal never shifts an index still to be visited, and it stops before index 0, so
        // the first entry stays even if it has no code or no SMS support.
        if (countryList == null) {
            countryList = BaseApplication.getInstance().getCountryList();
            //倒序删除，第0项不删除
            for (int i = countryList.size() - 1; i > 0; i--) {
                if (TextUtils.isEmpty(countryList.get(i).getNationCode()) || countryList.get(i).getIsSupportSendSms() == 0) {
                    countryList.remove(i);
                }
            }
        }

        // An existing plant looks up its stored dial code; a new plant takes the first country and
        // writes its code into the plant right away.
        if (!activity.isNewPlant()) {
            selectCountryByCode();
        } else {
            selectedCountry = countryList.get(0);
            plantInfo.setUser_tel_nation_code(selectedCountry.getNationCode());
            areaCodeView.setText(selectedCountry.getNationCodeForView());
        }
    }

    private void initView() {
        phoneTitleView = (TextView) rootView.findViewById(R.id.tv_phone_title);
        emailTitleView = (TextView) rootView.findViewById(R.id.tv_email_title);
        userNameInput = (EditText) rootView.findViewById(R.id.et_user_name);
        phoneInput = (EditText) rootView.findViewById(R.id.et_user_phone);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_email);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone);
        emailInput = (EditText) rootView.findViewById(R.id.et_email_address);
        areaCodeView = (TextView) rootView.findViewById(R.id.tv_area_code);
        phoneStatusIcon = (ImageView) rootView.findViewById(R.id.iv_phone_status);
        emailStatusIcon = (ImageView) rootView.findViewById(R.id.iv_email_status);
        userNameCountView = (TextView) rootView.findViewById(R.id.tv_user_name_count);
        phoneCountView = (TextView) rootView.findViewById(R.id.tv_phone_count);
        emailCountView = (TextView) rootView.findViewById(R.id.tv_email_count);
        emailTipView = rootView.findViewById(R.id.tv_email_tip);
        phoneTipView = rootView.findViewById(R.id.tv_phone_tip);
        emailTipLayout = rootView.findViewById(R.id.rl_email_tip);
        phoneTipLayout = rootView.findViewById(R.id.rl_phone_tip);
        emailDuplicateTipView = rootView.findViewById(R.id.tv_email_duplicate_tip);

        // All tips start hidden; the focus listeners and showEmailDuplicateTip reveal them later.
        phoneTipLayout.setVisibility(View.GONE);
        emailTipLayout.setVisibility(View.GONE);
        emailDuplicateTipView.setVisibility(View.GONE);

        userNameInput.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(20)});
    }

    /**
     * The tip stays hidden for empty text, a valid address, or a server-supplied email. The
     * counter always reads against 100, for example "7/100".
     */
    private void checkEmailInput(Editable s) {
        if (s.toString().trim().length() == 0 || StringUtils.isEmail(emailInput.getText().toString().trim()) || plantInfo.isEmailFormServer()) {
            emailTipView.setVisibility(View.GONE);
        } else {
            emailTipView.setText(ResourceUtils.getStringByKey("I18N_COMMON_INCORRECT_MAIL_BOX"));
            emailTipView.setVisibility(View.VISIBLE);
        }
        emailCountView.setText(String.format(Locale.US, "%d/100", s.toString().trim().length()));
    }

    private void checkPhoneInput(Editable s) {
        phoneCountView.setText(String.format(Locale.US, "%d/%d", s.toString().trim().length(), maxPhoneLength));
        // The tip appears only for 1 to 5 trimmed characters, for example "12345" shows it while
        // "" and "123456" hide it.
        if (s.toString().trim().length() == 0 || s.toString().trim().length() >= 6) {
            phoneTipView.setVisibility(View.GONE);
        } else {
            phoneTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查手机和邮箱是否有输入
     */
    private boolean checkPhoneOrEmailFilled() {
        // Either field alone is enough; only when both are blank after trimming is the toast shown
        // and false returned.
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim()) && TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            ToastUtil.showText(getString(R.string.I18N_COMMON_PHONE_NUMBER_EMAIL_ADDRESS_AT_LEAST_ONE));
            return false;
        } else {
            return true;
        }
    }

    public void setPendingText(String text) {
        pendingText = text;
    }

    /**
     * Shows or hides the localized duplicate-email hint under the email field.
     */
    public void showEmailDuplicateTip(boolean show) {
        if (show) {
            emailDuplicateTipView.setVisibility(View.VISIBLE);
            emailDuplicateTipView.setText(ResourceUtils.getStringByKey("I18N_COMMON_ENTER_OWNER_MAIL"));
        } else {
            emailDuplicateTipView.setVisibility(View.GONE);
        }
    }

    private void showCountryPicker() {
        countryPicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same countryList given to setPicker, so that list must not
                // be reordered after the picker is built.
                selectedCountry = countryList.get(options1);
                areaCodeView.setText(selectedCountry.getNationCodeForView());
                plantInfo.setUser_tel_nation_code(selectedCountry.getNationCode());
            }
        }).setSubmitText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)).setSubmitColor(Color.parseColor("#2096fa"))
                .setTitleText(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT_COUNTRY))
                .setTitleSize(13).setTitleColor(Color.parseColor("#999999"))
                .setTitleBgColor(Color.WHITE).setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE))
                .setCancelColor(Color.parseColor("#2096fa"))
                .setTextColorCenter(Color.parseColor("#2096fa"))
                .isDialog(false)
                .build();

        countryPicker.setPicker(countryList);
    }

    /**
     * Re-enables the contact fields and hides the status icons on every call. It then hides both
     * contact layouts for plant types "3", "7" and "1" or an owner who is not the creator.
     * Otherwise it shows them and replaces the phone input's filters with a maxPhoneLength limit.
     */
    private void setupContactFields(Power2CloudPo plant) {
        phoneStatusIcon.setVisibility(View.GONE);
        phoneTitleView.setEnabled(true);
        phoneInput.setEnabled(true);
        areaCodeView.setEnabled(true);
        phoneInput.setHint(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_ENTER_USER));
        emailStatusIcon.setVisibility(View.GONE);
        emailTitleView.setEnabled(true);
        emailInput.setEnabled(true);
        emailInput.setHint(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_ENTER_EMAIL));
        if ("3".equals(plant.getPs_type())
                || "7".equals(plant.getPs_type())
                || "1".equals(plant.getPs_type())
                || (TextUtils.equals("1", plant.getIs_ps_owner()) && TextUtils.equals("0", plant.getIs_ps_create_user()))) {
            emailLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
            emailLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean validateEmail() {
        // A server-supplied email passes without any check, whatever the field holds.
        if (plantInfo.isEmailFormServer()) {
            return true;
        }
        if (allowEmptyEmail) {
            if (StringUtils.isEmpty(emailInput) || isEmailFormatValid()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (StringUtils.isEmpty(emailInput)) {
                ToastUtil.showTextRes(R.string.I18N_COMMON_EMAIL_NO_BLANK);
                return false;
            } else {
                return isEmailFormatValid();
            }
        }
    }

    private boolean validatePhone() {
        // An empty phone passes here, because checkPhoneOrEmailFilled has already required at
        // least one of the two fields. The length is checked on untrimmed text, so "12345" fails
        // and "123456" passes.
        if (StringUtils.isEmpty(phoneInput) || plantInfo.isTelFormServer()) {
            return true;
        }
        if (phoneInput.getText().length() < 6 || phoneInput.getText().length() > 20) {
            ToastUtil.showTextRes(R.string.I18N_COMMON_PLEASE_INPUT_PHONE);
            return false;
        }
        return true;
    }

    private boolean validateOwnerName() {
        // Fails with a toast when StringUtils.hasText rejects the name field.
        if (!StringUtils.hasText(userNameInput)) {
            ToastUtil.showTextRes(R.string.I18N_COMMON_OWNER_NICKNAME_NOTNULL);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false after a toast for a bad format, or for a valid address when the selected
     * country has isSupportSendSms 0. After the filtering in initData, only the first list entry
     * can still have that value. An exception returns false without any toast.
     */
    private boolean isEmailFormatValid() {
        try {
            if (StringUtils.isEmail(emailInput.getText().toString().trim())) {
                if (selectedCountry != null && selectedCountry.getIsSupportSendSms() == 0) {
                    ToastUtil.showTextRes(R.string.I18N_COMMON_EMAIL_NO_BLANK);
                    return false;
                } else {
                    return true;
                }
            } else {
                ToastUtil.showTextRes(R.string.I18N_COMMON_ENTER_CORRECT_EMAIL);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void selectCountryByCode() {
        // Without a plant or stored code, only the label shows the first country and
        // selectedCountry is left as it was. A code not found in the list changes nothing.
        if (plantInfo == null || plantInfo.getUser_tel_nation_code() == null) {
            areaCodeView.setText(countryList.get(0).getNationCodeForView());
            return;
        }
        for (int i = 0; i < countryList.size(); i++) {
            if (plantInfo.getUser_tel_nation_code().equals(countryList.get(i).getNationCode())) {
                selectedCountry = countryList.get(i);
                areaCodeView.setText(selectedCountry.getNationCodeForView());
                break;
            }
        }
    }

    /**
     * 滑动到下一步的动作
     */
    private void proceedToNextStep(String phone, String email) {
        // Advances the host activity to step index 3.
        activity.setCurrentStep(3);
    }

    /**
     * @return true表示允许viewpager切换
     */
    @Override
    public boolean isAllowChange() {
        // Called before the pager switches pages; a failing check shows its toast, moves focus,
        // and blocks the switch.
        return checkAllInputs();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // initData runs first so the serial and default country are in place before onVisible
        // overwrites them with stored plant values.
        initData();
        onVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires PlantApplyActivity as the host; any other activity throws here.
        activity = (PlantApplyActivity) getActivity();
        plantInfo = activity.getPowerStation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused when the fragment's view is recreated, while
        // views are rebound and listeners attached on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_opera_fragment_ps_basic_info_copy_owner, container, false);
        }
        if (context == null) {
            context = getContext();
        }
        initView();
        initAction();
        return rootView;
    }

    @Override
    protected void onInVisible() {
        // Persists the typed values into the plant whenever this page is hidden.
        saveContactInfo();
    }

    @Override
    protected void onVisible() {
        // Re-reads the plant on each show, so later saves go to whatever object the activity
        // currently returns.
        plantInfo = activity.getPowerStation();
        if (plantInfo != null) {
            // Only a plant with an id gets its stored name, phone and email copied in; for a new
            // plant the fields keep their current text.
            if (StringUtils.isNotEmpty(plantInfo.getPs_id())) {
                userNameInput.setText(plantInfo.getContact_name());
                userNameInput.setSelection(userNameInput.length());
                phoneInput.setText(plantInfo.getMoble_tel());
                originalPhone = TextUtils.isEmpty(plantInfo.getMoble_tel()) ? "" : plantInfo.getMoble_tel();
                emailInput.setText(plantInfo.getEmail());
                originalEmail = TextUtils.isEmpty(plantInfo.getEmail()) ? "" : plantInfo.getEmail();
            }
            setupContactFields(plantInfo);
        }
    }

    /**
     * 检查非法输入
     */
    public boolean checkAllInputs() {
        // Checks run in a fixed order: name, the type-based skip, at least one contact, phone,
        // then email. The first failure stops the checks and focuses its field where a focus call
        // is present. Any exception, such as a null plant, also returns false.
        try {
            if (!validateOwnerName()) {
                userNameInput.requestFocus();
                return false;
            }

            // These plant types, and an owner who did not create the plant, need only the owner
            // name; phone and email checks are skipped.
            if ("3".equals(plantInfo.getPs_type())
                    || "7".equals(plantInfo.getPs_type())
                    || "1".equals(plantInfo.getPs_type())
                    || (TextUtils.equals("1", plantInfo.getIs_ps_owner()) && TextUtils.equals("0", plantInfo.getIs_ps_create_user()))) {
                return true;
            }

            if (!checkPhoneOrEmailFilled()) {
                return false;
            }

            if (!validatePhone()) {
                phoneInput.requestFocus();
                return false;
            }
            if (!validateEmail()) {
                emailInput.requestFocus();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void submitOwnerInfo() {
        String phone = phoneInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // A change in either trimmed value counts, for example an original phone "123456" and a
        // typed "1234567".
        boolean isChanged = !TextUtils.equals(email, originalEmail) || !TextUtils.equals(phone, originalPhone);
        // The server check runs only on the first API version, when a value changed, when a
        // contact layout is visible, and when the plant type is not "3", "7" or "1"; every other
        // case advances directly.
        if (ApiVersion.getInstance().isFirstVersion()
                && isChanged
                && !(emailLayout.getVisibility() == View.GONE && phoneLayout.getVisibility() == View.GONE)
                && !"3".equals(plantInfo.getPs_type())
                && !"7".equals(plantInfo.getPs_type())
                && !"1".equals(plantInfo.getPs_type())) {
            HttpRequest.isUserIsInstaller(email, phone, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                @Override
                public void onSuccess(JsonResults<HashMap<String, String>> results) {
                    // Code "1" asks for confirmation before advancing, "0" and "2" advance at
                    // once, and "3" only shows a mismatch toast; any other code does nothing.
                    switch (results.getResult_data().get("code")) {
                        case "1":
                            String account;
                            // The dialog names the phone when one was entered, and otherwise the
                            // email.
                            if (TextUtils.isEmpty(phone)) {
                                account = email;
                            } else {
                                account = phone;
                            }
                            new CommonDialog.Builder(OwnerInfoFragment.this.getActivity())
                                    .setMessage(ResourceUtils.format
                                            (ResourceUtils.getStringByKey("I18N_COMMON_CREATE_PLANT_FOR_INSTALLER"),
                                                    account))
                                    .setOnResultListener((dialog, confirmed) -> {
                                        if (confirmed) {
                                            proceedToNextStep(phone, email);
                                        }
                                    })
                                    .show();
                            break;
                        case "0":
                        case "2":
                            proceedToNextStep(phone, email);
                            break;
                        case "3":
                            ToastUtil.showText(ResourceUtils.getStringByKey("I18N_COMMON_MISMATCHED_EMAIL_PHONE"));
                            break;
                    }
                }
            });
        } else {
            proceedToNextStep(phone, email);
        }
    }

    /**
     * 获取当前输入的信息，保存到plantInfo
     */
    public void saveContactInfo() {
        // Returns early while the views are not yet bound, for example when onInVisible fires
        // before onCreateView.
        if (userNameInput == null || phoneInput == null || emailInput == null) {
            return;
        }
        plantInfo.setContact_name(userNameInput.getText().toString().trim());
        // For these plant types only the name is stored, and any visible contact field is blanked
        // in the plant rather than copied.
        if ("3".equals(plantInfo.getPs_type())
                || "7".equals(plantInfo.getPs_type())
                || "1".equals(plantInfo.getPs_type())) {
            if (emailLayout.getVisibility() == View.VISIBLE) {
                plantInfo.setEmail("");
            }
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                plantInfo.setMoble_tel("");
            }
            return;
        }

        // Server-supplied values and hidden fields leave the plant's stored phone and email
        // unchanged, so an owner who is not the creator keeps the original contact data.
        if (!plantInfo.isTelFormServer() && phoneLayout.getVisibility() == View.VISIBLE) {
            plantInfo.setMoble_tel(phoneInput.getText().toString().trim());
        }
        if (!plantInfo.isEmailFormServer()) {
            if (emailLayout.getVisibility() == View.VISIBLE) {
                plantInfo.setEmail(emailInput.getText().toString().trim());
            }
        }
    }
}
