/*
 * Declares the typed view and nested-binding references for the fragment_station_overview layout,
 * plus two bindable variables: a click listener and a StationDetailModel. The inflate methods
 * inflate that layout through the data-binding library and cast the result to this type. The
 * concrete subclass fills the final fields through the protected constructor and implements the
 * two setters, which store the value and request a rebind.
 */
package com.priberel.chinahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.R;
import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.libhomeplus.widget.Banner;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

public abstract class FragmentStationOverviewBinding extends ViewDataBinding {

    @NonNull
    public final Banner banner;

    @NonNull
    public final EmptyErrorView emptyErrorView;

    /**
     * Bindings of the included layouts, kept so the parent can pass its variables down to them.
     */
    @NonNull
    public final FragmentStationBottomBinding bottomBinding;

    @NonNull
    public final FragmentStationCommonBinding commonBinding;

    @NonNull
    public final FragmentStationIndicatorsBinding indicatorsBinding;

    @NonNull
    public final SgSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Protected so the implementing subclass can assign both variables in its setters; the getters
     * below only read them.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected StationDetailModel mModel;

    /**
     * _localFieldCount is the number of fields the subclass observes. The view and binding
     * arguments arrive already cast from the mapped bindings array.
     */
    protected FragmentStationOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             Banner banner, EmptyErrorView emptyErrorView, FragmentStationBottomBinding bottomBinding,
                                             FragmentStationCommonBinding commonBinding, FragmentStationIndicatorsBinding indicatorsBinding,
                                             SgSwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.emptyErrorView = emptyErrorView;
        this.bottomBinding = bottomBinding;
        this.commonBinding = commonBinding;
        this.indicatorsBinding = indicatorsBinding;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentStationOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentStationOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the binding that inflateInternal creates for this layout id being of
        // this type.
        return (FragmentStationOverviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_station_overview, root, attachToRoot, component);
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Nullable
    public StationDetailModel getModel() {
        return mModel;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setModel(@Nullable StationDetailModel model);
}
