/*
 * Binds one editable installed-power row for each InstallPowerPo in a shared list, writes every
 * edit back into that list, and reports the new total and the overall validity through
 * PowerChangeListener. Each bind attaches up to three validators to the row's ExEditText, and
 * these set a validate flag on the item. isAllValid combines the flags across the whole list, so
 * an edit in one row can change the overall state. The text watcher and editor listener are kept
 * in the view's tag, so a recycled row can remove the previous bind's listeners before new ones
 * are added. The listener must be set before any row is bound, because binding itself fires its
 * callbacks.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.BaseApplication;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.InstallPowerPo;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExEditText;
import com.elmelin.widget.exedittext.validator.InputValidator;

import java.util.ArrayList;
import java.util.List;

public class InstallPowerListAdapter extends RecyclerView.Adapter<InstallPowerListAdapter.PowerVH> {

    /**
     * Backing list, held by reference: edits from every row are written straight into these items,
     * and getPowerList returns this same list.
     */
    private List<InstallPowerPo> powerList;
    /**
     * Selects the upper limit that getMaxPowerLimit applies to every row.
     */
    private String deviceType;
    private PowerChangeListener listener;

    public InstallPowerListAdapter(List<InstallPowerPo> list, String deviceType) {
        this.powerList = list;
        this.deviceType = deviceType;
    }

    @Override
    public PowerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_install_power, parent, false);
        return new PowerVH(view);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(powerList) ? 0 : powerList.size();
    }

    public List<InstallPowerPo> getPowerList() {
        return powerList;
    }

    @Override
    public void onBindViewHolder(final PowerVH holder, int position) {
        final InstallPowerPo po = powerList.get(position);
        // Holds this bind's listeners. When the view is recycled it is replaced by the list
        // already stored in the view's tag, and that list is then reused in place.
        List<Object> watchers = new ArrayList<>(2);
        final ExEditText dataView = holder.dataView;
        dataView.clearValidators();
        // A selfs value of 999 makes the field a non-editable button that only opens a dialog
        // pointing to the parameter settings. Any other value restores touch editing and removes
        // the click listener that an earlier bind may have left on this recycled view.
        if (po.getSelfs() == 999) {
            dataView.setFocusableInTouchMode(false);
            dataView.setOnClickListener(v -> {
                new CommonDialog.Builder(dataView.getContext())
                        .useDefaultStyle()
                        .setMessage(ResourceUtils.getString(R.string.I18N_ENTER_PARAMETER_SETTING, ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_PV_POWER)))
                        .setNegativeButton(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_CLOSE))
                        .show();
            });
        } else {
            dataView.setFocusableInTouchMode(true);
            dataView.setOnClickListener(null);
        }
        // Removes the watcher and editor listener of the previous bind. Without this, a recycled
        // view would keep a watcher writing into the old item, and each bind would add one more
        // watcher.
        if (dataView.getTag() != null && dataView.getTag() instanceof ArrayList) {
            watchers = (List<Object>) dataView.getTag();
            for (int i = 0; i < watchers.size(); i++) {
                if (watchers.get(i) instanceof TextWatcher) {
                    dataView.removeTextChangedListener((TextWatcher) watchers.get(i));
                }
                if (watchers.get(i) instanceof TextView.OnEditorActionListener) {
                    dataView.setOnEditorActionListener(null);
                }
            }
        }

        // Format check: numeric input is rejected when StringUtils.getDecimalLength returns 0, or
        // when it has more than three digits after the locale's decimal separator. Non-numeric
        // text passes this validator.
        dataView.addValidator(new InputValidator(ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_CAPACITY_RULE_CONDITION")) {
            //格式验证
            @Override
            public boolean isValid(@NonNull CharSequence input, boolean isFix) {
                String str = input.toString().trim();
                boolean valid = true;
                if (StringUtils.isNumber(str)) {
                    if (StringUtils.getDecimalLength(str) == 0) {
                        valid = false;
                    } else {
                        int decimalCount = ResourceUtils.countDecimalPlaces(str, ResourceUtils.getDecimalSeparator());
                        if (decimalCount > 3) {
                            valid = false;
                        }
                    }
                }
                return valid;
            }
        });
        dataView.addValidator(new InputValidator(ResourceUtils.getString(R.string.I18N_COMMON_INSTALLED_POWER_EXCESS_TIPS,
                getMaxPowerLimit(deviceType) + " "
                        + ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_ENERGY_UNIT_KWP")
        )) {//最大功率

            // Sets this item's validate flag to positive-and-within-limit, then notifies the
            // listener. Empty input counts as 0 for the limit, so it returns true and shows no
            // message while the flag is false. For example, "" gives isWithinMaxLimit true and
            // isPositivePower false, so onValidChanged receives false through isAllValid.
            @Override
            public boolean isValid(@NonNull CharSequence input, boolean isFix) {
                boolean withinMaxLimit = isWithinMaxLimit(input);
                po.setValidate(isPositivePower(input) && withinMaxLimit);
                if (withinMaxLimit) {
                    listener.onValidChanged(isAllValid());
                    return true;
                }
                listener.onValidChanged(false);
                return false;
            }
        });
        // A null result (formatting threw) means no rated-power validator is attached to this row.
        final String ratedPower = formatRatedPower(po);
        if (!TextUtils.isEmpty(ratedPower)) {
            dataView.addValidator(new InputValidator(ResourceUtils.getString(R.string.I18N_COMMON_CHECK_UNIT_TIPS, ratedPower + " " + ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_ENERGY_UNIT_KWP"))) {//额定功率

                @Override
                public boolean isValid(@NonNull CharSequence input, boolean isFix) {
                    // This can only narrow the flag set by the max-limit validator: it ANDs in the
                    // rated-power result, so it depends on that flag being set first. Exceeding
                    // the rated power reports false to the listener whatever the other rows hold.
                    boolean withinRatedPower = isWithinRatedPower(input, ratedPower);
                    po.setValidate(po.isValidate() && withinRatedPower);
                    if (withinRatedPower) {
                        listener.onValidChanged(isAllValid());
                        return true;
                    }
                    listener.onValidChanged(false);
                    return false;
                }
            });
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //修改对应地方的实际装机容量
                if (s.toString().trim().length() == 0) {
                    powerList.get(holder.getAdapterPosition()).setUserInstalledPower("");
                } else {
                    if (StringUtils.isNumber(s.toString())) {
                        powerList.get(holder.getAdapterPosition()).setUserInstalledPower(s.toString());
                    }
                }
                //计算现在所有的逆变器的装机容量的总和
                double sum = 0d;
                for (InstallPowerPo powerPo : powerList) {
                    if (StringUtils.isNumber(powerPo.getInstalledPowerNum())) {
                        sum += Double.valueOf(ResourceUtils.toPlainNumber(powerPo.getInstalledPowerNum()));
                    }
                }
                String powerText = NumberFormatUtils.format(sum, "#,###.###");
                listener.onTotalPowerChanged(powerText);
                // Re-runs the validators so the flags and listener callbacks match the new text
                // and the new list state.
                dataView.testValidity();
            }
        };
        dataView.addTextChangedListener(watcher);
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Done action, removes focus and dismisses the soft keyboard. Returning
                // false leaves the action unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dataView.clearFocus();
                    InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(dataView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(dataView.getWindowToken(), 0);
                }
                return false;
            }
        };
        dataView.setOnEditorActionListener(actionListener);
        String installPower = po.getUserInstalledPower();
        // The watcher is already attached at this point, so setting the stored text runs
        // afterTextChanged. That stores the same value again, recomputes the total and validates,
        // which is why binding fires listener callbacks.
        dataView.setText(TextUtils.isEmpty(installPower) ? "" : installPower);
        // Puts the cursor at the end of the restored text.
        dataView.setSelection(dataView.getText().length());
        // This may be the same list instance taken from the tag; it is emptied and refilled so the
        // tag holds only this bind's listeners.
        watchers.clear();
        watchers.add(watcher);
        watchers.add(actionListener);
        dataView.setTag(watchers);
        holder.nameView.setText(po.getDeviceName());
    }

    /**
     * 对设备的额定功率进行格式化 精确到3位
     */
    private String formatRatedPower(InstallPowerPo po) {
        // Any exception from formatting is swallowed and becomes a null return.
        try {
            return NumberFormatUtils.formatWithDefault(po.getRated_power(), "500", "#.###");
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 输入的 额定功率不应该 大于 额定功率
     */
    private boolean isWithinRatedPower(CharSequence input, String ratedPower) {
        String iput = input.toString().trim();
        // Blank input is compared as 0.
        if (iput.isEmpty()) {
            iput = "0";
        }
        iput = ResourceUtils.toPlainNumber(iput);
        ratedPower = ResourceUtils.toPlainNumber(ratedPower);
        // A rated power of 0 or less sets no cap. For example, rated "5" with input "6" fails,
        // while rated "0" accepts any number. Non-numeric input fails.
        if (StringUtils.isNumber(iput) && (Double.valueOf(ratedPower) <= 0 || Double.valueOf(iput) <= Double.valueOf(ratedPower))) {
            return true;
        }
        return false;
    }

    /**
     * 输入的功率不应该 大于 最大功率
     */
    private boolean isWithinMaxLimit(CharSequence input) {
        String iput = input.toString().trim();
        if (iput.isEmpty()) {
            iput = "0";
        }
        iput = ResourceUtils.toPlainNumber(iput);
        long maxPower = getMaxPowerLimit(deviceType);
        // Compared with the device-type limit. For example, device type "4" with input "60" fails,
        // while blank input passes as 0.
        return StringUtils.isNumber(iput) && Double.valueOf(iput) <= maxPower;
    }

    /**
     * 输入的功率必须大于0
     */
    private boolean isPositivePower(CharSequence input) {
        String iput = input.toString().trim();
        // Blank input is not positive here, unlike the limit checks, which treat it as 0.
        if (iput.isEmpty()) {
            return false;
        }
        iput = ResourceUtils.toPlainNumber(iput);
        return StringUtils.isNumber(iput) && Double.valueOf(iput) > 0;
    }

    /**
     * 校验是不是所有的都 是合法的
     */
    private boolean isAllValid() {
        // One invalid item makes the whole list invalid; an empty list counts as valid.
        for (InstallPowerPo po : powerList) {
            if (!po.isValidate()) {
                return false;
            }
        }
        return true;
    }

    private long getMaxPowerLimit(String deviceType) {
        // Device types "4" and "5" are capped at 50, "3" and "7" at 12500, and anything else,
        // including null, at 100000. The same number appears in the max-limit error message.
        if ("4".equals(deviceType) || "5".equals(deviceType)) {
            return 50;
        } else if ("3".equals(deviceType) || "7".equals(deviceType)) {
            return 12500;
        } else {
            return 100000;
        }
    }


    public static class PowerVH extends RecyclerView.ViewHolder {
        TextView nameView;
        ExEditText dataView;

        public PowerVH(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.inverter_name);
            dataView = (ExEditText) v.findViewById(R.id.inverter_data);
            // setFilters replaces any filters set in the layout with a single DecimalInputFilter
            // built with 3, in line with the three-decimal format rule.
            dataView.setFilters(new InputFilter[]{new DecimalInputFilter(3)});
        }
    }

    /**
     * Called from the validators and the text watcher on every bind and edit. onValidChanged
     * carries the combined state and onTotalPowerChanged the formatted sum.
     */
    public interface PowerChangeListener {
        void onValidChanged(boolean valid);

        void onTotalPowerChanged(String power);
    }

    public void setListener(PowerChangeListener listener) {
        this.listener = listener;
    }
}
