/*
 * Feeds a grouped RecyclerView of report settings from a list of RecycleViewGroupBean, where each
 * group's type decides its rows: type 1 groups show MenuItemSwitchBean rows with a switch, and
 * type 2 groups show MenuItemInputBean rows with a name and a value. The group type is used both
 * as the child view type and to pick the child layout, so the two mappings must stay in step.
 * Switch taps go through onCheckedChanged, which passes the item bean and the requested state to
 * the registered SwitchChangeListener.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.libhomeplus.R$id;
import com.priberel.libhomeplus.R$layout;
import com.priberel.libhomeplus.bean.config.MenuItemInputBean;
import com.priberel.libhomeplus.bean.config.MenuItemSwitchBean;
import com.priberel.libhomeplus.bean.config.RecycleViewGroupBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class ReportConfigAdapter extends GroupedRecyclerViewAdapter implements CompoundButton.OnCheckedChangeListener {

    public interface SwitchChangeListener {
        void onSwitchChanged(MenuItemSwitchBean bean, boolean checkedStatus);
    }

    /**
     * Optional; while it is null, a switch tap is neither reverted nor reported, so the new state
     * just stays on screen.
     */
    private ReportConfigAdapter.SwitchChangeListener switchListener;

    /**
     * Held by reference, not copied; a null list gives zero groups.
     */
    private List<RecycleViewGroupBean> groups;

    /**
     * Passes a null context to the superclass and leaves groups null, so the group count is 0.
     */
    protected ReportConfigAdapter() {
        super(null);
    }

    public ReportConfigAdapter(Context context, List<RecycleViewGroupBean> groups) {
        super(context);
        this.groups = groups;
    }

    public void setSwitchListener(ReportConfigAdapter.SwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SwitchButton button = (SwitchButton) buttonView;
        // The tag is the MenuItemSwitchBean set on the button during child binding, so this
        // listener only works on switches bound there.
        MenuItemSwitchBean bean = (MenuItemSwitchBean) button.getTag();

        // Revert the visual toggle; the listener decides the final state
        if (switchListener != null) {
            // The no-event call flips the button back without calling this method again, so the
            // revert is not itself reported as a tap.
            button.setCheckedImmediatelyNoEvent(!isChecked);
            switchListener.onSwitchChanged(bean, isChecked);
        }

    }


    @Override
    public int י() {
        // A null list yields 0 instead of throwing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int ˎ(int groupPosition) {
        // Unknown group types, or a missing child list for the matching type, count as zero
        // children; e.g. a type 1 group with three switch children gives 3 whatever its input list
        // holds.
        RecycleViewGroupBean groupBean = groups.get(groupPosition);
        int groupType = groupBean.getGroupType();
        List<MenuItemInputBean> menuItemInputBeans;
        List<MenuItemSwitchBean> menuItemSwitchBeans;
        // Group type 1 holds switch items, group type 2 holds input items
        switch (groupType) {
            case 1:
                menuItemSwitchBeans = groupBean.getSwitchChildren();
                return menuItemSwitchBeans == null ? 0 : menuItemSwitchBeans.size();
            case 2:
                menuItemInputBeans = groupBean.getInputChildren();
                return menuItemInputBeans == null ? 0 : menuItemInputBeans.size();
            default:
                break;
        }
        return 0;
    }

    @Override
    public int ٴ(int viewType) {
        // Every view type gets the same group layout.
        return R$layout.adapter_user_center_group_item;
    }

    @Override
    public int ˏ(int groupPosition) {
        return 0;
    }

    @Override
    public int ˉ(int viewType) {
        // The view type comes from ˋ, which returns the group type, so 1 maps to the switch layout
        // and 2 to the input layout; any other value returns 0.
        if (viewType == 2) {
            return R$layout.libhomeplus_adapter_alarm_input_item;
        } else if (viewType == 1) {
            return R$layout.libhomeplus_adapter_alarm_switch_item;
        }
        return 0;
    }

    @Override
    public int ˋ(int groupPosition, int childPosition) {
        // The child view type is the group type for 1 and 2 and 0 otherwise; it does not depend on
        // childPosition.
        RecycleViewGroupBean bean = groups.get(groupPosition);
        int groupType = bean.getGroupType();
        switch (groupType) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                break;
        }
        return 0;
    }

    @Override
    public boolean ﹳ(int groupPosition) {
        return true;
    }

    @Override
    public boolean ⁱ(int groupPosition) {
        return false;
    }

    @Override
    public void ˆˆ(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void ــ(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void ʾʾ(BaseViewHolder holder, int groupPosition, int childPosition) {
        RecycleViewGroupBean groupBean = groups.get(groupPosition);
        int groupType = groupBean.getGroupType();
        switch (groupType) {
            case 1:
                MenuItemSwitchBean menuItemSwitchBean = groupBean.getSwitchChildren().get(childPosition);
                TextView tvName = (TextView) holder.ʻ(R$id.libhomeplus_alarm_config_item_tv_name);
                tvName.setText(menuItemSwitchBean.getName());
                SwitchButton switchButton = (SwitchButton) holder.ʻ(R$id.libhomeplus_alarm_config_item_switch);
                // The state is set without an event before this adapter becomes the listener, so
                // binding a recycled switch does not report a change for the new bean.
                switchButton.setCheckedImmediatelyNoEvent(menuItemSwitchBean.isSwitchStatus());
                switchButton.setOnCheckedChangeListener(this);
                // This tag is how onCheckedChanged knows which item was toggled.
                switchButton.setTag(menuItemSwitchBean);
                // The first row of each group hides its divider and later rows show it; e.g. child
                // 0 has none, while children 1 and 2 each have one.
                if (childPosition == 0) {
                    holder.ʽ(R$id.libhomeplus_alarm_config_item_divider, View.GONE);
                } else {
                    holder.ʽ(R$id.libhomeplus_alarm_config_item_divider, View.VISIBLE);
                }

                break;
            case 2:
                MenuItemInputBean menuItemInputBean = groupBean.getInputChildren().get(childPosition);
                TextView tv = (TextView) holder.ʻ(R$id.libhomeplus_config_item_tv_name);
                tv.setText(menuItemInputBean.getName());

                TextView tvValue = (TextView) holder.ʻ(R$id.libhomeplus_config_item_tv_value);
                tvValue.setText(menuItemInputBean.getValue());

                // Input rows carry their bean as the item view's tag and are disabled.
                holder.itemView.setTag(menuItemInputBean);
                holder.itemView.setEnabled(false);
                if (childPosition == 0) {
                    holder.ʽ(R$id.libhomeplus_config_item_divider, View.GONE);
                } else {
                    holder.ʽ(R$id.libhomeplus_config_item_divider, View.VISIBLE);
                }

                break;
            default:
                break;
        }


    }


}
