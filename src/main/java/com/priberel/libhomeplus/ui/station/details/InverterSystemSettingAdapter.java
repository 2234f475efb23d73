/*
 * Shows one editable capacity row per device and keeps each device's edited capacity and validity
 * flag in step with what the user types. The constructor and updateDevices seed every device's
 * edit fields and validity from its stored capacity before any row is bound. Each bind attaches a
 * validator, a text watcher and an editor-action listener to the row's field, after removing the
 * ones left by the row's previous bind. Typing updates the device and runs the validator, which
 * then reports through ValidationListener whether all devices currently pass.
 */
package com.priberel.libhomeplus.ui.station.details;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.BaseApplication;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.util.MaxLengthFilter;
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView;
import com.priberel.libhomeplus.ui.station.details.model.ThirdDeviceConfigDto;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.ExEditText;
import com.elmelin.widget.exedittext.validator.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the device list itself, not a copy, so edits land on the caller's objects.
 */
public class InverterSystemSettingAdapter extends RecyclerView.Adapter<InverterSystemSettingAdapter.PowerVH> {

    private List<ThirdDeviceConfigDto.DeviceListDTO> devices;
    private ValidationListener validationListener;

    /**
     * Gets true only when the edited row is valid and isAllValid finds every device valid;
     * otherwise it gets false.
     */
    public interface ValidationListener {
        void onValidChanged(boolean isAllValid);
    }

    public InverterSystemSettingAdapter(List<ThirdDeviceConfigDto.DeviceListDTO> devices, ValidationListener listener) {
        this.devices = devices;
        this.validationListener = listener;
        initCapacities(devices);
    }

    /**
     * Copies capacity into both edit fields and computes the flag up front, so isAllValid is
     * correct before any row is touched; a null list is skipped.
     */
    private void initCapacities(List<ThirdDeviceConfigDto.DeviceListDTO> devices) {
        if (devices == null) return;
        for (ThirdDeviceConfigDto.DeviceListDTO device : devices) {
            device.setLastModifyCapacity(device.getCapacity());
            device.setLastModifyCapacityStr(device.getCapacity());
            device.setValidate(isCapacityValid(device.getLastModifyCapacity()));
        }
    }

    /**
     * For an empty list this returns true.
     */
    private boolean isAllValid() {
        for (ThirdDeviceConfigDto.DeviceListDTO device : devices) {
            if (!device.isValidate()) return false;
        }
        return true;
    }

    /**
     * Range is 0 to 300 inclusive, after normalizeNumber: "300" passes, "300.5" fails, and an
     * empty value fails at once.
     */
    private boolean isCapacityValid(String value) {
        if (TextUtils.isEmpty(value)) return false;
        String trimmed = ResourceUtils.normalizeNumber(value);
        if (StringUtils.isNumeric(trimmed)) {
            double val = Double.valueOf(trimmed);
            return val >= 0 && val <= 300;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return CollectionUtils.isEmpty(devices) ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PowerVH holder, int position) {
        final ThirdDeviceConfigDto.DeviceListDTO item = devices.get(position);
        // Replaced by the previous bind's list when one is found in the tag, and that same list is
        // then cleared and refilled below.
        List<Object> tagList = new ArrayList<>(2);
        final ExEditText editText = holder.configView.getEditText();
        editText.clearValidators();
        editText.setFocusableInTouchMode(true);
        editText.setOnClickListener(null);

        // remove listeners left over from a previous bind of this recycled view
        if (editText.getTag() != null && editText.getTag() instanceof ArrayList<?>) {
            // Without this removal, a recycled row would keep the previous device's watcher, and
            // typing would fire both watchers.
            tagList = (List<Object>) editText.getTag();
            for (int i = 0; i < tagList.size(); i++) {
                if ((tagList.get(i) instanceof TextWatcher)) {
                    editText.removeTextChangedListener((TextWatcher) tagList.get(i));
                }
                if ((tagList.get(i) instanceof TextView.OnEditorActionListener)) {
                    editText.setOnEditorActionListener(null);
                }
            }
        }

        editText.addValidator(new InputValidator(ResourceUtils.getFormattedString(R.string.I18N_COMMON_CHECK_UNIT_TIPS, "300" + ResourceUtils.getString(R.string.I18N_COMMON_DESIGN_ENERGY_UNIT_KWP))) {
            @Override
            public boolean isValid(@NonNull CharSequence s, boolean isFinally) {
                String str = s.toString().trim();
                // A trailing separator is dropped while the user is still typing, so "12." is
                // checked as "12".
                if (!TextUtils.isEmpty(str) && (str.endsWith(",") || str.endsWith("."))) {
                    str = str.substring(0, str.length() - 1);
                }
                String fishStr = ResourceUtils.normalizeNumber(str);
                if (StringUtils.isNumeric(fishStr)) {
                    // Only values above 300 return false and show the message; for example "300.5"
                    // fails.
                    if (StringUtils.toDouble(fishStr) > 300) {
                        item.setValidate(false);
                        validationListener.onValidChanged(false);
                        return false;
                    }
                    item.setValidate(true);
                    validationListener.onValidChanged(isAllValid());
                    return true;
                }
                // Empty or non-numeric text returns true, so no message is shown, but the device
                // is still marked invalid and the listener gets false.
                if (TextUtils.isEmpty(str)) {
                    item.setValidate(false);
                    validationListener.onValidChanged(false);
                    return true;
                }
                item.setValidate(false);
                validationListener.onValidChanged(false);
                return true;
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString().trim();
                if (!TextUtils.isEmpty(inputStr) && (inputStr.endsWith(",") || inputStr.endsWith("."))) {
                    inputStr = inputStr.substring(0, inputStr.length() - 1);
                }
                if (inputStr.length() == 0) {
                    devices.get(holder.getAdapterPosition()).setLastModifyCapacity("");
                    devices.get(holder.getAdapterPosition()).setLastModifyCapacityStr("");
                } else if (StringUtils.isNumeric(inputStr)) {
                    // The numeric field holds the double's string form, so "12" is stored as
                    // "12.0", while the Str field keeps the trimmed typed text, such as "12.".
                    double power = StringUtils.toDouble(ResourceUtils.toPlainNumber(inputStr));
                    devices.get(holder.getAdapterPosition()).setLastModifyCapacity(String.valueOf(power));
                    devices.get(holder.getAdapterPosition()).setLastModifyCapacityStr(s.toString().trim());
                }
                // Runs the validator above, so the validity flag and the listener follow each
                // edit.
                editText.validate();
            }
        };
        // Added before setText below, so setting the bound value also fires the watcher and
        // validator for this row.
        editText.addTextChangedListener(textWatcher);

        TextView.OnEditorActionListener actionListener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            // Returning false lets the default DONE handling continue.
            return false;
        };
        editText.setOnEditorActionListener(actionListener);

        String capacityStr = item.getLastModifyCapacityStr();
        // Only a numeric saved string is formatted for display; anything else clears the field.
        if (!TextUtils.isEmpty(capacityStr) && StringUtils.isNumeric(capacityStr)) {
            String format = ResourceUtils.toDisplayNumber(capacityStr);
            editText.setText(TextUtils.isEmpty(format) ? "" : format);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setText("");
        }

        tagList.clear();
        tagList.add(textWatcher);
        tagList.add(actionListener);
        // Stored in the view's tag so the next bind of this view can remove these listeners.
        editText.setTag(tagList);
        holder.configView.setTitle(item.getDevice_name());
    }

    @NonNull
    @Override
    public PowerVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_china_install_power, parent, false);
        return new PowerVH(view);
    }

    /**
     * Seeds the new list before swapping it in, so isAllValid sees correct flags at the next
     * rebind.
     */
    public void updateDevices(List<ThirdDeviceConfigDto.DeviceListDTO> newDevices) {
        initCapacities(newDevices);
        this.devices = newDevices;
        notifyDataSetChanged();
    }

    public static class PowerVH extends RecyclerView.ViewHolder {
        ConfigPlantTableItemView configView;

        public PowerVH(@NonNull View itemView) {
            super(itemView);
            this.configView = itemView.findViewById(R.id.item_view);
            // Filters are set once per holder, not on each bind, so they apply to every device the
            // row shows.
            configView.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(2), new MaxLengthFilter(6)});
        }
    }
}
