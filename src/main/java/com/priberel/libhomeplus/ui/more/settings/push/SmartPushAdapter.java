/*
 * Binds a list of email addresses to report-receiver rows in push settings and routes row taps,
 * delete taps and resend taps back to a listener by adapter position. Each row shows the address
 * and one status: success in green when confirmed, a waiting message when unconfirmed and not
 * timed out, or an expired message ending in a clickable resend link when timed out.
 */
package com.priberel.libhomeplus.ui.more.settings.push;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.more.SmartPushEmailInfoDTO;
import com.priberel.libhomeplus.ui.more.settings.report.Email4ReportViewHolder;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class SmartPushAdapter extends RecyclerView.Adapter<Email4ReportViewHolder> {

    /**
     * Held by reference, not copied, so the caller's changes appear once it notifies the adapter.
     */
    private List<SmartPushEmailInfoDTO> emails;
    /**
     * May be null; every callback checks it before calling.
     */
    private EmailActionListener listener;

    public SmartPushAdapter(List<SmartPushEmailInfoDTO> emails, EmailActionListener listener) {
        this.emails = emails;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Email4ReportViewHolder holder, int position) {
        SmartPushEmailInfoDTO emailInfoDTO = emails.get(position);
        holder.mTvEmail.setText(emailInfoDTO.getEmail_address());
        String resendStr = ResourceUtils.getStringByKey("I18N_COMMON_RESEND");
        String overTimeMessage = ResourceUtils.getStringByKey("I18N_COMMON_CERTIFICATION_EXCEED");
        // Two spaces separate the message from the link text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(overTimeMessage + "  " + resendStr);
        // The span covers only the resend text at the end: a 7-character message plus two spaces
        // plus 6-character resend text is 15 characters, so the span runs from 9 to 15.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    // The position is read at click time so it follows later moves; it can be
                    // NO_POSITION while the row is being removed.
                    listener.onResendEmail(holder.getAdapterPosition());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link colour without underline, applied each time the span is drawn.
                ds.setColor(holder.itemView.getContext().getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        }, spannableStringBuilder.length() - resendStr.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive clicks.
        holder.mTvOverTime.setMovementMethod(LinkMovementMethod.getInstance());
        holder.mTvOverTime.setText(spannableStringBuilder);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        holder.mIconDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteEmail(holder.getAdapterPosition());
            }
        });

        // The separator line is hidden for every row in this list.
        holder.mLineReport.setVisibility(View.GONE);

        // Each branch sets the visibility of both status views, so a recycled holder shows nothing
        // left over from a previous item.
        if (emailInfoDTO.getConfirm_status() == 1) {
            holder.mTvMessage.setVisibility(View.VISIBLE);
            holder.mTvOverTime.setVisibility(View.GONE);
            holder.mTvMessage.setText(ResourceUtils.getString(R.string.I18N_COMMON_SUCCESS));
            holder.mTvMessage.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_1cc40a));
        } else {
            if (emailInfoDTO.getIs_confirm_timeout() == 0) {
                //未过期
                holder.mTvMessage.setVisibility(View.VISIBLE);
                holder.mTvOverTime.setVisibility(View.GONE);
                holder.mTvMessage.setText(ResourceUtils.getString(R.string.I18N_COMMON_WAITING_FOR_CERTIFICATION));
                holder.mTvMessage.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_light));
            } else {
                //过期
                holder.mTvMessage.setVisibility(View.GONE);
                holder.mTvOverTime.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public Email4ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hp_report_receiver_email, null);
        return new Email4ReportViewHolder(view);
    }

    /**
     * Implemented by the hosting screen; each position passed in is the holder's adapter position
     * at the moment of the tap.
     */
    interface EmailActionListener {

        /**
         * 点击邮箱
         */
        void onItemClick(int position);

        /**
         * 删除邮箱
         */
        void onDeleteEmail(int position);

        /**
         * 重新发送验证邮件
         */
        void onResendEmail(int position);

    }

}
