package com.priberel.libbase.binding;

import androidx.databinding.BindingAdapter;

import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Binding adapters of the layouts: {@code app:onRefreshListener} hands a model's pull-to-refresh
 * listener to the refresh layout.
 */
public class BindingAdapters {

    @BindingAdapter("onRefreshListener")
    public static void setOnRefreshListener(SgSwipeRefreshLayout layout, OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }
}
