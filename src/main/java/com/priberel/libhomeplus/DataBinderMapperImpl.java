/*
 * Resolves this module's eleven data-binding layouts to their binding classes. getDataBinder turns
 * an R.layout id into a local code from 1 to 11 through INTERNAL_LAYOUT_ID_LOOKUP, checks the root
 * view's tag against the expected "layout/<name>_0" string and builds the matching BindingImpl.
 * getLayoutId goes the other way, from tag string to R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString maps binding variable ids to names through InnerBrLookup.
 * collectDependencies lists the mappers of the libraries this module builds on. All tables are
 * static and filled once in static initializers, so there is no instance state.
 */
package com.priberel.libhomeplus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.databinding.ActivityAddVisitorBindingImpl;
import com.priberel.libhomeplus.databinding.ActivityEditVisitorRecordBindingImpl;
import com.priberel.libhomeplus.databinding.ActivityInverterSystemSettingBindingImpl;
import com.priberel.libhomeplus.databinding.ActivityPsDeleteVarifyBindingImpl;
import com.priberel.libhomeplus.databinding.ActivityPushContentBindingImpl;
import com.priberel.libhomeplus.databinding.ActivityPushModeBindingImpl;
import com.priberel.libhomeplus.databinding.HelpTipDialogBindingImpl;
import com.priberel.libhomeplus.databinding.PriceDialogBindingImpl;
import com.priberel.libhomeplus.databinding.PriceItemViewBindingImpl;
import com.priberel.libhomeplus.databinding.PriceMsgActivityBindingImpl;
import com.priberel.libhomeplus.databinding.StatusTipDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as not one of this module's layouts.
   */
  private static final int LAYOUT_ACTIVITYADDVISITOR = 1;

  private static final int LAYOUT_ACTIVITYEDITVISITORRECORD = 2;

  private static final int LAYOUT_ACTIVITYINVERTERSYSTEMSETTING = 3;

  private static final int LAYOUT_ACTIVITYPSDELETEVARIFY = 4;

  private static final int LAYOUT_ACTIVITYPUSHCONTENT = 5;

  private static final int LAYOUT_ACTIVITYPUSHMODE = 6;

  private static final int LAYOUT_HELPTIPDIALOG = 7;

  private static final int LAYOUT_PRICEDIALOG = 8;

  private static final int LAYOUT_PRICEITEMVIEW = 9;

  private static final int LAYOUT_PRICEMSGACTIVITY = 10;

  private static final int LAYOUT_STATUSTIPDIALOG = 11;

  /**
   * Sized for the eleven layouts put in the static block below; keys are R.layout ids and values
   * the LAYOUT_ constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.activity_add_visitor, LAYOUT_ACTIVITYADDVISITOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.activity_edit_visitor_record, LAYOUT_ACTIVITYEDITVISITORRECORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.activity_inverter_system_setting, LAYOUT_ACTIVITYINVERTERSYSTEMSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.activity_ps_delete_varify, LAYOUT_ACTIVITYPSDELETEVARIFY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.activity_push_content, LAYOUT_ACTIVITYPUSHCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.activity_push_mode, LAYOUT_ACTIVITYPUSHMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.help_tip_dialog, LAYOUT_HELPTIPDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.price_dialog, LAYOUT_PRICEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.price_item_view, LAYOUT_PRICEITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.price_msg_activity, LAYOUT_PRICEMSGACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.priberel.libhomeplus.R.layout.status_tip_dialog, LAYOUT_STATUSTIPDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.price_dialog yields 8, while an id from another module yields 0 and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to belong here; a root view without a tag
      // throws RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDVISITOR: {
          // Each case accepts only the exact tag string with the _0 suffix for its layout; any
          // other tag throws IllegalArgumentException naming the layout and the tag received.
          if("layout/activity_add_visitor_0".equals(tag)) {
            return new ActivityAddVisitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_visitor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITVISITORRECORD: {
          if("layout/activity_edit_visitor_record_0".equals(tag)) {
            return new ActivityEditVisitorRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_visitor_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVERTERSYSTEMSETTING: {
          if("layout/activity_inverter_system_setting_0".equals(tag)) {
            return new ActivityInverterSystemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inverter_system_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPSDELETEVARIFY: {
          if("layout/activity_ps_delete_varify_0".equals(tag)) {
            return new ActivityPsDeleteVarifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ps_delete_varify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHCONTENT: {
          if("layout/activity_push_content_0".equals(tag)) {
            return new ActivityPushContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHMODE: {
          if("layout/activity_push_mode_0".equals(tag)) {
            return new ActivityPushModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPTIPDIALOG: {
          if("layout/help_tip_dialog_0".equals(tag)) {
            return new HelpTipDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_tip_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PRICEDIALOG: {
          if("layout/price_dialog_0".equals(tag)) {
            return new PriceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for price_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PRICEITEMVIEW: {
          if("layout/price_item_view_0".equals(tag)) {
            return new PriceItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for price_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PRICEMSGACTIVITY: {
          if("layout/price_msg_activity_0".equals(tag)) {
            return new PriceMsgActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for price_msg_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_STATUSTIPDIALOG: {
          if("layout/status_tip_dialog_0".equals(tag)) {
            return new StatusTipDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for status_tip_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout is not handled by this mapper.
    return null;
  }

  /**
   * The multi-root variant takes the first view's tag for the whole group; a null or empty array
   * returns null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a known layout ends in null once the first view's tag has
      // passed the null check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup, e.g. "layout/price_dialog_0" gives R.layout.price_dialog, while a null or
   * unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access loads InnerLayoutIdLookup and runs its static block, so the HashMap is
    // built only when first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * For example id 2 gives "viewModel"; an id not in the table gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each added mapper covers the layouts of one dependency library; the capacity of 8 equals the
   * number of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.priberel.libbase.DataBinderMapperImpl());
    result.add(new com.elmelin.module.libwifimodbus.DataBinderMapperImpl());
    result.add(new com.elmelin.module.zxinglib.DataBinderMapperImpl());
    result.add(new com.elmelin.storage.DataBinderMapperImpl());
    result.add(new com.elmelin.wifixmlparam.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the BR id to name table in its own class means it is built only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 is "_all"; ids 2 and 3 differ only in letter case and are separate variable names.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "viewmodel");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder compares against, and values are the R.layout ids
   * that INTERNAL_LAYOUT_ID_LOOKUP uses as keys, so both tables must list the same eleven layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_add_visitor_0", com.priberel.libhomeplus.R.layout.activity_add_visitor);
      sKeys.put("layout/activity_edit_visitor_record_0", com.priberel.libhomeplus.R.layout.activity_edit_visitor_record);
      sKeys.put("layout/activity_inverter_system_setting_0", com.priberel.libhomeplus.R.layout.activity_inverter_system_setting);
      sKeys.put("layout/activity_ps_delete_varify_0", com.priberel.libhomeplus.R.layout.activity_ps_delete_varify);
      sKeys.put("layout/activity_push_content_0", com.priberel.libhomeplus.R.layout.activity_push_content);
      sKeys.put("layout/activity_push_mode_0", com.priberel.libhomeplus.R.layout.activity_push_mode);
      sKeys.put("layout/help_tip_dialog_0", com.priberel.libhomeplus.R.layout.help_tip_dialog);
      sKeys.put("layout/price_dialog_0", com.priberel.libhomeplus.R.layout.price_dialog);
      sKeys.put("layout/price_item_view_0", com.priberel.libhomeplus.R.layout.price_item_view);
      sKeys.put("layout/price_msg_activity_0", com.priberel.libhomeplus.R.layout.price_msg_activity);
      sKeys.put("layout/status_tip_dialog_0", com.priberel.libhomeplus.R.layout.status_tip_dialog);
    }
  }
}
