/*
 * Binds one remote open/close history record to a list row: the open status and time come from
 * status_name_1 and create_time, the close status and time from status_name_0 and process_time.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.view.View;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.station.RemoteHistoryBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class RemoteHistoryViewHolder extends BaseViewHolder<RemoteHistoryBean> {
    private final TextView openStatusText;
    private final TextView openTimeText;
    private final TextView closeStatusText;
    private final TextView closeTimeText;

    public RemoteHistoryViewHolder(View itemView) {
        super(itemView);
        openStatusText = itemView.findViewById(R.id.tv_open);
        openTimeText = itemView.findViewById(R.id.tv_open_time);
        closeStatusText = itemView.findViewById(R.id.tv_close);
        closeTimeText = itemView.findViewById(R.id.tv_close_time);
    }

    @Override
    public void setData(RemoteHistoryBean data) {
        // The base holder stores the record first; the record must be non-null, because each
        // getter below is called on it directly.
        super.setData(data);
        openStatusText.setText(data.getStatus_name_1());
        openTimeText.setText(data.getCreate_time());
        closeStatusText.setText(data.getStatus_name_0());
        closeTimeText.setText(data.getProcess_time());
    }
}
