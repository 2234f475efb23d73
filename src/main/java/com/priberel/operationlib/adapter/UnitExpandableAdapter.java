/*
 * Feeds an expandable list of unit groups. groupTitles and groupDataList run in parallel: the
 * units of group i are the List stored in the i-th map under the i-th title. Each group's children
 * start with a header row at child 0 that labels name, power and energy, with the units taken from
 * deviceListVo. After it comes one row per unit, which can be either of two unit record types.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elmelin.util.common.StringUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.EsUnitPo;
import com.priberel.operationlib.bean.po.UnitDeviceListPo;
import com.priberel.operationlib.bean.vo.UnitDeviceListVo;

import java.util.List;
import java.util.Map;

/**
 * The units of a plant in groups (PV units, storage units). Each group opens with a header row naming
 * the columns and their units; a row below it is one unit: its name, power and energy.
 */
public class UnitExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Not final because setGroupTitles replaces it; that setter does not redraw, so callers
     * refresh the list afterwards.
     */
    private String[] groupTitles;
    /**
     * One map per group, keyed by that group's title; the raw types mean entries are cast when
     * read.
     */
    private final List<Map> groupDataList;
    /**
     * Source of the units shown in the header row; while it is null, the units are blank.
     */
    private UnitDeviceListVo deviceListVo;

    public UnitExpandableAdapter(Context context, String[] groupTitles, List<Map> groupDataList) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.groupDataList = groupDataList;
    }

    public void setGroupTitles(String[] groupTitles) {
        this.groupTitles = groupTitles;
    }

    public void setDeviceListVo(UnitDeviceListVo deviceListVo) {
        this.deviceListVo = deviceListVo;
    }

    private List units(int groupPosition) {
        // A group with no map gives null, and so does a map without the title key;
        // getChildrenCount treats null as zero children.
        if (groupPosition >= groupDataList.size()) {
            return null;
        }
        return (List) groupDataList.get(groupPosition).get(groupTitles[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        // Counts only groups that have both a title and a map, so 3 titles and 2 maps show 2
        // groups.
        return Math.min(groupTitles.length, groupDataList.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List units = units(groupPosition);
        // One extra child for the header row, so a group of 4 units has 5 children; a missing list
        // has none, not even the header.
        return units == null ? 0 : units.size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child 0 is the header and has no data object; child n maps to unit n-1.
        return childPosition == 0 ? null : units(groupPosition).get(childPosition - 1);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within a group, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_item_unit_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(groupTitles[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_item_unit_child, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_unit_name);
        TextView power = convertView.findViewById(R.id.tv_unit_power);
        TextView energy = convertView.findViewById(R.id.tv_unit_energy);
        // Header row: the labels take the power and energy units as format arguments, left blank
        // when deviceListVo or the unit is null.
        if (childPosition == 0) {
            name.setText(R.string.opera_unit_name);
            power.setText(context.getString(R.string.opera_unit_power, unit(deviceListVo == null ? null : deviceListVo.getP81002_unit())));
            energy.setText(context.getString(R.string.opera_unit_energy, unit(deviceListVo == null ? null : deviceListVo.getP81023_unit())));
            return convertView;
        }
        Object unit = getChild(groupPosition, childPosition);
        // Both record types fill the same three fields; dealDirtyString is applied to the raw
        // power and energy values before they are shown.
        if (unit instanceof UnitDeviceListPo) {
            UnitDeviceListPo po = (UnitDeviceListPo) unit;
            name.setText(po.getDevice_name());
            power.setText(StringUtils.dealDirtyString(po.getP81002()));
            energy.setText(StringUtils.dealDirtyString(po.getP81023()));
        } else if (unit instanceof EsUnitPo) {
            EsUnitPo po = (EsUnitPo) unit;
            name.setText(po.getDevice_name());
            power.setText(StringUtils.dealDirtyString(po.getP81002()));
            energy.setText(StringUtils.dealDirtyString(po.getP81023()));
        }
        return convertView;
    }

    private static String unit(String unit) {
        // Passes an empty string instead of null, so a missing unit leaves that part of the
        // formatted label blank.
        return unit == null ? "" : unit;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
