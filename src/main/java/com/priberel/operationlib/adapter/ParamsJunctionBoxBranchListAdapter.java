/*
 * Binds a flat list of device properties as editable string rows, two consecutive entries per row:
 * entry 2n drives the on/off toggle and entry 2n+1 fills the numeric input. User changes are
 * written back into that list, which getItems returns. The adapter handles every toggle change. A
 * single TextWatcher shared by all inputs writes into the row whose input last gained focus, as
 * recorded by the focus listener. Rows are labelled by their position, counting from 1.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.priberel.libsungrow.entity.po.DevicePropertyPo;
import com.obsato.plug.ui.button.toggle.ToggleButton;
import com.priberel.operationlib.R;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.util.inputfilter.TpzInputEmojiFilter;

import java.util.List;

public class ParamsJunctionBoxBranchListAdapter extends BaseAdapter implements ToggleButton.OnToggleChangedListener {

    private Context mContext;

    /**
     * Raw list of DevicePropertyPo read in pairs; it must be set before rows are bound.
     */
    private List items;

    private MyFoucus myFoucus;

    private MyWatcher myWatch;

    /**
     * The input that last gained or lost focus; the watcher rewrites it when a value exceeds the
     * limit.
     */
    private EditText editText;

    public ParamsJunctionBoxBranchListAdapter(Context mContext) {
        this.mContext = mContext;
        myFoucus = new MyFoucus();
        myWatch = new MyWatcher();
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Two entries per row, so 4 entries give 2 rows and 5 entries also give 2.
        return items.size() / 2;
    }

    @Override
    public Object getItem(int pPosition) {
        return items.get(pPosition);
    }

    @Override
    public long getItemId(int pPosition) {
        return 0;
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder vh = null;
        // Inflation, view lookup and listener setup happen only for new rows; recycled rows reuse
        // the holder stored in their tag.
        if (pConvertView == null) {
            pConvertView = LayoutInflater.from(mContext).inflate(R.layout.opera_item_branch_list, null);
            vh = new ViewHolder();
            vh.mEtPowerValue = (EditText) pConvertView.findViewById(R.id.et_power_value);
            vh.mTvName = (TextView) pConvertView.findViewById(R.id.tv_name);
            vh.mTvElectricityPower = (TextView) pConvertView.findViewById(R.id.tv_electricity_power);
            vh.mTbIsUsed = (ToggleButton) pConvertView.findViewById(R.id.tb_is_used);
            vh.mEtPowerValue.setFilters(new InputFilter[]{new TpzInputEmojiFilter()});
            vh.mEtPowerValue.setOnFocusChangeListener(myFoucus);
            vh.mTbIsUsed.setOnToggleChangedListener(this);
            vh.mTvElectricityPower.setText(I18nUtil.getString(R.string.I18N_COMMON_INSTALLED_POWER) + "(W)");
            pConvertView.setTag(vh);
        } else {
            vh = (ViewHolder) pConvertView.getTag();
        }

        // Refreshed on each bind so callbacks from a recycled row act on its current position.
        vh.mEtPowerValue.setTag(pPosition);
        vh.mTbIsUsed.setTag(pPosition);
        DevicePropertyPo power = (DevicePropertyPo) items.get(pPosition * 2);
        DevicePropertyPo switchProperty = (DevicePropertyPo) items.get(pPosition * 2 + 1);
        // The label uses the position rather than a property code; position 0 is formatted with
        // "1".
        vh.mTvName.setText(I18nUtil.getString(R.string.I18N_COMMON_NO_OF_STRING, new Object[]{String.valueOf(pPosition + 1)}));
        // Toggle state comes from the stored value if it parses to a non-negative int, otherwise
        // from the default, otherwise on; value "-1" with default "0" gives off.
        int switchValue = -1;
        try {
            switchValue = Integer.valueOf(power.getProperty_value());
        } catch (NumberFormatException e) {
        }
        // 值和默认值都无法解析时默认开启
        int isUsed = 1;
        try {
            isUsed = switchValue < 0 ? Integer.valueOf(power.getProperty_def_val()) : switchValue;
        } catch (NumberFormatException e) {
        }
        // Any positive value shows the toggle on.
        if (isUsed > 0) {
            vh.mTbIsUsed.setToggleOn();
        } else {
            vh.mTbIsUsed.setToggleOff();
        }

        // Input text comes from the stored value, then the default; if both fail or are negative,
        // the field is left empty.
        int intValue = -1;
        try {
            intValue = Integer.valueOf(switchProperty.getProperty_value());
        } catch (NumberFormatException e) {
        }
        if (intValue < 0) {
            try {
                intValue = Integer.valueOf(switchProperty.getProperty_def_val());
            } catch (NumberFormatException e) {
            }
        }
        // The shared watcher is detached during the fill so binding writes nothing into the list,
        // then re-attached exactly once.
        vh.mEtPowerValue.removeTextChangedListener(myWatch);
        vh.mEtPowerValue.setText(intValue >= 0 ? intValue + "" : "");
        vh.mEtPowerValue.addTextChangedListener(myWatch);
        return pConvertView;
    }

    class ViewHolder {
        private EditText mEtPowerValue;
        private TextView mTvName;
        private TextView mTvElectricityPower;
        private ToggleButton mTbIsUsed;
    }

    /**
     * Called for every row's toggle; entry 2n of the tagged row receives "1" or "0".
     */
    @Override
    public void onToggleChanged(View pView, boolean pIsToggleOn) {
        int index = (int) pView.getTag();
        DevicePropertyPo sureProperty = (DevicePropertyPo) items.get(index * 2);
        if (pIsToggleOn) {
            sureProperty.setProperty_value(1 + "");
        } else {
            sureProperty.setProperty_value(0 + "");
        }
        items.set(index * 2, sureProperty);
    }

    /**
     * One instance watches every input, so position must already point at the focused row.
     */
    class MyWatcher implements TextWatcher {

        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable pEditable) {
            // Returns early when position is not below the list size, leaving the list untouched.
            if (position >= items.size()) {
                return;
            }
            try {
                // Blank text is treated as 0 and stored as "0"; text that cannot be parsed as an
                // int throws and is ignored, keeping the previous value.
                int value = TextUtils.isEmpty(pEditable.toString().trim()) ? 0 : Integer.parseInt(pEditable.toString().trim());
                // Above 20000 the value is clamped: a toast is shown, the focused input is reset
                // to "20000" (which re-enters this watcher and stores it), and this call stores
                // 20000 as well, so typing "25000" leaves "20000" in the list even when no input
                // has been focused.
                if (value > 20000) {
                    ToastUtil.showShort(R.string.I18N_COMMON_PV_MAX_VALUE);
                    if (editText != null) {
                        editText.setText("" + 20000);
                        editText.setSelection((20000 + "").length());
                    }
                    value = 20000;
                }
                DevicePropertyPo power = (DevicePropertyPo) items.get(position * 2 + 1);
                power.setProperty_value(value + "");
                items.set(position * 2 + 1, power);
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * 记录获得焦点的输入框及其位置的焦点监听器
     */
    class MyFoucus implements View.OnFocusChangeListener {
        /**
         * Runs on focus gain and loss; editText is updated either way, but the watcher's position
         * changes only on gain, and only while a list is set.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int index = (int) v.getTag();
            editText = (EditText) v;
            if (hasFocus && items != null) {
                if (index < items.size()) {
                    //动态设置Watch的position
                    myWatch.position = index;
                }
            }
        }
    }
}
