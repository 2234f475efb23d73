/*
 * A LinearLayout whose children show the result of looking up an organisation code: a spinner, an
 * error line, a retry link, or the organisation's name, phone and mail. Its content changes only
 * through setState, which clears all children and builds the views for the new state, or hides the
 * layout for GONE. The details for QUERY_SUCCESS are read from the Props object at that moment, so
 * setProps must come before that setState call. Taps on the phone number and the retry text go to
 * the OnCall and OnRetry callbacks, and do nothing while those are unset.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priberel.libbase.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.ResourceUtils;

import java.text.MessageFormat;

/**
 * 专门用于显示某个org代码的回调信息
 */
public class OrgInfoCallbackComponent extends LinearLayout {

    public OrgInfoCallbackComponent(Context context) {
        this(context, null);
    }

    public OrgInfoCallbackComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrgInfoCallbackComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts at GONE, so calling setState(GONE) first changes nothing, not even the view's
     * visibility.
     */
    private State state = State.GONE;
    private OnCall onCall;
    private OnRetry onRetry;

    public State getState() {
        return state;
    }

    public void setOnCall(OnCall onCall) {
        this.onCall = onCall;
    }

    public void setOnRetry(OnRetry onRetry) {
        this.onRetry = onRetry;
    }

    /**
     * Only stores the values and redraws nothing. A later setState(QUERY_SUCCESS) is ignored if
     * QUERY_SUCCESS is already the current state.
     */
    public void setProps(String orgName, String phone, String email) {
        props.orgName = orgName;
        props.phone = phone;
        props.email = email;
    }

    /**
     * Returns the whole text with clickableSpan attached over a stretch as long as span, starting
     * at span's first occurrence. If the text contains "&#x", the start is fixed at 7 instead. If
     * either argument is null, the result is empty. Example: "Failed. Retry" with span "Retry"
     * marks 8 to 13. The stretch must lie inside the text, or setSpan throws.
     */
    private SpannableStringBuilder clickableSpanTool(String orginString, String span, ClickableSpan clickableSpan) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (orginString == null || span == null)
            return spannableStringBuilder;
        int index = orginString.indexOf(span);
        if (orginString.indexOf("&#x") >= 0)
            index = 7;
        spannableStringBuilder = new SpannableStringBuilder(orginString);
        spannableStringBuilder.setSpan(clickableSpan, index, index + span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Kept as one object and rewritten in place by setProps. It is read only when QUERY_SUCCESS is
     * built.
     */
    private Props props = new Props();

    /**
     * Builds three lines of label, colon and value, showing the no-data text for an empty value.
     * orgName must be non-null because isEmpty is called on it directly. Without a phone the
     * plain text is shown and nothing is clickable.
     */
    private TextView setOrgInfo(@NonNull String orgName, @NonNull String phone, String email) {
        String nodata = ResourceUtils.getText("I18N_COMMON_NODATA");
        String text = MessageFormat.format("{0}{1} {2}\n", ResourceUtils.getText("I18N_COMMON_SERVICE_PROVIDER"),
                ResourceUtils.getText("I18N_COMMON_COLON"), orgName.isEmpty() ? nodata : orgName);
        text += MessageFormat.format("{0}{1} {2}\n", ResourceUtils.getText("I18N_COMMON_TELEPHONE"),
                ResourceUtils.getText("I18N_COMMON_COLON"), StringUtils.isNotEmpty(phone) ? phone : nodata);
        text += MessageFormat.format("{0}{1} {2}", ResourceUtils.getText("I18N_COMMON_MAILBOX"),
                ResourceUtils.getText("I18N_COMMON_COLON"), StringUtils.isNotEmpty(email) ? email : nodata);
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.text_light));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // With a non-empty phone, the span covers the first place the phone string appears
        // anywhere in the built text.
        SpannableStringBuilder spannableStringBuilder = clickableSpanTool(text, phone, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onCall != null)
                    onCall.call(phone);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the clickable phone in the link colour instead of the text colour.
                ds.setColor(getResources().getColor(R.color.link_color));
                //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                ds.setUnderlineText(false);
            }
        });
        // A null or empty phone shows the plain String, so the span built above goes unused.
        textView.setText(StringUtils.isNotEmpty(phone) ? spannableStringBuilder : text);
        return textView;

    }

    public void setState(@NonNull State state) {
        // Calls with the current state return early. To rebuild the same state, for example after
        // new props, switch to another state first.
        if (state != this.state) {
            this.state = state;
            // The view is made visible before the switch, and only GONE hides it again.
            setVisibility(VISIBLE);
            // Every state starts from an empty layout, so no view from the previous state remains.
            removeAllViews();
            switch (state) {
                case LESS_THAN_8: {
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(getResources().getColor(R.color.error_color));
                    // The message is formatted with 8 as its argument.
                    textView.setText(ResourceUtils.getFormattedString(R.string.I18N_COMMON_OPERATIE_CODE_EXCEED_8, 8));
                    addView(textView);
                }
                break;
                case NONEXISTENCE: {
                    FontIconView fontIconView = new FontIconView(getContext());
                    fontIconView.setTextColor(getResources().getColor(R.color.error_color));
                    // The glyph string is set first, and the localised message is appended after
                    // it in the same view.
                    fontIconView.setText("&#xe611;");
                    fontIconView.append(ResourceUtils.getText("I18N_COMMON_ORGCODE_NOT_EXIT"));
                    fontIconView.setPadding(0, DensityUtil.dp2px(4f), 0, DensityUtil.dp2px(4f));
                    addView(fontIconView);
                }
                break;
                case GONE: {
                    setVisibility(GONE);
                }
                break;
                case REQUEST_FAIL: {
                    String clickSapn = ResourceUtils.getText("I18N_COMMON_RETRY");
                    FontIconView image = new FontIconView(getContext());
                    image.setTextColor(getResources().getColor(R.color.error_color));
                    image.setText("&#xe611;");
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(getResources().getColor(R.color.error_color));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The retry text is appended to the message and then found again as the
                    // clickable stretch, so only that part fires onRetry.
                    textView.setText(clickableSpanTool(ResourceUtils.getText("I18N_COMMON_NOT_FETCH_ORG_INFO") + clickSapn, clickSapn, new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (onRetry != null)
                                        onRetry.retry();
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(getResources().getColor(R.color.link_color));
                                    //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                                    ds.setUnderlineText(false);
                                }
                            })
                    );
                    addView(image);
                    addView(textView);
                }
                break;
                case LOADING: {
                    ProgressBar progressBar = new ProgressBar(getContext());
                    // A 20dp square spinner, tinted with the brand colour through SRC_IN so only
                    // its drawn pixels change colour.
                    progressBar.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(20f), DensityUtil.dp2px(20f)));
                    progressBar
                            .getIndeterminateDrawable()
                            .setColorFilter(getResources().getColor(R.color.brand_color), android.graphics.PorterDuff.Mode.SRC_IN);
                    addView(progressBar);
                }
                break;
                case QUERY_SUCCESS: {
                    // Uses whatever setProps stored last.
                    addView(setOrgInfo(props.orgName, props.phone, props.email));
                }
                break;
            }
        }
    }

    /**
     * Plain holder with package-visible fields, all null until setProps runs.
     */
    public static class Props {
        //服务商名
        String orgName;
        //电话
        String phone;
        //邮件
        String email;
    }

    public interface OnCall {
        void call(String phoneNumber);
    }

    public interface OnRetry {
        void retry();
    }

    /**
     * GONE hides the layout; each other value shows its own set of child views built in setState.
     */
    public enum State {
        LOADING, QUERY_SUCCESS, REQUEST_FAIL, NONEXISTENCE, GONE,LESS_THAN_8
    }
}
