/*
 * Binds a flat list of device properties as editable rows, two consecutive entries per row: entry
 * 2n sets the row's on/off toggle and entry 2n+1 fills its numeric input. User edits are written
 * back into the same list, so getItems returns the edited properties. The adapter itself receives
 * every toggle change. A single TextWatcher shared by all inputs writes text into the row whose
 * input last gained focus, and the focus listener supplies that row index. Each row's label is
 * derived from the property code of entry 2n.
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

public class ParamsInverterPVListAdapter extends BaseAdapter implements ToggleButton.OnToggleChangedListener {

    private Context mContext;

    /**
     * Raw list of DevicePropertyPo read in pairs; setItems must be called before rows are bound,
     * and a trailing unpaired entry is never shown.
     */
    private List items;

    private MyFoucus myFoucus;

    private MyWatcher myWatch;

    /**
     * The input that most recently gained or lost focus; the watcher rewrites its text when a
     * value exceeds the limit.
     */
    private EditText editText;

    public ParamsInverterPVListAdapter(Context mContext) {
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
        // Two entries make one row, so 7 entries give 3 rows.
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
        // Listeners are attached once per inflated row; they are adapter-wide shared objects, so
        // each row only needs its position stored in the view tags below.
        if (pConvertView == null) {
            pConvertView = LayoutInflater.from(mContext).inflate(R.layout.opera_item_pv_list, null);
            vh = new ViewHolder();
            vh.mEtPowerValue = (EditText) pConvertView.findViewById(R.id.et_power_value);

            vh.mTvName = (TextView) pConvertView.findViewById(R.id.tv_name);
            vh.mTvInstallPower = (TextView) pConvertView.findViewById(R.id.tv_install_power);
            vh.mTbIsUsed = (ToggleButton) pConvertView.findViewById(R.id.tb_is_used);
            vh.mEtPowerValue.setFilters(new InputFilter[]{new TpzInputEmojiFilter()});
            vh.mEtPowerValue.setOnFocusChangeListener(myFoucus);
            vh.mTbIsUsed.setOnToggleChangedListener(this);
            vh.mTvInstallPower.setText(I18nUtil.getString(R.string.I18N_COMMON_INSTALLED_POWER) + "(Wp)");
            pConvertView.setTag(vh);
        } else {
            vh = (ViewHolder) pConvertView.getTag();
        }

        // The tags carry the row index to the focus and toggle callbacks and must be refreshed on
        // every bind, because recycled rows move to new positions.
        vh.mEtPowerValue.setTag(pPosition);
        vh.mTbIsUsed.setTag(pPosition);
        DevicePropertyPo power = (DevicePropertyPo) items.get(pPosition * 2);
        DevicePropertyPo switchProperty = (DevicePropertyPo) items.get(pPosition * 2 + 1);
        int code = Integer.valueOf(power.getProperty_code());
        // Codes below 239 are labelled as PV inputs numbered in pairs from 219, others as
        // confluence inputs numbered in pairs from 239; code 221 gives number 2, and code 241 also
        // gives number 2.
        if (code < 239) {
            vh.mTvName.setText(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_INFO_PV) + ((code - 219) / 2 + 1));
        } else {
            vh.mTvName.setText(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_INFO_CONFLUENCE) + ((code - 239) / 2 + 1));
        }

        // switchValue stays -1 when the value does not parse, and any negative value falls back to
        // the default; value "x" with default "0" turns the toggle off, while value "x" with
        // default "y" leaves isUsed at 1 and turns it on.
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
        // Any positive number counts as on, so a stored "2" also shows the toggle on.
        if (isUsed > 0) {
            vh.mTbIsUsed.setToggleOn();
        } else {
            vh.mTbIsUsed.setToggleOff();
        }
        // The input uses the same fallback: stored value, then default, and an empty field when
        // neither yields a non-negative number.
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
        // The shared watcher is detached while the text is filled in, so binding does not write
        // into the list through it; detaching first also keeps it from being attached twice to a
        // recycled input.
        vh.mEtPowerValue.removeTextChangedListener(myWatch);
        vh.mEtPowerValue.setText(intValue >= 0 ? intValue + "" : "");
        vh.mEtPowerValue.addTextChangedListener(myWatch);
        return pConvertView;
    }

    class ViewHolder {
        private EditText mEtPowerValue;
        private TextView mTvName;
        private TextView mTvInstallPower;
        private ToggleButton mTbIsUsed;
    }


    /**
     * Called for every row's toggle; the tag gives the row index, and entry 2n receives "1" or "0"
     * as a string.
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
     * One instance serves every row input, so position must point at the focused row before the
     * user types.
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
            // Returns early when position is not below the list size, leaving the list unchanged.
            if (position >= items.size()) {
                return;
            }
            // Text that does not parse as an int, such as "12a" or a number too large for int,
            // throws and is ignored, so the list keeps its previous value.
            try {
                // Blank text counts as 0 for the range check, but the trimmed text itself is
                // stored, so clearing the field stores an empty string.
                int value = TextUtils.isEmpty(pEditable.toString().trim()) ? 0 : Integer.parseInt(pEditable.toString().trim());
                // Above 20000 a toast is shown and the focused input is reset to "20000" with the
                // cursor at its end; that setText re-enters this watcher with "20000", which
                // passes the check and is stored, so this call returns without storing.
                if (value > 20000) {
                    ToastUtil.showShort(R.string.I18N_COMMON_PV_MAX_VALUE);
                    if (editText != null) {
                        editText.setText("" + 20000);
                        editText.setSelection((20000 + "").length());
                        return;
                    }
                }
                DevicePropertyPo power = (DevicePropertyPo) items.get(position * 2 + 1);
                power.setProperty_value(pEditable.toString().trim());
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
         * Runs on both focus gain and focus loss; editText is updated either way, but the
         * watcher's position changes only on gain, and only while a list is set.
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
