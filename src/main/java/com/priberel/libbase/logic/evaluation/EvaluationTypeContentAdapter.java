/*
 * View holder that builds its own TextView in code and restyles it on each bind from a ValueBean.
 * The text comes from getCode_name. The text colour and the 1dp border colour both depend on
 * whether the choice is picked.
 */
package com.priberel.libbase.logic.evaluation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.util.common.DensityUtil;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * A choice of an evaluation's grid: its text in a rounded box, outlined in the brand colour while picked.
 */
public class EvaluationTypeContentAdapter<T extends ValueBean> extends BaseViewHolder<T> {

    private static final int PICKED = Color.parseColor("#1E6FD9");
    private static final int UNPICKED = Color.parseColor("#8A8A8A");

    private final TextView textView;

    public EvaluationTypeContentAdapter(ViewGroup parent) {
        // The item view is a bare TextView, 40dp high and full width, with 6dp margins on every
        // side in RecyclerView layout params.
        super(new TextView(parent.getContext()));
        textView = (TextView) itemView;
        int margin = DensityUtil.dp2px(6);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40));
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    public void setData(T data) {
        // isSelect may be null. Boolean.TRUE.equals treats null as not picked, where unboxing
        // would throw.
        boolean picked = Boolean.TRUE.equals(data.isSelect());
        textView.setText(data.getCode_name());
        textView.setTextColor(picked ? PICKED : UNPICKED);
        // A fresh drawable on each bind, so a reused holder never keeps the border of an earlier
        // choice.
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(DensityUtil.dp2px(4));
        box.setStroke(DensityUtil.dp2px(1), picked ? PICKED : UNPICKED);
        textView.setBackground(box);
    }
}
