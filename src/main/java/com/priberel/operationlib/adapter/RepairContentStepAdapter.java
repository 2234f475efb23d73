/*
 * Shows a list of operation steps, one row per OperationStepsPo, with a title built from the
 * localized step word, step_number and a colon, and step_content as the body. Null entries show
 * "--" in both text views.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.OperationStepsPo;
import com.priberel.operationlib.diyview.MyGridView;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;

public class RepairContentStepAdapter extends BaseAdapter {
    private ArrayList<OperationStepsPo> mDeviceRepairStepList;
    private Context context;

    public RepairContentStepAdapter(ArrayList<OperationStepsPo> list, Context context) {
        mDeviceRepairStepList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Any exception from the list, including a null list, counts as no rows.
        try {
            return mDeviceRepairStepList.size();
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or an out-of-range position.
        try {
            return mDeviceRepairStepList.get(position);
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views carry their ViewHolder in the tag, so findViewById runs only when a view
        // is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_item_repair_content_step, null);
            holder.mTvStepTitle = (TextView) convertView.findViewById(R.id.tv_step_title);
            holder.mTvStep = (TextView) convertView.findViewById(R.id.tv_step);
            holder.mMgvImg = (MyGridView) convertView.findViewById(R.id.mgv_img);
            convertView.setTag(holder);
        }
        OperationStepsPo deviceRepairStepPo = mDeviceRepairStepList.get(position);

        if (deviceRepairStepPo != null) {
            // For step_number 3 the title is the step word, then 3, then the colon text.
            holder.mTvStepTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_STEP) + deviceRepairStepPo.getStep_number() + I18nUtil.getString(R.string.I18N_COMMON_COLON));
            holder.mTvStep.setText(deviceRepairStepPo.getStep_content());
        } else {
            holder.mTvStepTitle.setText("--");
            holder.mTvStep.setText("--");

        }
        return convertView;
    }

    /**
     * Holds the row's views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder {
        private TextView mTvStepTitle;
        private TextView mTvStep;
        private MyGridView mMgvImg;
    }
}
