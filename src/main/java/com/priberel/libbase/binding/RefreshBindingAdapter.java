package com.priberel.libbase.binding;

import androidx.databinding.BindingAdapter;

import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Binding adapter of {@code app:refreshListener}: the model's pull-to-refresh listener goes to the
 * refresh layout.
 */
public class RefreshBindingAdapter {

    @BindingAdapter("refreshListener")
    public static void setRefreshListener(SgSwipeRefreshLayout layout, OnRefreshListener listener) {
        layout.setRefreshListener(listener);
    }
}
