package com.obsato.plug.ui.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog drawn over the activity's content view: a centred alert or a bottom action sheet with a
 * title, a message, optional extra views and buttons. Clicking a button reports its position to the
 * listener and dismisses the view: the cancel button is -1, then the destructive buttons and the
 * other buttons from 0 in that order.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;
    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final LinearLayout extContainer;
    private final int gravity;
    private boolean isShowing;
    private final boolean isList;
    private final boolean dismissOnClick;
    private boolean dismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener, false);
    }

    /**
     * With isList, the buttons always stand in one column, as a list of choices.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener, boolean isList) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener, isList, true);
    }

    /**
     * Without dismissOnClick, a click only reports its position and the listener decides when the
     * view closes.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener, boolean isList, boolean dismissOnClick) {
        this.isList = isList;
        this.dismissOnClick = dismissOnClick;
        this.context = context;
        this.style = style != null ? style : Style.Alert;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.onItemClickListener = onItemClickListener;
        this.gravity = this.style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        contentContainer.setBackground(bg);
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        int margin = dp(this.style == Style.Alert ? 36 : 10);
        lp.setMargins(margin, margin, margin, margin);
        rootView.addView(contentContainer, lp);

        if (title != null) {
            TextView tvTitle = text(title, 18, Color.BLACK);
            contentContainer.addView(tvTitle);
        }
        if (msg != null) {
            TextView tvMsg = text(msg, 15, Color.DKGRAY);
            contentContainer.addView(tvMsg);
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(extContainer);
        addButtons();
        setCancelable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(12), dp(16), dp(4));
        return tv;
    }

    private void addButtons() {
        List<String> texts = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        // In an alert with at most two buttons the cancel button comes first, as the library does.
        boolean horizontal = !isList && style == Style.Alert
                && destructive.size() + others.size() + (cancel != null ? 1 : 0) <= HORIZONTAL_BUTTONS_MAXCOUNT;
        if (cancel != null && horizontal) {
            texts.add(cancel);
            positions.add(CANCELPOSITION);
        }
        int position = 0;
        for (String s : destructive) {
            texts.add(s);
            positions.add(position++);
        }
        for (String s : others) {
            texts.add(s);
            positions.add(position++);
        }
        if (cancel != null && !horizontal) {
            texts.add(cancel);
            positions.add(CANCELPOSITION);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < texts.size(); i++) {
            final int pos = positions.get(i);
            TextView button = text(texts.get(i), 16, pos >= 0 && pos < destructive.size() ? Color.RED : 0xFF007AFF);
            button.setPadding(dp(8), dp(14), dp(8), dp(14));
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, pos);
                    }
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams blp = horizontal
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttons.addView(button, blp);
        }
        contentContainer.addView(buttons);
    }

    public AlertView addExtView(View extView) {
        extContainer.addView(extView);
        return this;
    }

    /**
     * Raises the alert so that a soft keyboard below does not cover it.
     */
    public void setMarginBottom() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        lp.bottomMargin = dp(120);
        contentContainer.setLayoutParams(lp);
    }

    /**
     * Narrows the side margins of a list alert.
     */
    public AlertView setListMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        lp.leftMargin = dp(16);
        lp.rightMargin = dp(16);
        contentContainer.setLayoutParams(lp);
        return this;
    }

    /**
     * A cancelable view, as each one is until told otherwise, is dismissed by a touch outside its content.
     */
    public AlertView setCancelable(boolean isCancelable) {
        if (isCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    private ViewGroup decorView() {
        if (context instanceof Activity) {
            return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = decorView();
        if (decor == null) {
            return;
        }
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isShowing = true;
        int anim = AlertAnimateUtil.getAnimationResource(gravity, true);
        if (anim != -1) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, anim));
        }
    }

    public boolean isShowing() {
        return isShowing && rootView.getParent() != null;
    }

    public void dismiss() {
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        int anim = AlertAnimateUtil.getAnimationResource(gravity, false);
        if (anim == -1) {
            dismissImmediately();
            return;
        }
        Animation out = AnimationUtils.loadAnimation(context, anim);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissImmediately();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    public void dismissImmediately() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        isShowing = false;
        dismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
