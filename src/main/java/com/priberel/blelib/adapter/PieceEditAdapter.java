/*
 * Backs a list view with one editable row per SnInfoBean. Each row shows a numbered title, a
 * serial-number field, a scan icon and two status icons. getView inflates a row only once and
 * keeps a ViewHolder and a single MyTextWatch in the view's tag. On reuse it points that watcher
 * at the current position, so typed text goes back to the bean shown in that row. The shared
 * mIschange flag is raised around the code's own setText, so filling the field does not write back
 * into the list. Taps on the scan icon pass the row index, read from the icon's tag, to the
 * OnScanClickListener if one is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.SnInfoBean;

import java.util.ArrayList;

public class PieceEditAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<SnInfoBean> mDataList;
    /**
     * May stay null; onClick then ignores scan taps.
     */
    private OnScanClickListener listener;

    public void setOnScanClickListener(OnScanClickListener listener) {
        this.listener = listener;
    }

    public PieceEditAdapter(Context context, ArrayList<SnInfoBean> list) {
        mContext = context;
        mDataList = list;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
     * refresh the list view itself.
     */
    public void setData(ArrayList<SnInfoBean> list) {
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // If mDataList is null, size() throws and the catch leaves 0, so the list shows no rows.
        int size = 0;
        try {
            size = mDataList.size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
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
        // Unlike getCount, this reads the list without a guard.
        SnInfoBean snInfoBean = mDataList.get(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.optimizer_item_string_edit, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            // Each inflated row gets exactly one watcher; registering another on reuse would stack
            // listeners on the same field.
            holder.mTextWatch = new MyTextWatch(position);
            holder.mTvSn.addTextChangedListener(holder.mTextWatch);
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        // recycled rows must write edits to the item they currently show
        holder.mTextWatch.position = position;
        // The title is the optimizer string followed by the 1-based index, so position 0 shows
        // that string plus "1".
        holder.mItemTitle.setText(mContext.getString(R.string.optimizer) + (position + 1));

        // The tag carries the row index that onClick casts back to int.
        holder.mIvScanSn.setTag(position);
        holder.mIvScanSn.setOnClickListener(this);

        // While this flag is true, afterTextChanged skips the write, so binding the field from the
        // bean does not copy text into the row's list slot.
        mIschange = true;
        holder.mTvSn.setText(snInfoBean.getSn());
        mIschange = false;

        // Values other than 0, 1 and 2 match no case, and the icon keeps whatever state the
        // recycled row last had; the selected state tells failed (1) from passed (2).
        switch (snInfoBean.getCheckStatus()) {
            // 未查询或者未知， 查询,不展示
            case 0:
                holder.mIvConnCheck.setVisibility(View.GONE);
                break;
            // 未通过
            case 1:
                holder.mIvConnCheck.setVisibility(View.VISIBLE);
                holder.mIvConnCheck.setSelected(false);
                break;
            // 通过
            case 2:
                holder.mIvConnCheck.setVisibility(View.VISIBLE);
                holder.mIvConnCheck.setSelected(true);
                break;
        }

        // Same scheme for power state: 0 hides the icon, 1 shows it unselected for off, 2 shows it
        // selected for on.
        switch (snInfoBean.getStartStatus()) {
            // 未查询或者未知， 查询
            case 0:
                holder.mIvSwitchSet.setVisibility(View.GONE);
                break;
            // 关机
            case 1:
                holder.mIvSwitchSet.setVisibility(View.VISIBLE);
                holder.mIvSwitchSet.setSelected(false);
                break;
            // 开机
            case 2:
                holder.mIvSwitchSet.setVisibility(View.VISIBLE);
                holder.mIvSwitchSet.setSelected(true);
                break;
        }
        return view;
    }

    /**
     * Shared by every row, because only one setText runs at a time on the UI thread.
     */
    private boolean mIschange;

    class ViewHolder {
        private TextView mItemTitle;
        private EditText mTvSn;
        private ImageView mIvScanSn;
        private LinearLayout mIconTip;
        private ImageView mIvConnCheck;
        private ImageView mIvSwitchSet;
        private MyTextWatch mTextWatch;

        public ViewHolder(View itemView) {
            mItemTitle = (TextView) itemView.findViewById(R.id.tv_optimizer_item_title);
            mTvSn = (EditText) itemView.findViewById(R.id.tv_sn);
            mIvScanSn = (ImageView) itemView.findViewById(R.id.iv_scan_sn);
            mIconTip = (LinearLayout) itemView.findViewById(R.id.icon_tip);
            mIvConnCheck = (ImageView) itemView.findViewById(R.id.iv_conn_check);
            mIvSwitchSet = (ImageView) itemView.findViewById(R.id.iv_switch_set);
        }
    }

    @Override
    public void onClick(View view) {
        // Relies on getView having stored an Integer in the scan icon's tag.
        int position = (int) view.getTag();
        if (listener != null) {
            listener.toScan(position);
        }
    }

    /**
     * 扫描监听
     */
    public interface OnScanClickListener {
        void toScan(int position);
    }


    public class MyTextWatch implements TextWatcher {
        /**
         * Not final: getView overwrites it whenever the row is bound to a new position.
         */
        int position;

        public MyTextWatch(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mIschange) {
                // Stores the edited text in the bean that the row currently shows.
                mDataList.get(position).setSn(s.toString());
            }
        }
    }
}
