/*
 * Backs an editable list of device serial-number rows and turns the user's edits into the add,
 * modify and disable strings of a Power2CloudPo. Each row carries a status code: setSn loads
 * existing numbers as 0, addSn and scans add rows as 100, the change button moves a row to 200 and
 * the toggle moves it to -100 after a confirm dialog. getView stores each row's position in its
 * widgets' tags, because one focus listener, one text watcher and the adapter's click and toggle
 * handlers are shared by every row. MyFoucus points the single MyWatcher at the focused row, and
 * the watcher writes typed text into that row's newSn. getSnByPo reads the finished list, and
 * compareResult can check a list for empty or equal rows first.
 */
package com.priberel.operationlib.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.priberel.libbase.bean.Power2CloudPo;
import com.obsato.plug.ui.button.toggle.ToggleButton;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.PowerInfoSnInfo;
import com.priberel.operationlib.utils.DealStringUtils;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PowerInfoSnInfoAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnClickListener, ToggleButton.OnToggleChangedListener, View.OnTouchListener {

    /**
     * May be null until setItems, setSn or addSn runs; getCount reports 0 in that case.
     */
    private ArrayList<PowerInfoSnInfo> items;
    private Context mContext;
    /**
     * Index of the row whose edit box has focus, or -1 when none has it.
     */
    private int hasFocusPosition = -1;
    /**
     * One instance serves every row and reads the row index from the view's tag.
     */
    private MyFoucus myFoucus;
    /**
     * A single watcher for all rows; its position field decides which item receives typed text.
     */
    private MyWatcher myWatch;
    /**
     * Set by setSn; when false, existing rows hide the change button and disable the toggle.
     */
    private boolean mIfEditable = false;
    /**
     * Index of the row addSn just appended; getView opens the keyboard on it once, then resets it
     * to -1.
     */
    private int newAddPosition = -1;


    public PowerInfoSnInfoAdapter(Context mContext) {
        this.mContext = mContext;
        myFoucus = new MyFoucus();
        myWatch = new MyWatcher();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setItems(ArrayList<PowerInfoSnInfo> list) {
        items = list;
    }

    /**
     * Replaces the rows with the comma-separated numbers in sn, each as an unchanged existing row
     * (status 0, oldSn set). For "A,,B" the split gives "A", "" and "B", and only A and B become
     * rows. An empty sn leaves the list empty.
     */
    public void setSn(String sn, boolean ifEditable) {
        this.mIfEditable = ifEditable;
        if (ListUtils.isEmpty(items)) {
            items = new ArrayList<>();
        }
        // The list is cleared in place, so a list handed in through setItems is emptied too.
        items.clear();
        if (!TextUtils.isEmpty(sn)) {
            String[] snStrings = sn.split("\\,");
            for (int i = 0; i < snStrings.length; i++) {
                PowerInfoSnInfo info = new PowerInfoSnInfo();
                info.setStatus(0);
                info.setOldSn(snStrings[i]);
                if (StringUtils.isNotEmpty(snStrings[i])) {
                    items.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a new-row entry (status 100); a null or empty value is stored as "" so later empty
     * checks see an empty string.
     */
    public void addSn(String value) {
        if (ListUtils.isEmpty(items)) {
            items = new ArrayList<>();
        }
        PowerInfoSnInfo info = new PowerInfoSnInfo();
        info.setStatus(100);
        if (!TextUtils.isEmpty(value)) {
            info.setNewSn(value);
        } else {
            info.setNewSn("");
        }
        items.add(info);
        // Makes the next getView focus this row and open the keyboard.
        newAddPosition = items.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * The first check holds for -1 and for every index up to the list size. A row is added only
     * while there are at most 19 rows, so a list of 20 shows the count error toast instead.
     */
    public void updateSnByScan(String value) {
        if (hasFocusPosition <= items.size()) {
            if (items.size() > 19) {
                ToastUtil.showShort(R.string.I18N_COMMON_SN_NUM_ERROR);
            } else {
                addSn(value);
            }
        }
    }


    /**
     * Splits the rows by status into three strings and writes each one to po only when it is
     * non-empty, so other fields of po are left as they were. Example: rows {200, old A, new B},
     * {200, old C, new D}, {100, new E}, {100, new F} and {-100, old G} give sn_modify "A,B&C,D",
     * add "E,F" and disable "G". Status 0 rows and rows missing the needed value add nothing.
     */
    public Power2CloudPo getSnByPo(Power2CloudPo po, boolean isAddToSn) {
        StringBuilder snModify = new StringBuilder();
        StringBuilder snAdd = new StringBuilder();
        StringBuilder snDisable = new StringBuilder();
        for (PowerInfoSnInfo info : items) {
            if (info.getStatus() == 200) { //修改
                if (!TextUtils.isEmpty(info.getNewSn())) {
                    if (!TextUtils.isEmpty(info.getOldSn())) {
                        // Modify pairs are joined with "&", and each pair is old,new.
                        if (!TextUtils.isEmpty(snModify)) {
                            snModify.append("&");
                        }
                        snModify.append(info.getOldSn());
                        snModify.append(",");
                        snModify.append(info.getNewSn());
                    }
                }
            } else if (info.getStatus() == 100) { //新增
                if (!TextUtils.isEmpty(info.getNewSn())) {
                    if (!TextUtils.isEmpty(snAdd)) {
                        snAdd.append(",");
                    }
                    snAdd.append(info.getNewSn());
                }
            } else if (info.getStatus() == -100) { //禁用
                if (!TextUtils.isEmpty(info.getOldSn())) {
                    if (!TextUtils.isEmpty(snDisable)) {
                        snDisable.append(",");
                    }
                    snDisable.append(info.getOldSn());
                }
            }
        }
        if (!TextUtils.isEmpty(snModify)) {
            po.setSn_modify(snModify.toString());
        }
        if (!TextUtils.isEmpty(snAdd)) {//isAddToSn 为真给sn字段 否则给sn add 字段
            // isAddToSn chooses whether the added numbers go to the sn field or to sn_add.
            if (isAddToSn) {
                po.setSn(snAdd.toString());
            } else {
                po.setSn_add(snAdd.toString());
            }
        }

        if (!TextUtils.isEmpty(snDisable)) {
            po.setSn_disable(snDisable.toString());
        }

        Log.e("snModify", "" + snModify.toString());
        Log.e("snAdd", "" + snAdd.toString());
        Log.e("snDisable", "" + snDisable.toString());
        return po;
    }

    /**
     * Returns null when the list passes, otherwise one localized message using 1-based row
     * numbers. An empty list gives the "device SN is not null" text.
     */
    public String compareResult(ArrayList<PowerInfoSnInfo> list) {
        if (ListUtils.isEmpty(list)) {
            return I18nUtil.getString(R.string.I18N_COMMON_DEVICE_SN) + I18nUtil.getString(R.string.I18N_COMMON_IS_NOT_NULL);
        }
        String errorMsg = null;
        for (int i = 0; i < list.size(); i++) {
            PowerInfoSnInfo info = list.get(i);
            // A status 100 or 200 row with no newSn stops the scan at once. For example, the third
            // row gives the message with 3.
            if ((200 == info.getStatus() || 100 == info.getStatus()) && TextUtils.isEmpty(info.getNewSn())) {
                errorMsg = I18nUtil.getString(R.string.I18N_COMMON_IUPUT_SAME_PART_1) + (i + 1) + I18nUtil.getString(R.string.I18N_COMMON_IUPUT_CAN_NOT);
                break;
            } else {
                if (i < list.size() - 1) {
                    int nestI = i + 1;
                    // Compares the row with every later row using PowerInfoSnInfo.equals. The
                    // first equal pair, for example rows 2 and 4, is returned with both numbers.
                    for (int j = nestI; j < list.size(); j++) {
                        if (list.get(j).equals(info)) {
                            errorMsg = I18nUtil.getString(R.string.I18N_COMMON_IUPUT_SAME_PART_1) + (i + 1) + I18nUtil.getString(R.string.I18N_COMMON_IUPUT_SAME_PART_2) + (j + 1) + I18nUtil.getString(R.string.I18N_COMMON_IUPUT_SAME_PART_3);
                            return errorMsg;
                        }
                    }
                }
            }
        }
        return errorMsg;
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and attaches the shared listeners only once for each new view. Recycled views
        // keep them, so the tags set below are what tie a view to its current row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.opera_item_sn, null);
            holder = new ViewHolder();
            holder.mEtNewSn = (EditText) convertView.findViewById(R.id.et_new_sn);
            holder.mEtOldSn = (EditText) convertView.findViewById(R.id.et_old_sn);
            holder.mTvOldPosition = (TextView) convertView.findViewById(R.id.tv_old_position);
            holder.mTvNewPosition = (TextView) convertView.findViewById(R.id.tv_new_position);
            holder.mTbIsDisable = (ToggleButton) convertView.findViewById(R.id.tb_is_disable);
            holder.mTvSnChange = (TextView) convertView.findViewById(R.id.tv_sn_change);
            holder.mTvSnDelete = (TextView) convertView.findViewById(R.id.tv_sn_delete);
            holder.mNew = convertView.findViewById(R.id.ll_new);
            holder.mOld = convertView.findViewById(R.id.ll_old);
            holder.mEtOldSn.setOnFocusChangeListener(myFoucus);
            holder.mEtOldSn.setOnTouchListener(this);
            holder.mEtNewSn.setOnFocusChangeListener(myFoucus);
            holder.mEtNewSn.setOnTouchListener(this);
            holder.mTvSnChange.setOnClickListener(this);
            holder.mTvSnDelete.setOnClickListener(this);
            holder.mTbIsDisable.setOnToggleChangedListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTbIsDisable.setVisibility(View.GONE);
        holder.mEtOldSn.setTag(position);
        holder.mEtNewSn.setTag(position);
        holder.mTvSnChange.setTag(position);
        holder.mTvSnDelete.setTag(position);
        holder.mTbIsDisable.setTag(position);
        PowerInfoSnInfo info = items.get(position);
        if (info.getStatus() == 100) {
            holder.mNew.setVisibility(View.VISIBLE);
            holder.mOld.setVisibility(View.GONE);
            holder.mTvNewPosition.setText("" + (position + 1));
            // The watcher is taken off while the stored text is set, so this programmatic setText
            // does not run afterTextChanged. Otherwise the value would be written into whichever
            // row myWatch.position points at.
            holder.mEtNewSn.removeTextChangedListener(myWatch);
            holder.mEtNewSn.setText(info.getNewSn());
            holder.mEtNewSn.addTextChangedListener(myWatch);
            // Only the row addSn just appended gets focus and the keyboard, and only on its first
            // bind.
            if (position == newAddPosition) {
                openKeyboard(holder.mEtNewSn);
                newAddPosition = -1;
            }
        } else {
            holder.mNew.setVisibility(View.GONE);
            holder.mOld.setVisibility(View.VISIBLE);
            holder.mTvOldPosition.setText("" + (position + 1));
            holder.mEtOldSn.setEnabled(false);
            holder.mTvSnChange.setVisibility(View.VISIBLE);
            holder.mTvSnChange.setText(I18nUtil.getString(R.string.I18N_COMMON_CHANGE));
            holder.mEtOldSn.removeTextChangedListener(myWatch);
            if (info.getStatus() == 0) {
                holder.mTbIsDisable.setToggleOn(false);
                holder.mEtOldSn.setText(info.getOldSn());
            } else if (info.getStatus() == -100) {
                holder.mTbIsDisable.setToggleOff();
                holder.mTvSnChange.setVisibility(View.INVISIBLE);
                holder.mEtOldSn.setText(info.getOldSn());
            } else if (info.getStatus() == 200) {
                holder.mTbIsDisable.setToggleOn();
                holder.mEtOldSn.setEnabled(true);
                holder.mTvSnChange.setText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE));
                holder.mEtOldSn.setText(info.getNewSn());
            }
            holder.mEtOldSn.addTextChangedListener(myWatch);
            // Read-only mode hides the change button even for a row already in status 200.
            if (!mIfEditable) {
                holder.mTvSnChange.setVisibility(View.INVISIBLE);
            }
            holder.mTbIsDisable.setEnabled(mIfEditable);
        }
        holder.mTbIsDisable.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.clearFocus();
        }

        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = (int) v.getTag();
        if (position >= items.size()) {
            hasFocusPosition = -1;
            return;
        }
        EditText et = (EditText) v;
        String value = et.getText().toString().trim();
        PowerInfoSnInfo info = items.get(position);
        if (TextUtils.isEmpty(value)) {
            info.setNewSn("");
        } else {
            info.setNewSn(value);
        }
        items.set(position, info);
        if (hasFocus) {
            hasFocusPosition = position;
        }
    }

    @Override
    public void onClick(final View v) {
        final int position = (int) v.getTag();
        if (position >= items.size()) {
            return;
        }
        if (v.getId() == R.id.tv_sn_change) {
            final EditText oldSn = (EditText) ((View) v.getParent()).findViewById(R.id.et_old_sn);
            // The button's current label decides the action. The change label asks for
            // confirmation and then sets status 200, enables the box and opens the keyboard. The
            // cancel label returns the row to status 0 and disables the box.
            if (I18nUtil.getString(R.string.I18N_COMMON_CHANGE).equals(((TextView) v).getText().toString())) {
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .create();
                alertDialog.setMessage(I18nUtil.getString(R.string.I18N_COMMON_TIP_SN_CHANGE1) + I18nUtil.getString(R.string.I18N_COMMON_COMMA) + I18nUtil.getString(R.string.I18N_COMMON_TIP_SN_CHANGE2) + I18nUtil.getString(R.string.I18N_COMMON_EXCLAMATION_POINT));
                // Dismissing the dialog or pressing its negative button changes nothing.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, I18nUtil.getString(R.string.I18N_COMMON_CANCLE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, I18nUtil.getString(R.string.I18N_COMMON_CHANGE_CONTINUE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) v).setText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE));
                        PowerInfoSnInfo info = items.get(position);
                        info.setStatus(200);
                        items.set(position, info);
                        oldSn.setEnabled(true);
                        openKeyboard(oldSn);
                        notifyDataSetChanged();
                    }
                });
                alertDialog.show();
            } else if (I18nUtil.getString(R.string.I18N_COMMON_CANCLE).equals(((TextView) v).getText().toString())) {
                ((TextView) v).setText(I18nUtil.getString(R.string.I18N_COMMON_CHANGE));
                PowerInfoSnInfo info = items.get(position);
                info.setStatus(0);
                items.set(position, info);
                oldSn.setEnabled(false);
                oldSn.clearFocus();
            }
        } else if (v.getId() == R.id.tv_sn_delete && ListUtils.isNotEmpty(items) && position < items.size()) {
            final EditText et = (EditText) ((View) v.getParent()).findViewById(R.id.et_new_sn);
            et.clearFocus();
            closeKeyboard(et);
            items.remove(position);
        }
        // Runs after every click that passes the bounds check, including one that only opened the
        // dialog.
        notifyDataSetChanged();
    }

    /**
     * Puts the cursor at the end of the text, requests focus, then asks the input method to show
     * the keyboard 200 ms later through a new Timer.
     */
    private void openKeyboard(final EditText et) {
        et.setSelection(et.getText().toString().length());
        et.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 200);
    }

    /**
     * Any exception while hiding the keyboard is swallowed.
     */
    private void closeKeyboard(EditText et) {
        try {
            InputMethodManager imm = (InputMethodManager) et.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onToggleChanged(final View v, boolean isOn) {
        final int position = (int) v.getTag();
        if (position >= items.size()) {
            return;
        }
        if (isOn) {
            PowerInfoSnInfo info = items.get(position);
            info.setStatus(0);
            items.set(position, info);
            notifyDataSetChanged();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .create();
            alertDialog.setMessage(I18nUtil.getString(R.string.I18N_COMMON_TIP_SN_ABANDON) + I18nUtil.getString(R.string.I18N_COMMON_EXCLAMATION_POINT));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, I18nUtil.getString(R.string.I18N_COMMON_CANCLE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((ToggleButton) v).setToggleOn();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, I18nUtil.getString(R.string.I18N_COMMON_ABANDON_CONTINUE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PowerInfoSnInfo info = items.get(position);
                    info.setStatus(-100);
                    items.set(position, info);
                    notifyDataSetChanged();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((ToggleButton) v).setToggleOn();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Tracks which row is focused for the shared watcher.
     */
    class MyFoucus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int position = (Integer) v.getTag();
            if (hasFocus) {
                if (ListUtils.isEmpty(items)) {
                    if (position >= items.size()) {
                        return;
                    }
                }
                myWatch.position = position;
                hasFocusPosition = position;
            } else {
                // On focus loss the index is cleared only if it still names this row, since
                // another row may already have taken focus and recorded itself.
                if (hasFocusPosition == position) {
                    hasFocusPosition = -1;
                }
            }
        }
    }

    class MyWatcher implements TextWatcher {
        /**
         * Set by MyFoucus when a box gains focus, and never reset.
         */
        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ignores an index beyond the list, for example after a row was deleted.
            if (position >= items.size()) {
                return;
            }
            Log.e("afterTextChanged", "position=" + position + ";s.toString()=" + s.toString());
            PowerInfoSnInfo info = items.get(position);
            info.setNewSn(s.toString());
            items.set(position, info);
        }
    }

    /**
     * mNew holds the layout for added (status 100) rows, and mOld holds the layout for every other
     * status.
     */
    class ViewHolder {

        private ToggleButton mTbIsDisable;
        private TextView mTvSnDelete;
        private TextView mTvSnChange;
        private EditText mEtOldSn;
        private EditText mEtNewSn;
        private TextView mTvOldPosition;
        private TextView mTvNewPosition;
        private View mNew;
        private View mOld;
    }

    /**
     * Returns the adapter's own list, so changes made to it also change the displayed rows.
     */
    public ArrayList<PowerInfoSnInfo> getItems() {
        return items;

    }

    /**
     * If the list check passes, the scan fills the first added or changing row whose newSn is
     * empty; otherwise it goes through updateSnByScan as a new row, subject to the 20-row limit.
     */
    public void updateScanSnList(String sn) {
        if (DealStringUtils.isSnListEmpty(items)) {
            for (PowerInfoSnInfo snInfo : items) {
                if ((snInfo.getStatus() == 100 || snInfo.getStatus() == 200) && StringUtils.isEmpty(snInfo.getNewSn())) {
                    snInfo.setNewSn(sn);
                    break;
                }
            }
            // Refreshes even when no status 100 or 200 row had an empty newSn; in that case the
            // scanned value is not stored.
            notifyDataSetChanged();
        } else {
            updateSnByScan(sn);
        }
    }
}
