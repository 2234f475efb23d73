/*
 * Backs a list view of strings in which each row's count can be edited, with values above 45
 * clamped to 45. getView inflates a new row on every call, gives its field a new EditTextWatcher
 * bound to that position, and makes the adapter the field's focus listener. onFocusChange stores
 * the focused field in mEditText and moves the cursor to the end. The watcher parses the text,
 * clamps it, saves it in the bean and rewrites that stored field. The colour of the status dot
 * depends only on the row position.
 */
package com.priberel.blelib.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.StrandInfoBean;

import java.util.ArrayList;

public class StringViewAdapter extends BaseAdapter implements View.OnFocusChangeListener {

    private Context mContext;
    private ArrayList<StrandInfoBean> mDataList;

    /**
     * The most recently focused count field; the watcher does nothing until some field has gained
     * focus.
     */
    private EditText mEditText;

    public StringViewAdapter(Context context, ArrayList<StrandInfoBean> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        int size = 0;
        try {
            size = mDataList.size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        try {
            obj = mDataList.get(position);
        } catch (Exception e) {
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates a fresh row each time and ignores the passed view. With a null parent, the
        // layout parameters of the layout's root are not applied.
        view = LayoutInflater.from(mContext).inflate(R.layout.optimizer_item_string_view, null);
        ViewHolder holder = new ViewHolder(view);

        StrandInfoBean strandInfoBean = mDataList.get(position);
        // Appending an empty string turns the int into text, so setText does not treat it as a
        // resource id.
        holder.mEtJunctionBoxSn.setText(strandInfoBean.getZCCount() + "");
        holder.mEtJunctionBoxSn.addTextChangedListener(new EditTextWatcher(position));
        holder.mEtJunctionBoxSn.setOnFocusChangeListener(this);
        holder.mTvOptimizerItemTitle.setText("组串" + (position + 1) + "优化器");
        // Even positions get red. Odd multiples of 3 (3, 9, 15…) get yellow, and all other
        // positions hide the dot; for example, 6 is red and 9 is yellow.
        if (position % 2 == 0) {
            holder.mIvStatus.setVisibility(View.VISIBLE);
            holder.mIvStatus.setImageResource(R.drawable.bg_circle_red);
        } else if (position % 3 == 0) {
            holder.mIvStatus.setVisibility(View.VISIBLE);
            holder.mIvStatus.setImageResource(R.drawable.bg_circle_yellow);
        } else {
            holder.mIvStatus.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        private TextView mTvOptimizerItemTitle;
        private EditText mEtJunctionBoxSn;
        private ImageView mIvStatus;

        public ViewHolder(View itemView) {
            mTvOptimizerItemTitle = (TextView) itemView.findViewById(R.id.tv_optimizer_item_title);
            mEtJunctionBoxSn = (EditText) itemView.findViewById(R.id.strand_num);
            mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Acts only when a field gains focus, never when it loses focus.
        if (b) {
            mEditText = (EditText) view;
            mEditText.setSelection(mEditText.length());
        }
    }

    private class EditTextWatcher implements TextWatcher {

        private int position;

        public EditTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (mEditText != null) {
                    // Empty or non-numeric text throws NumberFormatException; the catch ignores it
                    // and the bean is left unchanged. Only the upper bound is clamped: "60"
                    // becomes 45, but "-3" is stored as -3.
                    int n = Integer.parseInt(editable.toString().trim());
                    if (n > 45) {
                        n = 45;
                    }
                    String s = String.valueOf(n);
                    StrandInfoBean infoBean = mDataList.get(position);
                    infoBean.setZCCount(n);
                    mDataList.set(position, infoBean);

                    // The watcher is detached while setText runs, so rewriting the clamped value
                    // does not call afterTextChanged again.
                    mEditText.removeTextChangedListener(this);
                    mEditText.setText(s);
                    mEditText.setSelection(s.length());
                    mEditText.addTextChangedListener(this);
                }
            } catch (Exception e) {

            }
        }
    }
}
