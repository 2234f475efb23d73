/*
 * Binds one battery row of the capacity list: it shows the device name, the stored capacity and
 * its unit, and lets the capacity field be edited only when the item's isCanEdit is "1". Each text
 * change converts the typed text and writes it back into the bound ListDTO, then calls the
 * OnCapacityChangedListener so the screen can recompute its total. Because the holder is rebound
 * to different items, setData rebuilds the colours, focusability, filters and watcher on every
 * bind instead of relying on earlier state.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.station.BatteryCapacityBean;
import com.elmelin.util.filter.DecimalInputFilter;
import com.elmelin.util.filter.LengthInputFilter;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

class BatteryCapacityHolder extends BaseViewHolder<BatteryCapacityBean.ListDTO>{
    /**
     * The single row view whose title, edit text and two right-side labels this holder drives.
     */
    private final ConfigPlantTableItemView batterySizeItem;
    /**
     * Kept only so the next setData call can detach it before binding another item.
     */
    private TextWatcher capacityWatcher;

    public BatteryCapacityHolder(ViewGroup parent) {
        super(parent, R.layout.item_battery_capacity);
        batterySizeItem = (ConfigPlantTableItemView) itemView.findViewById(R.id.item_batterySize);
    }

    @Override
    public void setData(BatteryCapacityBean.ListDTO item) {
        super.setData(item);
        // Null only on the first bind of this holder.
        if (capacityWatcher != null) {
            batterySizeItem.getEditText().removeTextChangedListener(capacityWatcher);
        }
        // Any value other than "1", null included, locks the field; calling equals on the literal
        // avoids a null check.
        if ("1".equals(item.getIsCanEdit())) {
            // 可编辑，字体颜色设为222222
            batterySizeItem.getFirstRight().setVisibility(View.GONE);
            batterySizeItem.getFirstRight().setTextColor(itemView.getResources().getColor(R.color.color_222222));
            batterySizeItem.getEditText().setTextColor(itemView.getResources().getColor(R.color.color_222222));
            batterySizeItem.getEditText().setFocusableInTouchMode(true);
        }else {
            // 不可编辑，字体颜色设为888888
            batterySizeItem.getFirstRight().setVisibility(View.VISIBLE);
            batterySizeItem.getFirstRight().setTextColor(itemView.getResources().getColor(R.color.color_888888));
            // This text fills the first right slot, which shows the not-set tip when tapped.
            batterySizeItem.getFirstRight().setText("&#xe688;");
            batterySizeItem.getEditText().setTextColor(itemView.getResources().getColor(R.color.color_888888));
            batterySizeItem.getFirstRight().setOnClickListener(this::showNotSetTip);
            // Not focusable in touch mode, so tapping a locked row does not open the keyboard.
            batterySizeItem.getEditText().setFocusableInTouchMode(false);
        }
        batterySizeItem.getSecondRight().setVisibility(View.VISIBLE);
        batterySizeItem.getSecondRight().setText(item.getUnit());
        batterySizeItem.getSecondRight().setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.px36));
        batterySizeItem.setTitle(item.getDeviceName());
        // This runs after the old watcher was removed and before the new one is added, so if it
        // fills the edit text, no watcher writes that text back into an item and the listener is
        // not called.
        batterySizeItem.setItemContent(ResourceUtils.toDisplayNumber(item.getBatteryCapacity()));

        // 限制小数位数和输入长度
        batterySizeItem.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(1), new LengthInputFilter(itemView.getContext(), 10)});
        batterySizeItem.getEditText().setOnFocusChangeListener(this::onEditFocusChanged);
        // Holders are reused, so the watcher from the previous bind is removed and only the
        // current item's watcher stays attached.
        capacityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change writes straight into the item, e.g. typing "12.5" leaves the item
                // holding toStoredNumber("12.5"); the filters above allow one decimal place and
                // ten characters.
                item.setBatteryCapacity(ResourceUtils.toStoredNumber(String.valueOf(s)));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, the item is still updated; only the total refresh is
                // skipped.
                if (listener != null) {
                    listener.onChanged();
                }
            }
        };
        batterySizeItem.getEditText().addTextChangedListener(capacityWatcher);
    }

    /**
     * Shown for locked rows from the first right slot; the dialog offers only a confirm button.
     */
    private void showNotSetTip(View view) {
        new CommonDialog.Builder(itemView.getContext())
                .setContent(ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_SUNGROW_NOT_SET"))
                .hideCancelButton()
                .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_GOT_IT))
                .show();
    }

    private void onEditFocusChanged(View view, boolean b) {
        // 重新设置当前的输入过滤器
        InputFilter[] filters = batterySizeItem.getEditText().getFilters();
        batterySizeItem.getEditText().setFilters(filters);
    }

    /**
     * Carries no data; a receiver reads the new values back from the bound items.
     */
    public interface OnCapacityChangedListener {
        void onChanged();
    }

    private OnCapacityChangedListener listener;
    public void setOnCapacityChangedListener(OnCapacityChangedListener listener) {
        this.listener = listener;
    }
}
