/*
 * Binds one task row by showing its name and a localized status text mapped from the command
 * status code. The open icon is shown only for status "4", the same status that makes a row
 * clickable in the list.
 */
package com.priberel.libhomeplus.ui.fault.wave;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.FaultWaveTaskBean;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

class WaveTaskHistoryHolder extends BaseViewHolder<FaultWaveTaskBean> {
    private final TextView taskNameView;
    private final TextView statusView;
    private final View openStatusIcon;

    public WaveTaskHistoryHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        taskNameView = (TextView) itemView.findViewById(R.id.tv_taskName);
        statusView = (TextView) itemView.findViewById(R.id.tv_taskStatus);
        openStatusIcon = itemView.findViewById(R.id.icon_openStatus);
    }

    @Override
    public void setData(FaultWaveTaskBean data) {
        super.setData(data);
        String taskName = data.getTask_name();
        if (!TextUtils.isEmpty(taskName)) {
            taskNameView.setText(taskName);
        }

        // The icon is hidden on every bind, because recycled holders may still show it from an
        // earlier status "4" row.
        openStatusIcon.setVisibility(View.GONE);

        // An empty or null command status leaves the status text blank.
        String status = "";
        if (!TextUtils.isEmpty(data.getCommand_status())) {
            switch (data.getCommand_status()) {
                case "2":
                    status = ResourceUtils.getString(R.string.I18N_COMMON_EXECUTING);
                    break;
                case "4":
                    status = ResourceUtils.getString(R.string.I18N_COMMON_SUCCESS);
                    openStatusIcon.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    status = ResourceUtils.getString(R.string.I18N_COMMON_TASK_TIMEOUT);
                    break;
                // Any non-empty code other than "2", "4" or "6" is shown as the failure tip.
                default:
                    status = ResourceUtils.getString(R.string.I18N_COMMON_FAULT_FAIL_TIP);
                    break;
            }
        }

        statusView.setText(status);

    }
}
