/*
 * Builds the station detail binding by mapping the inflated hierarchy into a nine-slot array and
 * copying each slot into the typed fields of ActivityStationDetailBinding. The layout has no
 * variables and no observed fields, so the dirty-flag cycle does almost nothing. The constructor
 * marks the binding dirty and requests a rebind, and executeBindings only clears the flag without
 * touching any view.
 */
package com.priberel.chinahome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.priberel.chinahome.R;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.ui.viewpage.SlidingViewPager;
import com.priberel.libbase.widget.TitleLayout;
import com.elmelin.widget.BaseButton;

public class ActivityStationDetailBindingImpl extends ActivityStationDetailBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Pairs each view id with its slot in the bindings array. Slot 0 is kept for the root, which
    // is why the values run from 1 to 8 and mapBindings is asked for 9 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.iconBack, 3);
    sViewsWithIds.put(R.id.iconCancel, 4);
    sViewsWithIds.put(R.id.tab_layout_overview, 5);
    sViewsWithIds.put(R.id.view, 6);
    sViewsWithIds.put(R.id.view_pager, 7);
    sViewsWithIds.put(R.id.search_view, 8);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityStationDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityStationDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // These slot numbers must agree with sViewsWithIds. For example, R.id.iconBack is slot 3, so
    // bindings[3] becomes iconBack, and the root in slot 0 becomes titleLayout.
    super(bindingComponent, root, 0
        , (BaseButton) bindings[3]
        , (BaseButton) bindings[4]
        , (MaterialSearchView) bindings[8]
        , (SlidingTabLayout) bindings[5]
        , (TextView) bindings[1]
        , (TitleLayout) bindings[0]
        , (Toolbar) bindings[2]
        , (View) bindings[6]
        , (SlidingViewPager) bindings[7]
        );
    // Clears the tag that was used to find the root while mapping, now that its binding is built.
    this.titleLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
