/*
 * Shows unit groups in an expandable list, where the title at each index is also the key under
 * which the map at the same index in dataList holds that group's entries. Each group gets one
 * extra child at position 0, a header row naming the columns and their units. Entries follow from
 * position 1, so child n reads list element n - 1. Child rows are filled only for the
 * photovoltaic-unit and storage-power titles. Header units come from the object given to setUnit,
 * or else default strings.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.EsUnitPo;
import com.priberel.operationlib.bean.po.UnitDeviceListPo;
import com.priberel.operationlib.bean.vo.UnitDeviceListVo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IsolarExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group titles by position; they must line up with dataList, because each title is also the
     * key for that group's list in the map at the same index.
     */
    private String arrayTitle[];
    private Map<String, ArrayList<UnitDeviceListPo>> unitMap = new HashMap<>();
    private Map<String, ArrayList<EsUnitPo>> esUnitMap = new HashMap<>();
    private Context context;
    private ArrayList<Map> dataList;
    private UnitDeviceListVo unitDeviceListVo;

    public IsolarExpandableListAdapter(Context context, String[] arrayTitle, ArrayList<Map> dataList) {
        this.context = context;
        this.arrayTitle = arrayTitle;
        this.dataList = dataList;
    }

    /**
     * Stored for later header rows; setting it does not redraw them.
     */
    public void setUnit(UnitDeviceListVo vo) {
        unitDeviceListVo = vo;
    }

    @Override
    public int getGroupCount() {
        try {
            return dataList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // The map value is cast to a raw ArrayList; a missing key, a non-list value or a null
            // dataList throws, and the group reports no children. The + 1 adds the header row, so
            // a group with 3 entries shows 4 children.
            int count = ((ArrayList) dataList.get(groupPosition).get(arrayTitle[groupPosition])).size();
            return count + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayTitle[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // Returns the list element at childPosition - 1, matching the header offset used in
            // getChildView; the header row yields null.
            return ((ArrayList) dataList.get(groupPosition).get(arrayTitle[groupPosition])).get(childPosition - 1);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Every child gets id 0; hasStableIds below returns false, so ids are not used to keep row
     * identity across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        if (convertView != null) {
            holder = (ParentViewHolder) convertView.getTag();
        } else {
            holder = new ParentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_item_expand_unit_title, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ivIsExpand = (ImageView) convertView.findViewById(R.id.ivIsExpand);
            convertView.setTag(holder);
        }

        holder.tvTitle.setText(arrayTitle[groupPosition]);
        // The arrow follows the expanded flag passed in by the list, so it updates on every
        // rebind.
        holder.ivIsExpand.setImageResource(isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down_grey);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_item_expand_unit_content, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvCurPower = (TextView) convertView.findViewById(R.id.tvCurPower);
            holder.tvDailyPower = (TextView) convertView.findViewById(R.id.tvDailyPower);
            convertView.setTag(holder);
        }

        // Any exception while filling the row is caught, and the view is returned as it stands.
        try {
            // The branch is chosen by comparing the group title with localized strings, so titles
            // must come from the same resources for rows to be filled.
            if (context.getString(R.string.I18N_COMMON_PHOTOVOLTAIC_UNIT).equals(arrayTitle[groupPosition])) {
                // Position 0 is the header; data rows read element childPosition - 1, so child 1
                // shows the first entry.
                if (childPosition != 0) {
                    UnitDeviceListPo unit = (UnitDeviceListPo) ((ArrayList) dataList.get(groupPosition).get(arrayTitle[groupPosition])).get(childPosition - 1);
                    // Values pass through dealDirtyString, so empty fields show as "--".
                    holder.tvName.setText(dealDirtyString(unit.getDevice_name()));
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.tvCurPower.setText(dealDirtyString(unit.getP81002()));
                    holder.tvDailyPower.setText(dealDirtyString(unit.getP81023()));
                } else {
                    holder.tvName.setText(context.getString(R.string.I18N_COMMON_NAME));
                    holder.tvName.setTextColor(Color.BLACK);
                    String I18N_COMMON_KW = context.getString(R.string.I18N_COMMON_KW);
                    String I18N_COMMON_KWH = context.getString(R.string.I18N_COMMON_KWH);
                    // Header units default to the localized kW and kWh strings. They are replaced
                    // by the non-empty unit names from the object given to setUnit, when one is
                    // set.
                    if (unitDeviceListVo != null && !TextUtils.isEmpty(unitDeviceListVo.getP81002_unit())) {
                        I18N_COMMON_KW = unitDeviceListVo.getP81002_unit();
                    }
                    if (unitDeviceListVo != null && !TextUtils.isEmpty(unitDeviceListVo.getP81023_unit())) {
                        I18N_COMMON_KWH = unitDeviceListVo.getP81023_unit();
                    }
                    // The header text is the column label, then a line break, then the unit
                    // wrapped in the localized bracket strings.
                    holder.tvCurPower.setText(context.getString(R.string.I18N_COMMON_CURRENT_POWER) + "\r\n" + I18nUtil.getString(R.string.I18N_COMMON_LEFT_BRACKET) + I18N_COMMON_KW + I18nUtil.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                    holder.tvDailyPower.setText(context.getString(R.string.I18N_COMMON_DAILY_POWER_YIELD) + "\r\n" + I18nUtil.getString(R.string.I18N_COMMON_LEFT_BRACKET) + I18N_COMMON_KWH + I18nUtil.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                }
            } else if (context.getString(R.string.I18N_COMMON_UNIT_STORE_POWER).equals(arrayTitle[groupPosition])) {
                if (childPosition != 0) {
                    EsUnitPo unit = (EsUnitPo) ((ArrayList) dataList.get(groupPosition).get(arrayTitle[groupPosition])).get(childPosition - 1);
                    holder.tvName.setText(dealDirtyString(unit.getDevice_name()));
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.tvCurPower.setText(dealDirtyString(unit.getP81029()));
                    // The daily column joins two values with a slash, and each becomes "--" on its
                    // own when empty. So an empty first value gives "--/" followed by the
                    // formatted second value.
                    holder.tvDailyPower.setText(dealDirtyString(unit.getP81032()) + "/" + dealDirtyString(unit.getP81034()));
                } else {
                    holder.tvName.setText(I18nUtil.getString(R.string.I18N_COMMON_NAME));
                    holder.tvName.setTextColor(Color.BLACK);
                    String I18N_COMMON_KW = I18nUtil.getString(R.string.I18N_COMMON_KW);
                    String I18N_COMMON_KWH = I18nUtil.getString(R.string.I18N_COMMON_KWH);
                    // The storage header takes its units from the storage-specific unit fields
                    // instead of the photovoltaic ones.
                    if (unitDeviceListVo != null && !TextUtils.isEmpty(unitDeviceListVo.getP81029_unit())) {
                        I18N_COMMON_KW = unitDeviceListVo.getP81029_unit();
                    }
                    if (unitDeviceListVo != null && !TextUtils.isEmpty(unitDeviceListVo.getP81032_unit())) {
                        I18N_COMMON_KWH = unitDeviceListVo.getP81032_unit();
                    }
                    holder.tvCurPower.setText(I18nUtil.getString(R.string.I18N_COMMON_CURRENT_POWER) + "\r\n" + I18nUtil.getString(R.string.I18N_COMMON_LEFT_BRACKET) + I18N_COMMON_KW + I18nUtil.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                    holder.tvDailyPower.setText(I18nUtil.getString(R.string.I18N_COMMON_DAILY_POWER_RELEASE) + "\r\n" + I18nUtil.getString(R.string.I18N_COMMON_LEFT_BRACKET) + I18N_COMMON_KWH + I18nUtil.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                }
            }

            // Data rows get the selectable background and the header a plain white one; both are
            // set on every bind because a recycled view can switch between the two.
            if (childPosition != 0) {
                convertView.setBackgroundResource(R.drawable.bg_item_selec);
            } else {
                convertView.setBackground(new ColorDrawable(Color.WHITE));
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Empty input becomes "--"; anything else is passed to StringUtils.formatTosepara for display.
     */
    private String dealDirtyString(String string) {
        if (StringUtils.isEmpty(string)) {
            string = "--";
        } else {
            string = StringUtils.formatTosepara(string);
        }
        return string;
    }

    class ParentViewHolder {
        private TextView tvTitle;
        private ImageView ivIsExpand;
    }

    class ChildViewHolder {
        private TextView tvName;
        private TextView tvCurPower;
        private TextView tvDailyPower;
    }

    /**
     * Replaces the titles without redrawing. They must still line up with dataList by index, since
     * getChildrenCount and getChildView look up each group's list by its title.
     */
    public void setTiltes(String[] arrayTitle) {
        this.arrayTitle = arrayTitle;
    }
}
