/*
 * Binds a list of InstallPowerPo entries to editable rows where the user enters one installed
 * power per device, and keeps a validity flag on each entry. The constructor works out each
 * entry's first flag from its installed power number, the project-type limit and, if present, the
 * formatted rated power. The edit-text validators then recompute that flag as the user types. Each
 * validator reports through the ValidateListener: false on failure, or allValidated() over the
 * whole list on success, while the text watcher also reports the running power total.
 * setValidateListener must be called before any row is bound, because validators and the watcher
 * call the listener directly.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.BaseApplication;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.InstallPowerPo;
import com.priberel.libhomeplus.util.MaxLengthFilter;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.widget.ExEditText;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exedittext.validator.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 中国区逆变器装机容量列表
 */
public class ChinaInstallPowerListAdapter extends RecyclerView.Adapter<ChinaInstallPowerListAdapter.PowerVH> {

    /**
     * Receives validity changes and the summed power; assigned only through setValidateListener.
     */
    private ValidateListener listener;

    /**
     * Held by reference, so getPowerList hands back the same list whose entries the validators and
     * text watcher update.
     */
    private List<InstallPowerPo> installPowerList;

    private String projectType;

    public ChinaInstallPowerListAdapter(List<InstallPowerPo> installPowers, String projectType) {
        this.installPowerList = installPowers;
        this.projectType = projectType;

        // An entry starts valid only if StringUtils.isValidNumber accepts its installed power
        // number, the number is within the project-type limit and, when both a rated value and an
        // input exist, it does not exceed the rated value; a blank input counts as zero for the
        // limit check.
        boolean isCalValidate;// 限定最大值没过证明数据不符合规则，数据过（true）就继续往下继续判断数据是否大于当前设备的限定值
        for (InstallPowerPo po : installPowers) {
            isCalValidate = isWithinLimit(po.getInstalledPowerNum());
            if (StringUtils.isValidNumber(po.getInstalledPowerNum()) && isCalValidate) {
                isCalValidate = true;// 必须是合法的数字
            } else {
                isCalValidate = false;
            }

            // A null or empty result means the rated-value comparison is skipped for this entry.
            String ratedPower = formatRatedPower(po);
            if (TextUtils.isEmpty(ratedPower)
                    || TextUtils.isEmpty(po.getInstalledPowerNum())) {
                po.setValidate(isCalValidate);
            } else {// 存在额定值,则就判断输入值是否大于额定值
                boolean isUserPower = isWithinRated(po.getInstalledPowerNum(), ratedPower);
                po.setValidate(isUserPower && isCalValidate);
            }
        }
    }

    /**
     * Returns null if formatting throws, which makes callers skip the rated-value check. An empty
     * default is passed, so a missing rated value also skips it, and the result keeps at most three decimals.
     */
    private String formatRatedPower(InstallPowerPo po) {
        String ratedPower = null;
        try {
            ratedPower = NumberFormatUtils.formatWithDefault(po.getRated_power(), "", "#.###");
        } catch (Exception e) {
        }
        return ratedPower;
    }

    /**
     * Unlisted types and null fall through to the default, e.g. "3" gives 12500 while "9" gives
     * 100000; comparing from the literal side avoids a null dereference.
     */
    private long getPowerLimit(String type) {
        long powerLimit = 100000;
        if ("4".equals(type) || "5".equals(type)) {
            powerLimit = 50;
        } else if ("3".equals(type) || "7".equals(type)) {
            powerLimit = 12500;
        }
        return powerLimit;
    }

    /**
     * A blank input becomes "0", and both strings are normalized before parsing; a rated value of
     * zero or less removes the upper bound. Example: input "12.5" with rated "10" fails because
     * 12.5 > 10, but with rated "0" any numeric input passes.
     */
    private boolean isWithinRated(CharSequence userPowerStr, String ratePower) {
        String trimmedPower = userPowerStr.toString().trim();
        String userPower = trimmedPower.isEmpty() ? "0" : trimmedPower;
        userPower = ResourceUtils.normalizeNumber(userPower);
        ratePower = ResourceUtils.normalizeNumber(ratePower);
        return (StringUtils.isNumber(userPower)
                && ((Double.valueOf(ratePower) <= 0)
                || (Double.valueOf(userPower) <= Double.valueOf(ratePower))));// 输入值小于等于额定值才证明正确
    }

    /**
     * Stops at the first invalid entry; an empty list counts as all valid.
     */
    private boolean allValidated() {
        boolean ret = true;// 所有都必须校验成功
        for (InstallPowerPo po : installPowerList) {
            if (!po.isValidate()) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Example: with type "4" the limit is 50, so " 50 " trims to 50 and passes, "50.001" fails,
     * and a blank input becomes 0 and passes.
     */
    private boolean isWithinLimit(CharSequence userPowerStr) {
        String trimmedPower = userPowerStr.toString().trim();
        String userPower = trimmedPower.isEmpty() ? "0" : trimmedPower;
        userPower = ResourceUtils.normalizeNumber(userPower);
        long powerLimit = getPowerLimit(projectType);
        return StringUtils.isNumber(userPower) && Double.valueOf(userPower) <= powerLimit;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null or empty list.
        return CollectionUtils.isEmpty(installPowerList) ? 0 : installPowerList.size();
    }

    public List<InstallPowerPo> getPowerList() {
        return installPowerList;
    }

    /**
     * Returns true as soon as one entry has an empty user installed power.
     */
    public boolean hasEmptyUserPower() {
        if (installPowerList != null || !installPowerList.isEmpty()) {
            for (InstallPowerPo po : installPowerList) {
                if (TextUtils.isEmpty(po.getUserInstalledPower())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final PowerVH holder, int position) {
        final InstallPowerPo power = installPowerList.get(position);
        List<Object> listeners = new ArrayList<>(2);
        final ExEditText editText = holder.itemView.getEditText();
        // Holders are reused, so validators from the previously bound entry must be dropped before
        // new ones are added.
        editText.clearValidators();
        // Entries with selfs equal to 999 cannot be edited by touch; tapping shows a single-button
        // dialog instead, and other entries get touch focus back and lose the click handler.
        if (power.getSelfs() == 999) {
            editText.setFocusableInTouchMode(false);
            editText.setOnClickListener(view -> new CommonDialog.Builder(editText.getContext()).setSingleButton()
                    .setMessage(ResourceUtils.getFormattedString(R.string.I18N_ENTER_PARAMETER_SETTING,
                            ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_PV_POWER)))
                    .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE)).show());
        } else {
            editText.setFocusableInTouchMode(true);
            editText.setOnClickListener(null);
        }
        // The tag holds the watcher and editor-action listener from the previous bind; removing
        // them keeps each text change from being handled once for every past bind.
        if (editText.getTag() != null && editText.getTag() instanceof ArrayList) {
            listeners = (List<Object>) editText.getTag();
            for (int i = 0; i < listeners.size(); i++) {
                Object listenerObj = listeners.get(i);
                if (listenerObj instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) listenerObj);
                }
                if (listenerObj instanceof TextView.OnEditorActionListener) {
                    editText.setOnEditorActionListener(null);
                }
            }
        }
        // 设置最大装机容量的校验
        editText.addValidator(new InputValidator(ResourceUtils.getFormattedString(R.string.I18N_COMMON_INSTALLED_POWER_EXCESS_TIPS,
                getPowerLimit(projectType) + " " + ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_ENERGY_UNIT_KWP"))) {

            @Override
            public boolean isValid(@androidx.annotation.NonNull CharSequence charSequence, boolean b) {
                // This validator resets the flag from scratch; the rated validator below ANDs onto
                // it, so it relies on this one having run first.
                boolean ret = isWithinLimit(charSequence);
                power.setValidate(StringUtils.isValidNumber(charSequence) && ret);
                if (ret) {
                    listener.onValidChanged(allValidated());
                    return true;
                } else {
                    listener.onValidChanged(false);
                }
                return false;
            }
        });

        // 设置小数点位数的限制
        editText.addValidator(new InputValidator(ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_CAPACITY_RULE_CONDITION")) {
            @Override
            public boolean isValid(@androidx.annotation.NonNull CharSequence charSequence, boolean b) {
                // Rejects the exact value "0" and more than three decimals, e.g. "1.2345" has four
                // and fails; non-numeric text passes here and is left to the other validators.
                String value = charSequence.toString().trim();
                value = ResourceUtils.normalizeNumber(value);
                if (StringUtils.isNumber(value)) {
                    if (TextUtils.equals("0", value)) {
                        return false;
                    }
                    int decimalLen = ResourceUtils.getDecimalCount(value, ResourceUtils.getDecimalSeparator());
                    return decimalLen <= 3;
                }
                // 不是数字时不在此校验
                return true;
            }
        });

        // The rated validator is added only when a formatted rated value exists.
        String ratedPower = formatRatedPower(power);

        // 设置 ExEditText和额定值比较的校验
        if (!TextUtils.isEmpty(ratedPower)) {
            editText.addValidator(new InputValidator(ResourceUtils.getFormattedString(R.string.I18N_COMMON_CHECK_UNIT_TIPS,
                    ratedPower + " " + ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_ENERGY_UNIT_KWP"))) {

                @Override
                public boolean isValid(@androidx.annotation.NonNull CharSequence charSequence, boolean b) {
                    boolean ret = isWithinRated(charSequence, ratedPower);
                    // The flag can only stay true or turn false here, so a failure from the limit
                    // validator is kept.
                    power.setValidate(power.isValidate() && ret);
                    if (ret) {
                        listener.onValidChanged(allValidated());
                        return true;
                    } else {
                        listener.onValidChanged(false);
                    }
                    return false;
                }
            });
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A trailing comma or dot is dropped before storing, so typing "12." stores "12".
                String tempStr = s.toString().trim();
                if (!TextUtils.isEmpty(tempStr)) {
                    if (tempStr.endsWith(",") || tempStr.endsWith(".")) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                }

                final String installedStr = tempStr;
                // Empty text clears the stored value, while non-numeric text leaves the previous
                // value in place.
                if (installedStr.length() == 0) {
                    // Uses the holder's current adapter position, not the bind position, so the
                    // right entry is updated after rows shift.
                    installPowerList.get(holder.getAdapterPosition()).setUserInstalledPower("");
                } else if (StringUtils.isNumber(installedStr)) {
                    installPowerList.get(holder.getAdapterPosition()).setUserInstalledPower(installedStr);
                }

                // The total is reported only while this field has focus. It sums every entry's
                // installed power number that is numeric, e.g. 1.5 and 2.25 give "3.75".
                if (editText.hasFocus()) {// 输入中，计算装机容量总和
                    double totalPower = 0;
                    for (InstallPowerPo one : installPowerList) {
                        String installPowerNum = one.getInstalledPowerNum();
                        if (StringUtils.isNumber(installPowerNum)) {
                            installPowerNum = ResourceUtils.normalizeNumber(installPowerNum);
                            totalPower += Double.valueOf(installPowerNum);
                        }
                    }

                    listener.onPowerChanged(NumberFormatUtils.format(totalPower, "##0.###"));
                }
                // Runs the validators after the value is stored, which updates the entry flag and
                // notifies the listener.
                editText.validate();
            }
        };
        editText.addTextChangedListener(textWatcher);

        // On Done the field loses focus and the keyboard is hidden; returning false lets default
        // handling go on.
        TextView.OnEditorActionListener actionListener = (textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            return false;
        };
        editText.setOnEditorActionListener(actionListener);

        String powerStr = power.getUserInstalledPower();
        // The watcher is already attached, so this setText stores and validates the bound value as
        // well.
        editText.setText(TextUtils.isEmpty(powerStr) ? "" : powerStr);
        editText.setSelection(editText.getText().length());

        // The list from the tag is reused: it is emptied and refilled with the new listeners so
        // the next bind can remove them.
        listeners.clear();
        listeners.add(textWatcher);
        listeners.add(actionListener);
        editText.setTag(listeners);
        holder.itemView.setTitle(power.getDeviceName());
    }

    @Override
    public PowerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_china_install_power, parent, false);
        return new PowerVH(view);
    }

    public void setValidateListener(ValidateListener listener) {
        this.listener = listener;
    }

    /**
     * Input filters are set once per holder, limiting input to three decimals and 11 characters.
     */
    public static class PowerVH extends RecyclerView.ViewHolder {
        ConfigPlantTableItemView itemView;

        public PowerVH(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item_view);
            this.itemView.getEditText()
                    .setFilters(new InputFilter[]{new DecimalInputFilter(3), new MaxLengthFilter(11)});
        }
    }

    public interface ValidateListener {

        /**
         * Passes true only when the change succeeded and every entry in the list is valid.
         */
        void onValidChanged(boolean pass);

        /**
         * Receives the summed power already formatted to at most three decimals.
         */
        void onPowerChanged(String power);
    }
}
