/*
 * Binds each receiving-email entry to a row and turns clicks into OnItemClickListener callbacks
 * that carry data indices. The view shown for a row depends only on the first report in that
 * entry. If its resend flag is set, a clickable resend link is shown. Otherwise its status picks
 * either a preparing message or a comma-joined list of report names. The adapter's list is the
 * same instance the activity edits, so it only redraws when the activity calls a notify method.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class ReportPushListAdapter extends RecyclerView.Adapter<Email4ReportViewHolder>
{
    /**
     * Same list instance the activity holds; the adapter never changes it itself.
     */
    private List<ReportPushListBean.ReportEmailConfigInfoListBean> dataList;
    private ReportPushListAdapter.OnItemClickListener mListener;

    public ReportPushListAdapter(List<ReportPushListBean.ReportEmailConfigInfoListBean> dataList, OnItemClickListener listener)
    {
        this.dataList = dataList;
        mListener = listener;
    }

    @Override
    public int getItemCount()
    {
        // Counts data rows only; the header view the activity adds is not part of this count.
        return dataList.size();
    }

    public void setListener(OnItemClickListener mListener)
    {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Email4ReportViewHolder holder, int position)
    {
        ReportPushListBean.ReportEmailConfigInfoListBean info = dataList.get(position);
        holder.mTvEmail.setText(info.getEmail());
        String reSendText = ResourceUtils.getString("I18N_COMMON_RESEND");
        // Two spaces separate the overtime message from the resend text, and only the resend text
        // is made clickable below.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ResourceUtils.getString("I18N_COMMON_CERTIFICATION_EXCEED") + "  " + reSendText);
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                if (mListener != null)
                {
                    // The position is read at click time rather than bind time, so it stays right
                    // after other rows are removed. One is subtracted for the header row, e.g.
                    // adapter position 1 becomes data index 0.
                    mListener.onResendEmail(holder.getAdapterPosition() - 1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(holder.itemView.getContext().getResources().getColor(R.color.link_color));
                // Colors the clickable text with link_color and removes the default underline.
                ds.setUnderlineText(false);
            }
        };
        // The span covers the last reSendText.length() characters, e.g. with a 30-character text
        // and a 6-character resend label it spans 24 to 30.
        spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - reSendText.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        holder.mTvOverTime.setMovementMethod(LinkMovementMethod.getInstance());
        holder.mTvOverTime.setText(spannableStringBuilder);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onItemClick(holder.getAdapterPosition() - 1);
                }
            }
        });
        holder.mIconDelete.setOnClickListener(v ->
        {
            if (mListener != null)
            {
                mListener.onDeleteEmail(holder.getAdapterPosition() - 1);
            }
        });

        /* 状态: 0 准备中 1 成功 */

        if (info.getReportList().size() > 0)
        {
            // The first report's resend flag takes priority over its status.
            if (info.getReportList().get(0).isCanSendEmail())
            {
                holder.mTvMessage.setVisibility(View.GONE);
                holder.mTvOverTime.setVisibility(View.VISIBLE);
                holder.mTvEmail.setVisibility(View.VISIBLE);
                holder.mLineReport.setVisibility(View.GONE);
            }
            else
            {
                switch (info.getReportList().get(0).getStatus())
                {
                    // Shows the preparing message and hides the resend link and the report line.
                    case ReportPushListBean.ReportEmailConfigInfoListBean.ReportListBean.PREPARING:
                        holder.mTvMessage.setVisibility(View.VISIBLE);
                        holder.mTvOverTime.setVisibility(View.GONE);
                        holder.mTvEmail.setVisibility(View.VISIBLE);
                        holder.mLineReport.setVisibility(View.GONE);
                        break;
                    case ReportPushListBean.ReportEmailConfigInfoListBean.ReportListBean.SUCCESS:
                        holder.mTvEmail.setVisibility(View.VISIBLE);
                        holder.mTvMessage.setVisibility(View.GONE);
                        holder.mTvOverTime.setVisibility(View.GONE);
                        holder.mLineReport.setVisibility(View.VISIBLE);
                        if (info.getReportList().size() > 0)
                        {
                            StringBuilder reportBuilder = new StringBuilder();
                            for (ReportPushListBean.ReportEmailConfigInfoListBean.ReportListBean report : info.getReportList())
                            {
                                // Each name is followed by a comma, e.g. "A" and "B" build "A,B,",
                                // and the next line drops the last character to give "A,B".
                                reportBuilder.append(report.getReportName()).append(",");
                            }
                            holder.mTvReport.setText(reportBuilder.subSequence(0, reportBuilder.length() - 1) + "");
                            holder.mTvReport.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                            {
                                @Override
                                public void onGlobalLayout()
                                {
                                    // The line count is only available after layout, so it is
                                    // checked in a global layout callback. The expand icon is
                                    // shown only when the names wrap past one line.
                                    if (holder.mTvReport.getLayout().getLineCount() == 1)
                                    {
                                        holder.mIconExpand.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        holder.mIconExpand.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        else
                        {
                            holder.mLineReport.setVisibility(View.VISIBLE);
                            holder.mTvReport.setText("");
                            holder.mIconExpand.setVisibility(View.GONE);
                        }
                        break;
                    // Any other status sets no visibility, so the views keep whatever state the
                    // recycled holder had from its last binding.
                    default:
                        break;
                }
            }
        }
        else
        {
            // An entry with no reports shows just the email and an empty report line, with the
            // expand icon hidden.
            holder.mTvEmail.setVisibility(View.VISIBLE);
            holder.mTvMessage.setVisibility(View.GONE);
            holder.mTvOverTime.setVisibility(View.GONE);
            holder.mLineReport.setVisibility(View.VISIBLE);
            holder.mTvReport.setText("");
            holder.mIconExpand.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Email4ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the root is not attached here; the RecyclerView attaches
        // it later.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hp_report_receiver_email, null);

        return new Email4ReportViewHolder(rootView);
    }

    /**
     * Every pos passed to these methods is a data index into the shared list, not an adapter
     * position.
     */
    interface OnItemClickListener
    {
        void onItemClick(int pos);

        void onResendEmail(int pos);

        void onDeleteEmail(int pos);
    }

}
