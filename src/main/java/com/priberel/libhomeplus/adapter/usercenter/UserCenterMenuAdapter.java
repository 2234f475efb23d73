package com.priberel.libhomeplus.adapter.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.usercenter.GroupBean;
import com.priberel.libhomeplus.bean.usercenter.MenuItemBean;

import java.util.List;

/**
 * The menu of the More page: groups of entries (icon glyph, name, count badge, "new" and "beta" marks),
 * each group closed by a gap.
 */
public class UserCenterMenuAdapter extends GroupedRecyclerViewAdapter {

    private List<GroupBean> groups;
    /** Dark entry names and glyphs, for a menu on a light page (the operation More page). */
    private boolean darkTextMode;

    public UserCenterMenuAdapter(Context context, List<GroupBean> groups) {
        super(context);
        this.groups = groups;
    }

    public void setDarkTextMode(boolean darkTextMode) {
        this.darkTextMode = darkTextMode;
        notifyDataChanged();
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MenuItemBean> children = groups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.homeplus_item_menu_gap;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.homeplus_item_menu;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        MenuItemBean item = groups.get(groupPosition).get(childPosition);
        holder.setText(R.id.menu_icon, Html.fromHtml(item.getIcon() == null ? "" : item.getIcon()));
        holder.setText(R.id.menu_name, item.getName());
        holder.setText(R.id.menu_count, String.valueOf(item.getCount()));
        holder.setVisible(R.id.menu_count, item.getCount() > 0 ? View.VISIBLE : View.GONE);
        holder.setVisible(R.id.menu_new, item.isNew() ? View.VISIBLE : View.GONE);
        holder.setVisible(R.id.menu_beta, item.isBeta() ? View.VISIBLE : View.GONE);
        if (darkTextMode) {
            holder.setTextColor(R.id.menu_icon, Color.DKGRAY).setTextColor(R.id.menu_name, Color.DKGRAY);
        }
    }
}
