/*
 * Binds one child account row: a username, phone and email line, each with a localized title, and
 * a coloured status text. The constructor inflates the row layout once and caches the seven
 * TextViews. setData is then called for each account shown and refills them. Empty fields are
 * shown as "--".
 */
package com.priberel.operationlib.activity.account;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.account.model.ChildAccountPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.MessageFormat;

/**
 * 子账户 ViewHolder
 */
public class OperaAccountViewHolder extends BaseViewHolder<ChildAccountPo> {

    /** 子账户标题 **/
    private TextView childNameTitleView = null;
    /** 子账户名 **/
    private TextView childNameView = null;
    /** 手机标题 **/
    private TextView telTitleView = null;
    /** 手机 **/
    private TextView telView = null;
    /** 账户状态 **/
    private TextView statusView = null;
    /** 邮箱标题 **/
    private TextView emailTitleView = null;
    /** 邮箱 **/
    private TextView emailView = null;

    public OperaAccountViewHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_account_status);
        // 初始化控件
        this.childNameTitleView = (TextView) this.itemView.findViewById(R.id.tvChildNameTitle);
        this.childNameView = (TextView) this.itemView.findViewById(R.id.tvChildName);
        this.telTitleView = (TextView)this.itemView.findViewById(R.id.tvTelTitle);
        this.telView = (TextView)this.itemView.findViewById(R.id.tvTel);
        this.statusView = (TextView)this.itemView.findViewById(R.id.tvChildStatus);
        this.emailTitleView = (TextView)this.itemView.findViewById(R.id.tvEmailTitle);
        this.emailView = (TextView) this.itemView.findViewById(R.id.tvEmail);
    }

    @Override
    public void setData(ChildAccountPo data) {
        super.setData(data);
        // The three titles are rebuilt on every bind by joining the label string and the colon
        // string. They are set even when data is null.
        this.childNameTitleView.setText(MessageFormat.format("{0}{1}", ResourceUtils.getString(R.string.I18N_COMMON_USERNAME), ResourceUtils.getString(R.string.I18N_COMMON_COLON)));
        this.telTitleView.setText(MessageFormat.format("{0}{1}", ResourceUtils.getString(R.string.I18N_COMMON_PHONE), ResourceUtils.getString(R.string.I18N_COMMON_COLON)));
        this.emailTitleView.setText(MessageFormat.format("{0}{1}", ResourceUtils.getString(R.string.I18N_COMMON_MAILBOX), ResourceUtils.getString(R.string.I18N_COMMON_COLON)));
        if (data != null) {
            // An empty or missing account name, phone or email shows "--" instead of blank text.
            childNameView.setText(StringUtils.isNotEmpty(data.getUser_account()) ? data.getUser_account() : "--");
            telView.setText(StringUtils.isNotEmpty(data.getMoble_tel()) ? data.getMoble_tel() : "--");
            emailView.setText(StringUtils.isNotEmpty(data.getEmail()) ? data.getEmail() : "--");
            int state = data.getValid_flag();
            // Flags 1, 3 and 4 show as normal in green, and flags 2 and 5 show as locked in red.
            // Any other flag leaves statusView's text and color untouched by this bind.
            if (1==state||3==state||4==state) {
                statusView.setTextColor(getContext().getResources().getColor(R.color.green_status_normal));
                statusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL));
            }
            if (2==state||5==state) {
                statusView.setTextColor(getContext().getResources().getColor(R.color.red_status_locked));
                statusView.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS_LOCKED));
            }

        } else {
            // A null item shows "--" in grey for the name and status. The phone and email views
            // are not changed in this case.
            childNameView.setTextColor(Color.GRAY);
            childNameView.setText("--");
            statusView.setTextColor(Color.GRAY);
            statusView.setText("--");
        }
    }

}
