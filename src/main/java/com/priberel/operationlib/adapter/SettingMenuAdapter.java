/*
 * Lists settings menu entries, showing each MenuItemBean's title and a red marker view when
 * isShowRed is true. Row views are reused, and a SettingMenuViewHolder kept in each view's tag
 * holds its looked-up widgets.
 */
package com.priberel.operationlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.MenuItemBean;

import java.util.List;

public class SettingMenuAdapter extends BaseAdapter {

    private List<MenuItemBean> mMenuItems;

    public SettingMenuAdapter(List<MenuItemBean> menuItems) {
        mMenuItems = menuItems;
    }

    @Override
    public int getCount() {
        // A null menu list is shown as no rows.
        return mMenuItems == null ? 0 : mMenuItems.size();
    }

    @Override
    public MenuItemBean getItem(int position) {
        return mMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingMenuViewHolder settingMenuViewHolder = null;
        if (convertView == null) {
            // Inflates with the parent's context and no root, then keeps the holder in the tag for
            // reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_setting_item, null);
            settingMenuViewHolder = new SettingMenuViewHolder(convertView);
            convertView.setTag(settingMenuViewHolder);
        } else {
            settingMenuViewHolder = (SettingMenuViewHolder) convertView.getTag();
        }

        MenuItemBean menuItemBean = getItem(position);
        // Both visibility states are set on every bind, because a recycled view keeps whatever its
        // last row left. GONE lets the marker take no space.
        settingMenuViewHolder.ivHasVersion.setVisibility(menuItemBean.isShowRed() ? View.VISIBLE : View.GONE);
        settingMenuViewHolder.tvTitle.setText(menuItemBean.getTitle());

        return convertView;
    }
}
