/*
 * Shows alarm-config switches as a grouped list in which each group holds switch rows, has no
 * header, and ends with a footer row. Each bound switch carries its MenuItemSwitchBean as its view
 * tag. A user toggle arrives in onCheckedChanged, which reads the bean from the tag. With a
 * listener set, the switch is flipped back silently and the bean and the requested state go to
 * SwitchChangeListener, so the listener owns the real change. With no listener, the switch keeps
 * the user's state and the bean is left as it was.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.config.MenuItemSwitchBean;
import com.priberel.libhomeplus.bean.config.RecycleViewGroupBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class AlarmConfigAdapter extends GroupedRecyclerViewAdapter implements CompoundButton.OnCheckedChangeListener {


    private List<RecycleViewGroupBean> groups;


    private SwitchChangeListener listener;


    public AlarmConfigAdapter(Context context, List<RecycleViewGroupBean> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The cast holds because this adapter registers itself only on the SwitchButton rows it
        // binds.
        final SwitchButton switchButton = (SwitchButton) compoundButton;
        MenuItemSwitchBean item = (MenuItemSwitchBean) switchButton.getTag();
        if (null != listener) {
            // 恢复原状态，由监听者决定是否切换
            switchButton.setCheckedImmediatelyNoEvent(!isChecked);
            listener.onSwitchChanged(item, isChecked);
        }
    }

    @Override
    public int getGroupCount() {
        // A null group list yields zero groups.
        return null == groups ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose switch list is null counts as empty rather than throwing.
        List<MenuItemSwitchBean> list = groups.get(groupPosition).getSwitchChildren();
        return null == list ? 0 : list.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }


    @Override
    public boolean hasFooter(int groupPosition) {
        // Every group gets a footer, but onBindFooterViewHolder binds nothing into it.
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.libhomeplus_adapter_alarm_switch_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.adapter_user_center_group_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        MenuItemSwitchBean item = groups.get(groupPosition).getSwitchChildren().get(childPosition);
        TextView tvName = (TextView) holder.get(R.id.libhomeplus_alarm_config_item_tv_name);
        // 1.显示名称
        tvName.setText(item.getName());
        // 2.显示开关状态
        SwitchButton btnSwitch = holder.get(R.id.libhomeplus_alarm_config_item_switch);
        // Restoring the bean's state without an event keeps a recycled view from reporting a
        // toggle while it is being bound.
        btnSwitch.setCheckedImmediatelyNoEvent(item.isSwitchStatus());
        btnSwitch.setOnCheckedChangeListener(this);
        // onCheckedChanged reads the bean back from this tag, so the tag must be the current row's
        // item.
        btnSwitch.setTag(item);
        // 3.是否需要横线
        if (childPosition == 0) {
            holder.setVisible(R.id.libhomeplus_alarm_config_item_divider, View.GONE);
        } else {
            holder.setVisible(R.id.libhomeplus_alarm_config_item_divider, View.VISIBLE);
        }
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    public interface SwitchChangeListener {
        void onSwitchChanged(MenuItemSwitchBean item, boolean isChecked);
    }

    /**
     * Replaces any earlier listener, and passing null brings back the unhandled toggle behaviour.
     */
    public void setSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }
}
