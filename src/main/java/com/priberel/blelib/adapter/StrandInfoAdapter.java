/*
 * Backs a list view with one row per StrandInfoBean. Each row shows its piece count, a numbered
 * title, and either an operating-status dot or the connection-check and power indicators. getView
 * inflates a row only when no recycled view is given, keeps a ViewHolder in its tag, and then
 * rebinds the fields from the bean at that position. The bean's isView() flag picks which of the
 * two sets of indicators is filled in. Nothing is written back to the beans.
 */
package com.priberel.blelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.StrandInfoBean;

import java.util.ArrayList;

public class StrandInfoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<StrandInfoBean> mDataList;

    private EditText mEditText;

    public StrandInfoAdapter(Context context, ArrayList<StrandInfoBean> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // If mDataList is null, size() throws and the catch leaves 0, so no rows are drawn.
        int size = 0;
        try {
            size = mDataList.size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range index gives null instead of an exception.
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

        // Inflation and the findViewById lookups happen only for new rows; recycled rows reuse the
        // holder stored in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_strand_list, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Read without a guard, unlike getCount and getItem.
        StrandInfoBean strandInfoBean = mDataList.get(position);
        // String.valueOf turns the count into text; passing a bare int to setText would be taken
        // as a string resource id.
        holder.mPieceNum.setText(String.valueOf(strandInfoBean.getZCCount()));
        // Stores the row index on the edit label, so a handler on that view can tell which string
        // was tapped.
        holder.mTvOptimizerEdit.setTag(position);
        // The title puts the 1-based index in the middle of a fixed label, so position 2 shows
        // "组串3优化器".
        holder.mTvOptimizerItemTitle.setText("组串" + (position + 1) + "优化器");

        // In view mode the tip icons are hidden and the status row is shown. The else branch
        // leaves the visibility of these two views as it finds them.
        if (strandInfoBean.isView()) {
            holder.mIconTip.setVisibility(View.GONE);
            holder.mLlstatus.setVisibility(View.VISIBLE);
            // Codes 2 and 4 share the alarm dot and 8 gives the fault dot; any other code leaves
            // the image the recycled row last had.
            switch (strandInfoBean.getViewStatus()) {
                case 0:
                    holder.mStatus.setImageResource(R.drawable.opera_offline_dot);
                    break;
                case 1:
                    holder.mStatus.setImageResource(R.drawable.opera_run_dot);
                    break;
                case 2:
                case 4:
                    holder.mStatus.setImageResource(R.drawable.opera_gj_dot);
                    break;
                case 8:
                    holder.mStatus.setImageResource(R.drawable.opera_fault_dot);
                    break;

            }
        } else {
            // Code 0 hides the whole check container; codes 1 and 2 show it, and its icon's
            // selected state tells failed from passed.
            switch (strandInfoBean.getCheckStatus()) {
                // 未查询或者未知， 查询,不展示
                case 0:
                    holder.mLlConnCheck.setVisibility(View.GONE);
                    break;
                // 未通过
                case 1:
                    holder.mLlConnCheck.setVisibility(View.VISIBLE);
                    holder.mIvConnCheck.setSelected(false);
                    break;
                // 通过
                case 2:
                    holder.mLlConnCheck.setVisibility(View.VISIBLE);
                    holder.mIvConnCheck.setSelected(true);
                    break;
            }

            // Code 0 hides the power container; 1 shows it unselected for off, and 2 shows it
            // selected for on.
            switch (strandInfoBean.getStartStatus()) {
                // 未查询或者未知， 查询
                case 0:
                    holder.mLlSwitchSet.setVisibility(View.GONE);
                    break;
                // 关机
                case 1:
                    holder.mLlSwitchSet.setVisibility(View.VISIBLE);
                    holder.mIvSwitchSet.setSelected(false);
                    break;
                // 开机
                case 2:
                    holder.mLlSwitchSet.setVisibility(View.VISIBLE);
                    holder.mIvSwitchSet.setSelected(true);
                    break;
            }
        }


        return view;
    }

    class ViewHolder {
        private TextView mTvOptimizerItemTitle;
        private EditText mPieceNum;
        private TextView mTvOptimizerEdit;
        private LinearLayout mIconTip;
        private LinearLayout mLlConnCheck;
        private LinearLayout mLlSwitchSet;
        private ImageView mIvConnCheck;
        private ImageView mIvSwitchSet;
        private ImageView mStatus;
        private LinearLayout mLlstatus;

        public ViewHolder(View itemView) {
            mTvOptimizerItemTitle = (TextView) itemView.findViewById(R.id.tv_optimizer_item_title);
            mPieceNum = (EditText) itemView.findViewById(R.id.et_piece_num);
            mTvOptimizerEdit = (TextView) itemView.findViewById(R.id.tv_optimizer_edit);
            mIconTip = (LinearLayout) itemView.findViewById(R.id.icon_tip);
            mLlConnCheck = (LinearLayout) itemView.findViewById(R.id.ll_conn_check);
            mLlSwitchSet = (LinearLayout) itemView.findViewById(R.id.ll_switch_set);
            mIvConnCheck = (ImageView) itemView.findViewById(R.id.iv_conn_check);
            mIvSwitchSet = (ImageView) itemView.findViewById(R.id.iv_switch_set);
            mStatus = (ImageView) itemView.findViewById(R.id.status);
            mLlstatus = (LinearLayout) itemView.findViewById(R.id.llstatus);
        }
    }
}
