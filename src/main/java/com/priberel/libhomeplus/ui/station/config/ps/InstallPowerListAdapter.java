/*
 * Binds a list of InstallPowerPo rows to editable power fields and checks each value against a
 * device-type cap and, where one resolves, the item's rated power. It reports overall validity and
 * a running total through a ValidateListener. The constructor seeds each item's validate flag from
 * its stored value. After that, the validators attached in onBindViewHolder overwrite the flag as
 * the user types, and allValid() combines the flags of all items. Because holders are recycled,
 * the field's tag keeps the current watcher and editor listener so that the next binding can
 * detach them. The callbacks call the listener without a null check, so setListener must run
 * before any binding or edit.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.BaseApplication;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.InstallPowerPo;
import com.priberel.libhomeplus.util.MaxLengthFilter;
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
    private List<InstallPowerPo> items;
    private String deviceType;

    /**
     * The list is iterated at once, so it must be non-null. An item starts valid only when its
     * stored value is non-empty and within the device cap, and within its rated power when that
     * resolves. Positivity is not checked here.
     */
    public InstallPowerListAdapter(List<InstallPowerPo> items, String deviceType) {
        this.items = items;
        this.deviceType = deviceType;

        for (InstallPowerPo item : items) {
            boolean thiItemNumberCheckPass = isWithinLimit(item.getInstalledPowerNum());
            boolean allValid = StringUtils.isNotEmpty(item.getInstalledPowerNum()) && thiItemNumberCheckPass;
            final String ratedPower = formatRatedPower(item);

            if (TextUtils.isEmpty(ratedPower) || TextUtils.isEmpty(item.getInstalledPowerNum())) {
                item.setValidate(allValid);
            }else {
                item.setValidate(isWithinRatedPower(item.getInstalledPowerNum(), ratedPower) && allValid);
            }
        }
    }

    /**
     * Any exception from the scaling helper becomes null. Callers treat null as having no
     * rated-power check, both here and when adding validators.
     */
    @Nullable
    private String formatRatedPower(InstallPowerPo item) {
        String ratedPower;
        try {
            ratedPower = NumberFormatUtils.formatScaled(item.getRated_power(), "500", "#.###");
        } catch (Exception e) {
            ratedPower = null;
        }
        return ratedPower;
    }

    /**
     * Types "4" and "5" give 50, types "3" and "7" give 12500, and anything else, including null,
     * gives 100000. The same number appears in the validator's error message.
     */
    private long getPowerLimit(String deviceType) {
        long limit;
        if ("4".equals(deviceType) || "5".equals(deviceType)) {
            limit = 50;
        } else if ("3".equals(deviceType) || "7".equals(deviceType)) {
            limit = 12500;
        } else {
            limit = 100000;
        }
        return limit;
    }

    /**
     * Empty input counts as 0. A rated power of 0 or less disables the check. Examples: input "60"
     * against rated "50" fails, against rated "0" it passes. Non-numeric input fails.
     */
    private boolean isWithinRatedPower(CharSequence s, String ratedPower) {
        boolean isinLimit;
        String powerString = s.toString().trim();
        String str = powerString.isEmpty() ? "0" : powerString;
        str = ResourceUtils.normalizeNumber(str);
        ratedPower = ResourceUtils.normalizeNumber(ratedPower);

        if (StringUtils.isNumeric(str)) {
            final Double powerLimit = Double.valueOf(ratedPower);
            isinLimit = powerLimit <= 0 || Double.valueOf(str) <= powerLimit;
        } else {
            isinLimit = false;
        }
        return isinLimit;
    }

    /**
     * Empty, non-numeric and zero input all fail. For example, "0" returns false and "0.5" returns
     * true.
     */
    private boolean isPositiveNumber(CharSequence s) {
        boolean isinLimit;
        String powerString = s.toString().trim();
        if (powerString.isEmpty()) {
            return false;
        }
        String str = ResourceUtils.normalizeNumber(powerString);

        if (StringUtils.isNumeric(str)) {
            isinLimit = Double.valueOf(str) > 0;
        } else {
            isinLimit = false;
        }
        return isinLimit;
    }

    /**
     * This visits every item without stopping early. An empty list gives true.
     */
    private boolean allValid() {
        boolean allValid = true;
        for (InstallPowerPo item : items) {
            allValid = item.isValidate() && allValid;
        }
        return allValid;
    }

    /**
     * Empty input is treated as "0" and therefore passes. With deviceType "4", "50" passes and
     * "50.001" fails.
     */
    private boolean isWithinLimit(CharSequence s) {
        boolean isinLimit;
        String powerString = s.toString().trim();
        String str = powerString.isEmpty() ? "0" : powerString;
        str = ResourceUtils.normalizeNumber(str);
        final long powerLimit = getPowerLimit(deviceType);

        if (StringUtils.isNumeric(str)) {
            isinLimit = Double.valueOf(str) <= powerLimit;
        } else {
            isinLimit = false;
        }
        return isinLimit;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    public List<InstallPowerPo> getItems() {
        return items;
    }

    /**
     * Returns true as soon as one item has an empty user value. A null or empty list returns
     * false.
     */
    public boolean hasEmptyUserPower() {
        if (items == null || items.isEmpty()) {
            return false;
        }

        for (InstallPowerPo item : items) {
            if (TextUtils.isEmpty(item.getUserInstalledPower())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final PowerVH holder, int position) {
        final InstallPowerPo item = items.get(position);
        // This fresh list is replaced by the holder's existing tag list if there is one, so the
        // same list instance is reused across bindings.
        List<Object> tagObjList = new ArrayList<>(2);
        final ExEditText editText = holder.dataEditText;
        // The previous binding's validators close over the old item, so they must be dropped
        // before new ones are added.
        editText.clearValidators();
        // When getSelfs() returns 999, touch focus is off and a tap shows a one-button dialog
        // instead of allowing input. The else branch restores focus and removes the click handler,
        // because a recycled holder may have carried the other state.
        if(item.getSelfs() == 999) {
            //这里需要处理 弹窗
            editText.setFocusableInTouchMode(false);
            editText.setOnClickListener(v -> {
                new CommonDialog.Builder(editText.getContext())
                        .setSingleButton().setContent(ResourceUtils.getFormattedString(R.string.I18N_ENTER_PARAMETER_SETTING, ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_PV_POWER)))
                        .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                        .show();
            });
        } else {
            editText.setFocusableInTouchMode(true);
            editText.setOnClickListener(null);
        }
        // The old watcher and editor listener are detached first. Otherwise a recycled field would
        // fire them too, and the old watcher would write into whatever row the holder now shows.
        if (editText.getTag() != null && editText.getTag() instanceof ArrayList) {
            tagObjList = (List<Object>) editText.getTag();
            for (int i = 0; i < tagObjList.size(); i++) {
                if (tagObjList.get(i) instanceof TextWatcher)
                    editText.removeTextChangedListener((TextWatcher) tagObjList.get(i));
                if (tagObjList.get(i) instanceof TextView.OnEditorActionListener) {
                    editText.setOnEditorActionListener(null);
                }
            }
        }
        final long powerLimit = getPowerLimit(deviceType);
        // The item's flag requires a positive value within the cap, but the validator itself fails
        // only when the cap is exceeded. So "0" marks the item invalid without showing this
        // message. On a pass it reports allValid(); on a fail it reports false.
        editText.addValidator(new InputValidator(ResourceUtils.getFormattedString(R.string.I18N_COMMON_INSTALLED_POWER_EXCESS_TIPS, (powerLimit + " " + ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_ENERGY_UNIT_KWP")))) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean focusChanged) {
                boolean thiItemNumberCheckPass = isWithinLimit(s);
                final boolean thiItemCheckPass = isPositiveNumber(s) && thiItemNumberCheckPass;
                item.setValidate(thiItemCheckPass);
                if (thiItemNumberCheckPass){
                    listener.onValidateChanged(allValid());
                    return true;
                }else {
                    listener.onValidateChanged(false);
                    return false;
                }
            }
        });

        final String tilteName = ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_CAPACITY_RULE_CONDITION");

        // A numeric exact "0" fails, and so does a numeric value with more than three decimals:
        // "1.2345" fails. Non-numeric text passes this check. Only the string "0" is rejected
        // here, so "0.0" passes.
        editText.addValidator(new InputValidator(tilteName) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean focusChanged) {
                boolean validate;
                String str = s.toString().trim();
                str = ResourceUtils.normalizeNumber(str);
                if (StringUtils.isNumeric(str)) {
                    if(TextUtils.equals("0",str)){
                        validate = false;
                    }else{
                        validate = ResourceUtils.getDecimalCount(str, ResourceUtils.getDecimalSeparator()) <= 3;
                    }
                } else {
                    validate = true;
                }
                return validate;
            }
        });

        final String ratedPower = formatRatedPower(item);
        if (!TextUtils.isEmpty(ratedPower)) {
            // The result is ANDed with the flag the item already holds, so it can only keep or
            // clear a pass, never restore one.
            editText.addValidator(new InputValidator(ResourceUtils.getFormattedString(R.string.I18N_COMMON_CHECK_UNIT_TIPS, (ratedPower + " " + ResourceUtils.getStringByKey("I18N_COMMON_DESIGN_ENERGY_UNIT_KWP")))) {
                @Override
                public boolean isValid(@NonNull CharSequence s, boolean focusChanged) {
                    boolean thiItemNumberCheckPass = isWithinRatedPower(s, ratedPower);
                    final boolean thiItemCheckPass = item.isValidate() && thiItemNumberCheckPass;
                    item.setValidate(thiItemCheckPass);
                    if (thiItemNumberCheckPass){
                        listener.onValidateChanged(allValid());
                        return true;
                    }else {
                        listener.onValidateChanged(false);
                        return false;
                    }
                }
            });
        }

        //过滤掉以 . 或者 , 结尾的数字
        final TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trailing "." or "," is dropped before storing, so "12." is stored as "12".
                // Empty text clears the stored value. Non-numeric text leaves the previous value
                // in place.
                String str = s.toString().trim();
                if (!TextUtils.isEmpty(str) && (str.endsWith(",") || str.endsWith("."))) {
                    str = str.substring(0, str.length() - 1);
                }
                if (str.length() == 0) {
                    // The holder's current position is used rather than the bound item, so the
                    // write goes to the row the holder shows now.
                    items.get(holder.getAdapterPosition()).setUserInstalledPower("");
                } else if (StringUtils.isNumeric(str)) {
                    items.get(holder.getAdapterPosition()).setUserInstalledPower(str);
                }
                // The total adds getInstalledPowerNum of every item that is numeric and skips the
                // rest, then formats the sum with the "#,###.###" pattern.
                double total = 0d;
                for (InstallPowerPo po : items) {
                    if (StringUtils.isNumeric(po.getInstalledPowerNum())) {
                        total += Double.valueOf(ResourceUtils.normalizeNumber(po.getInstalledPowerNum()));
                    }
                }
                String totalStr = NumberFormatUtils.format(total, "#,###.###");
                listener.onTotalChanged(totalStr);
                // Revalidating after the store lets the validators update the item flags and
                // notify the listener for the new text.
                editText.revalidate();
            }
        };
        editText.addTextChangedListener(mTextWatcher);

        final TextView.OnEditorActionListener textViewOnEditorActionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done it drops focus and dismisses the keyboard. Returning false lets the
                // default action handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    InputMethodManager manager = ((InputMethodManager) BaseApplication.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE));
                    manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);    //强制显示
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏
                }
                return false;
            }
        };
        editText.setOnEditorActionListener(textViewOnEditorActionListener);

        final String userInstalledPower = item.getUserInstalledPower();
        // The watcher is already attached, so this setText runs it once per binding. That writes
        // the value back into the item and sends a fresh total.
        editText.setText(TextUtils.isEmpty(userInstalledPower) ? "" : userInstalledPower);
        editText.setSelection(editText.getText().length());

        // The list is refilled with exactly these instances, so the next binding removes the right
        // ones.
        tagObjList.clear();
        tagObjList.add(mTextWatcher);
        tagObjList.add(textViewOnEditorActionListener);
        editText.setTag(tagObjList);
        holder.nameView.setText(item.getDeviceName());
    }

    @NonNull
    @Override
    public PowerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_homeplus_install_power, parent, false);
        PowerVH vh = new PowerVH(view);
        return vh;
    }

    public static class PowerVH extends RecyclerView.ViewHolder {
        ExEditText dataEditText;
        TextView nameView;

        public PowerVH(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.inverter_name);
            dataEditText = itemView.findViewById(R.id.inverter_data);
            // The filters are set once when the holder is created and persist across every binding
            // of that holder.
            dataEditText.setFilters(new InputFilter[]{new DecimalInputFilter(3), new MaxLengthFilter(11)});
        }
    }

    private ValidateListener listener;

    public void setListener(ValidateListener listener) {
        this.listener = listener;
    }

    /**
     * onValidateChanged receives the combined validity of all rows. onTotalChanged receives the
     * formatted sum.
     */
    public interface ValidateListener {
        void onValidateChanged(boolean allValid);
        void onTotalChanged(String total);
    }

}
