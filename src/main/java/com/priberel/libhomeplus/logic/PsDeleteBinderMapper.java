package com.priberel.libhomeplus.logic;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.databinding.ActivityPsDeleteVarifyBindingImpl;

/**
 * Binds the layout of the plant-deletion verification page while the module's own mapper,
 * libhomeplus's DataBinderMapperImpl, stays out of the build (it also needs the price bindings).
 * The same layout, tag and binding class as that mapper.
 */
public class PsDeleteBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.activity_ps_delete_varify) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_ps_delete_varify_0".equals(tag)) {
            return new ActivityPsDeleteVarifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ps_delete_varify is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/activity_ps_delete_varify_0".equals(tag) ? R.layout.activity_ps_delete_varify : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
