/*
 * Collects a plant's basic details (contact, plant name, time zone, storage choice, phone, email,
 * installed capacity, grid date) and writes them into the Power2CloudPo handed to the constructor.
 * onCreateView looks up the views, loads a bundled JSON time-zone list into a searchable spinner
 * and prefills fields from the arguments bundle. onViewCreated then either restores every field
 * from the po, when it already has a ps_id, or only lays out the page for its ps_type. Validation
 * follows two flags: mIsChinese, true when the chosen zone's id is 76, and mIsSaperated, true when
 * ps_type is "3". Tapping next validates the form, copies it into the po and notifies the
 * registered listener.
 */
package com.priberel.operationlib.fragment.plantaccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.po.Power2CloudPo;
import com.priberel.libsungrow.entity.po.TimeZonePo;
import com.priberel.libsungrow.entity.vo.TimeZoneVo;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.DealStringUtils;
import com.obsato.plug.ui.searchableSpinner.SearchableSpinner;
import com.obsato.plug.utils.RawStreamUtil;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;

/**
 * Silences the lint check on fragments with a non-default constructor; the po arrives through the
 * constructor rather than the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class PSBasicInfoFragment extends BaseFragment implements View.OnClickListener,
        TimePickerView.OnTimeSelectListener, AdapterView.OnItemSelectedListener {
    private View mRootView;
    public static final String TAG = "_PSBasicInfo";
    private EditText mEtUserName;
    private EditText mEtPsName;
    private TextView mTvGridTime;
    private View mIsStorageLine;
    private LinearLayout mLlIsStorage;
    private EditText mEtUserPhone;

    private EditText mEtEmailAddress;

    private EditText mEtInstallPower;

    private TextView mTvNext;
    private ImageView mIvStarPhone;
    private ImageView mIvStarEmail;
    private SearchableSpinner mSspPlantTimezone;
    private ImageView mIvStarInstallPower;
    private TimePickerView mGridTimePicker;
    private static final String GRID_TIME_FORMAT = "yyyy-MM-dd";

    /**
     * Shared with the caller: upDatePlantPo writes the form into it and updatePSTypePage changes
     * its ps_type.
     */
    private Power2CloudPo mCloudPo;
    private RadioButton mRbYes;
    private RadioButton mRbNo;
    private LinearLayout mLlEmail;
    private View mLineEmail;
    private ArrayList<TimeZonePo> mTimeZoneList;
    /**
     * Created once and swapped on the phone field by changeLanguageEnvironment, so only one length
     * cap, 11 or 12 characters, applies at a time.
     */
    private MaxLengthTextWatcher textWatcherZH;
    private MaxLengthTextWatcher textWatcherEN;
    /**
     * Written only by changeLanguageEnvironment; decides which phone and email rules judgePhoneNum
     * and judgeEmail apply.
     */
    private boolean mIsChinese;
    /**
     * Set by initPageState and true only for ps_type "3"; it relaxes the required phone and email
     * checks and makes installed capacity required.
     */
    private boolean mIsSaperated;
    private Context mContext;


    public PSBasicInfoFragment(Power2CloudPo power2CloudPo) {
        mCloudPo = power2CloudPo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, but the lookup, data and listener steps below
        // still run each time a view is requested.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.new_opera_fragment_ps_basic_info, null);
        }
        if (mContext == null) {
            mContext = getContext();
        }
        // initView must come first: it finds the views and builds the spinner that initData and
        // initAction then use.
        initView();
        initData();
        initAction();
        return mRootView;
    }

    private void initAction() {
        mTvGridTime.setOnClickListener(this);
        // Defaults the storage radio to No; initPageState, which runs afterwards in onViewCreated,
        // sets it to Yes for ps_type "5" or "7".
        mRbNo.setChecked(true);
        mTvNext.setOnClickListener(this);
    }

    /**
     * Applies one language mode: the phone star shows in Chinese mode, the email star otherwise,
     * and neither when mIsSaperated is true. The matching phone watcher is also attached. The
     * field is stored last, so later validation uses the mode just applied.
     */
    private void changeLanguageEnvironment(boolean mIsChinese) {
        if (textWatcherZH == null) {
            textWatcherZH = new MaxLengthTextWatcher(true);
        }
        if (textWatcherEN == null) {
            textWatcherEN = new MaxLengthTextWatcher(false);
        }
        if (mIsChinese) {
            if (!mIsSaperated) {
                mIvStarPhone.setVisibility(View.VISIBLE);
                mIvStarEmail.setVisibility(View.INVISIBLE);
            } else {
                mIvStarPhone.setVisibility(View.INVISIBLE);
                mIvStarEmail.setVisibility(View.INVISIBLE);
            }
            mEtUserPhone.removeTextChangedListener(textWatcherEN);
            mEtUserPhone.addTextChangedListener(textWatcherZH);
        } else {
            if (!mIsSaperated) {
                mIvStarPhone.setVisibility(View.INVISIBLE);
                mIvStarEmail.setVisibility(View.VISIBLE);
            } else {
                mIvStarPhone.setVisibility(View.INVISIBLE);
                mIvStarEmail.setVisibility(View.INVISIBLE);
            }
            mEtUserPhone.removeTextChangedListener(textWatcherZH);
            mEtUserPhone.addTextChangedListener(textWatcherEN);
        }

        this.mIsChinese = mIsChinese;
    }

    private void initView() {
        mEtUserName = mRootView.findViewById(R.id.et_user_name);
        mEtPsName = mRootView.findViewById(R.id.et_ps_name);
        mLlIsStorage = mRootView.findViewById(R.id.ll_is_storage);
        mRbYes = mRootView.findViewById(R.id.rb_yes);
        mRbNo = mRootView.findViewById(R.id.rb_no);
        mIsStorageLine = mRootView.findViewById(R.id.line_is_storage);
        mEtUserPhone = mRootView.findViewById(R.id.et_user_phone);
        mEtEmailAddress = mRootView.findViewById(R.id.et_email_address);
        mEtInstallPower = mRootView.findViewById(R.id.et_install_power);
        mTvGridTime = mRootView.findViewById(R.id.tv_grid_time);
        mTvNext = mRootView.findViewById(R.id.tv_next);
        mIvStarPhone = mRootView.findViewById(R.id.iv_star_phone);
        mIvStarEmail = mRootView.findViewById(R.id.iv_star_email);
        mLlEmail = mRootView.findViewById(R.id.ll_email);
        mLineEmail = mRootView.findViewById(R.id.line_email);
        mSspPlantTimezone = mRootView.findViewById(R.id.ssp_plant_timezone);
        mIvStarInstallPower = mRootView.findViewById(R.id.iv_star_install_power);
        initTimePicker();
        initTimeZoneSpinner();
    }

    private void initTimeZoneSpinner() {
        mSspPlantTimezone.setTitle(getString(R.string.I18N_COMMON_PLANT_TIME_ZONE));
        mSspPlantTimezone.setPositiveButton(getString(R.string.I18N_COMMON_CANCLE));
        // The parsed result list backs the spinner with an offset of one, because spinner position
        // 0 holds the please-select entry added below.
        TimeZoneVo timeZoneVo = JsonTools.convertFromJson(RawStreamUtil.get(mContext, R.raw.sys_time_zone_list), new TypeToken<TimeZoneVo>() {
        });
        mTimeZoneList = (ArrayList<TimeZonePo>) timeZoneVo.getResult();
        ArrayList<String> timeZoneTitleList = new ArrayList<>();
        timeZoneTitleList.add(getString(R.string.I18N_COMMON_PLEASE_SELECT));
        for (TimeZonePo timeZonePo : mTimeZoneList) {
            // Each spinner row shows the zone's id string and its name on two lines.
            timeZoneTitleList.add(timeZonePo.getTimezone_id() + "\n" + timeZonePo.getTimezone_name());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.lib_tv_spinner_2, timeZoneTitleList);
        arrayAdapter.setDropDownViewResource(R.layout.lib_list_spinner);
        mSspPlantTimezone.setAdapter(arrayAdapter);
        mSspPlantTimezone.setOnItemSelectedListener(this);
        // Right after setAdapter the selection is position 0, so get(-1) throws and the catch
        // falls back to non-Chinese mode; the same fallback covers any other failure.
        try {
            changeLanguageEnvironment(76 == mTimeZoneList.get(mSspPlantTimezone.getSelectedItemPosition() - 1).getId());
        } catch (Exception exception) {
            changeLanguageEnvironment(false);
        }
    }

    /**
     * Fills the grid date with today and prefills both names from the arguments. A missing bundle
     * or key throws at length(), and the empty catch skips the remaining steps; for example, a
     * missing username also leaves the plant name blank.
     */
    private void initData() {
        try {
            String format = TpzDateUtils.formatDate(new Date(), GRID_TIME_FORMAT);
            mTvGridTime.setText(format);
            Bundle arguments = getArguments();
            String username = arguments.getString("username");
            mEtUserName.setText(username);
            mEtUserName.setSelection(username.length());
            String psname = arguments.getString("psname");
            mEtPsName.setText(psname);
            mEtPsName.setSelection(psname.length());
        } catch (Exception e) {

        }
    }

    /**
     * Built once, year-month-day only and non-cyclic, starting at today; picks are reported back
     * through onTimeSelect.
     */
    private void initTimePicker() {
        if (mGridTimePicker == null) {
            mGridTimePicker = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        mGridTimePicker.setCyclic(false);
        mGridTimePicker.setOnTimeSelectListener(this);
        mGridTimePicker.setTime(new Date());
    }

    /**
     * Runs after onCreateView, so the views and the time-zone list already exist. A po with a
     * non-empty ps_id is restored in full; otherwise only the layout for its ps_type is set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCloudPo != null && TpzUtils.isNotEmpty(mCloudPo.getPs_id())) {
            updatePageStatus(mCloudPo);
        } else {
            initPageState(mCloudPo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next acts only when a listener is set and every check passes. The po is updated before
        // the listener fires, so the next step sees the new values.
        if (id == mTvNext.getId()) {
            if (listener != null) {
                if (isValidForm()) {
                    //更新po
                    upDatePlantPo(mCloudPo);
                    listener.onPSBasicInfoNextStepActive();
                }
            }
        }
        if (id == mTvGridTime.getId()) {
            mGridTimePicker.show();
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // Uses the same yyyy-MM-dd format as the default date; this text is what upDatePlantPo
        // later stores as the safe start date.
        String format = TpzDateUtils.formatDate(date, GRID_TIME_FORMAT);
        mTvGridTime.setText(format);
    }

    /**
     * Position i is one past the list index. Choosing position 0, the please-select entry, makes
     * get(-1) throw, so the screen falls back to non-Chinese mode.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            changeLanguageEnvironment(76 == mTimeZoneList.get(i - 1).getId());
        } catch (Exception exception) {
            changeLanguageEnvironment(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Implemented by the host; it is called only after a valid form has been copied into the po.
     */
    public interface onPSBasicInfoNextListener {
        void onPSBasicInfoNextStepActive();
    }

    private onPSBasicInfoNextListener listener;

    public void setOnPSBasicInfoNextListener(onPSBasicInfoNextListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the form into the given po. The time zone defaults to the formatted system zone with
     * a null id. Only a real spinner entry, at position above 0, replaces these with that entry's
     * timezone_id and numeric id.
     */
    public void upDatePlantPo(Power2CloudPo mCloudPo) {
        //电站用户
        String userName = getStringFromEdittext(mEtUserName);
        mCloudPo.setContact_name(userName);
        //电站名称
        String psName = getStringFromEdittext(mEtPsName);
        mCloudPo.setPs_name(psName);
        //时区
        String timezoneName = TimeZoneUtils.getFormatSystemTimeZone();
        String timezone_id = null;
        if (TpzUtils.isNotEmpty(mTimeZoneList) && mSspPlantTimezone.getSelectedItemPosition() > 0) {
            timezoneName = mTimeZoneList.get(mSspPlantTimezone.getSelectedItemPosition() - 1).getTimezone_id();
            timezone_id = String.valueOf(mTimeZoneList.get(mSspPlantTimezone.getSelectedItemPosition() - 1).getId());
        }
        mCloudPo.setTimezone(timezoneName);
        //时区id
        mCloudPo.setTime_zone_id(timezone_id);
        //是否为备电联网
        if ("4".equals(mCloudPo.getPs_type()) && mRbYes.isChecked()) {
            mCloudPo.setPs_type("5");
        }
        if ("3".equals(mCloudPo.getPs_type()) && mRbYes.isChecked()) {
            mCloudPo.setPs_type("7");
        }
        if ("5".equals(mCloudPo.getPs_type()) && mRbNo.isChecked()) {
            mCloudPo.setPs_type("4");
        }
        if ("7".equals(mCloudPo.getPs_type()) && mRbNo.isChecked()) {
            mCloudPo.setPs_type("3");
        }
        //联系电话
        String phone = getStringFromEdittext(mEtUserPhone);
        mCloudPo.setMoble_tel(phone);
        //邮箱
        if (!"3".equals(mCloudPo.getPs_type())) {
            // Email is stored only when the type, after the radio mapping above, is not "3". A "3"
            // plant with Yes has already become "7", so its email is stored.
            String emailAddress = getStringFromEdittext(mEtEmailAddress);
            mCloudPo.setEmail(emailAddress);
        }
        //装机容量
        String installPower = getStringFromEdittext(mEtInstallPower);
        mCloudPo.setDesign_capacity(installPower);
        //并网时间
        String gridTime = mTvGridTime.getText().toString().trim();
        mCloudPo.setSafe_start_date(gridTime);
    }

    /**
     * Returns the trimmed text, or null when reading it throws.
     */
    private String getStringFromEdittext(EditText editText) {
        String s = null;
        try {
            s = editText.getText().toString().trim();
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * The checks short-circuit, so only the first failing one shows a toast. Any exception, such
     * as non-numeric capacity in judgeInstallPower, makes the whole form invalid.
     */
    public boolean isValidForm() {
        boolean b = false;
        try {
            if (judgeUserName() && judgePsName() && judgePhoneNum() && judgeEmail() && judgeInstallPower()) {
                b = true;
            }
        } catch (Exception e) {

        }
        return b;
    }

    private boolean judgeUserName() {
        boolean b;
        if (TpzUtils.isNotEmpty(mEtUserName)) {
            b = true;
        } else {
            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_USER_NAME_CANNOT));
            b = false;
        }
        return b;
    }

    private boolean judgePsName() {
        boolean b;
        if (TpzUtils.isNotEmpty(mEtPsName)) {
            b = true;
        } else {
            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PLANT_NAME_NOTNULL));
            b = false;
        }
        return b;
    }

    /**
     * In Chinese mode an empty phone is rejected unless mIsSaperated, and a filled one must be
     * exactly 11 characters. Otherwise empty passes and a filled phone needs at least 6: "12345"
     * fails, "123456" passes. Lengths count the untrimmed text.
     */
    private boolean judgePhoneNum() {
        boolean b = true;
        if (mIsChinese) {
            if (TpzUtils.isEmpty(mEtUserPhone)) {
                if (!mIsSaperated) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NO_BLANK_PHONE));
                    b = false;
                }
            } else {
                if (mEtUserPhone.getText().length() != 11) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_INPUT_RIGHT_PHONE));
                    b = false;
                }
            }
        } else {
            if (!TpzUtils.isEmpty(mEtUserPhone)) {
                if (mEtUserPhone.getText().length() < 6) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PHONE_NUM_CANNOT));
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * Mirrors the phone rules. In Chinese mode email is optional but format-checked when filled.
     * Otherwise it is required unless mIsSaperated, and any filled value must pass
     * DealStringUtils.isEmail.
     */
    private boolean judgeEmail() {
        boolean b = true;

        if (mIsChinese) {
            if (!TpzUtils.isEmpty(mEtEmailAddress)) {
                if (!judgeEmailText()) {
                    b = false;
                }
            }
        } else {
            if (TpzUtils.isEmpty(mEtEmailAddress)) {
                if (!mIsSaperated) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_EMAIL_NO_BLANK));
                    b = false;
                }
            } else {
                if (!judgeEmailText()) {
                    b = false;
                }
            }
        }
        return b;

    }

    /**
     * 装机容量
     */
    private boolean judgeInstallPower() {
        // A filled capacity must parse as an integer of at least 3000, and mIsSaperated also makes
        // it required. "2999" fails and "3000" passes; empty passes only when not separated.
        // Decimal text makes parseInt throw, which isValidForm turns into an invalid form.
        boolean b = false;

        if (mIsSaperated) {
            if (TpzUtils.isEmpty(mEtInstallPower)) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NO_BLANK_INSTALL));
            } else {
                if (Integer.parseInt(mEtInstallPower.getText().toString().trim()) < 3000) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_INSTALL_POWER_NO));
                } else {
                    b = true;
                }
            }
        } else {
            if (TpzUtils.isNotEmpty(mEtInstallPower)) {
                if (Integer.parseInt(mEtInstallPower.getText().toString().trim()) < 3000) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_INSTALL_POWER_NO));
                } else {
                    b = true;
                }
            } else {
                b = true;
            }
        }
        return b;

    }

    /**
     * Shows a toast on a bad format; an exception also yields false, with no toast.
     */
    private boolean judgeEmailText() {
        boolean b = false;
        try {
            if (DealStringUtils.isEmail(mEtEmailAddress.getText().toString().trim())) {
                b = true;
            } else {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_ENTER_CORRECT_EMAIL));
            }
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * Restores a saved po into the form, running initPageState before the other fields. The
     * spinner is matched by comparing the stored time_zone_id string with each entry's id, then
     * offset by one. An empty id selects the placeholder; a stored id with no list or no match
     * leaves the selection as it was. Changing the selection can fire onItemSelected, which resets
     * the language mode.
     */
    public void updatePageStatus(Power2CloudPo mCloudPo) {
        mEtUserName.setText(mCloudPo.getContact_name());
        mEtPsName.setText(mCloudPo.getPs_name());
        initPageState(mCloudPo);
        String time_zone_id = mCloudPo.getTime_zone_id();
        if(TpzUtils.isNotEmpty(time_zone_id)&&TpzUtils.isNotEmpty(mTimeZoneList)) {
            for (int i = 0; i < mTimeZoneList.size(); i++) {
                if (String.valueOf(mTimeZoneList.get(i).getId()).equals(time_zone_id)) {
                    mSspPlantTimezone.setSelection(i + 1);
                    break;
                }
            }
        }else if (TpzUtils.isEmpty(time_zone_id)){
            mSspPlantTimezone.setSelection(0);
        }
        mEtUserPhone.setText(mCloudPo.getMoble_tel());
        mEtEmailAddress.setText(mCloudPo.getEmail());
        try {
            // Shows the display form of the capacity, or empty text when it is empty or reading it
            // throws.
            String s = TpzUtils.isNotEmpty(mCloudPo.getDesign_capacityForShow()) ? mCloudPo.getDesign_capacityForShow() : "";
            mEtInstallPower.setText(s);
        } catch (Exception e) {
            mEtInstallPower.setText("");
        }
        mTvGridTime.setText(mCloudPo.getSafe_start_date());

    }

    /**
     * Sets mIsSaperated and the layout from ps_type. For "3", the phone and email stars are
     * hidden, the capacity star shown and the radio left as it is. Other types show the phone
     * star, hide the capacity star and set the radio from the type. The email star is untouched
     * there, so it keeps what changeLanguageEnvironment set.
     */
    private void initPageState(Power2CloudPo mCloudPo) {
        if ("3".equals(mCloudPo.getPs_type())) {
            mIsSaperated = true;
            mLlIsStorage.setVisibility(View.VISIBLE);
            mIsStorageLine.setVisibility(View.VISIBLE);
            mLlEmail.setVisibility(View.VISIBLE);
            mLineEmail.setVisibility(View.VISIBLE);
            mIvStarEmail.setVisibility(View.INVISIBLE);
            mIvStarPhone.setVisibility(View.INVISIBLE);
            mIvStarInstallPower.setVisibility(View.VISIBLE);
        } else {
            mIsSaperated = false;
            mLlIsStorage.setVisibility(View.VISIBLE);
            mIsStorageLine.setVisibility(View.VISIBLE);
            mLlEmail.setVisibility(View.VISIBLE);
            mLineEmail.setVisibility(View.VISIBLE);
            mIvStarPhone.setVisibility(View.VISIBLE);
            // The radio is restored from the type: "5" or "7" means storage was chosen earlier.
            if ("5".equals(mCloudPo.getPs_type()) || "7".equals(mCloudPo.getPs_type())) {
                mRbYes.setChecked(true);
            } else {
                mRbNo.setChecked(true);
            }
            mIvStarInstallPower.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reapplies the type-based layout whenever the fragment is shown, so a ps_type changed through
     * updatePSTypePage while hidden takes effect.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initPageState(mCloudPo);
        }
    }

    /**
     * Changes only the po; the screen follows on the next initPageState, for example when the
     * fragment is shown again.
     */
    public void updatePSTypePage(String mPSType) {
        if(mCloudPo!=null){
            mCloudPo.setPs_type(mPSType);
        }
    }

    /**
     * Caps the phone field at 11 characters in Chinese mode and 12 otherwise.
     */
    class MaxLengthTextWatcher implements TextWatcher {
        private boolean isChinese;

        public MaxLengthTextWatcher(boolean isChinese) {
            this.isChinese = isChinese;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Truncating with setText re-enters this method; the second pass is within the limit,
            // so it stops. Text is trimmed before cutting, so 13 digits under the 12 cap keep the
            // first 12. The cursor then moves to the end after every change.
            if (isChinese) {
                if (s.length() > 11) {
                    mEtUserPhone.setText(s.toString().trim().substring(0, Math.min(11, s.toString().trim().length())));
                }
            } else {
                if (s.length() > 12) {
                    mEtUserPhone.setText(s.toString().trim().substring(0, Math.min(12, s.toString().trim().length())));
                }
            }
            mEtUserPhone.setSelection(mEtUserPhone.length());
        }
    }
}
