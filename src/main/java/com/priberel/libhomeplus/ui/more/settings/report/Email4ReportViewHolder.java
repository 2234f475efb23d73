package com.priberel.libhomeplus.ui.more.settings.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;

/**
 * A receiving address row (item_hp_report_receiver_email): the address, its reports, the
 * expand icon, the confirmation message or the expired-confirmation line with its resend link,
 * and the delete icon.
 */
public class Email4ReportViewHolder extends RecyclerView.ViewHolder {
    public final TextView mTvEmail;
    public final TextView mTvReport;
    public final TextView mTvMessage;
    public final TextView mTvOverTime;
    public final View mLineReport;
    public final View mIconExpand;
    public final View mIconDelete;

    public Email4ReportViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvEmail = itemView.findViewById(R.id.tv_email);
        mTvReport = itemView.findViewById(R.id.tv_report);
        mTvMessage = itemView.findViewById(R.id.tv_message);
        mTvOverTime = itemView.findViewById(R.id.tv_over_time);
        mLineReport = itemView.findViewById(R.id.ll_report);
        mIconExpand = itemView.findViewById(R.id.icon_expand);
        mIconDelete = itemView.findViewById(R.id.icon_delete);
    }
}
