/*
 * Backs a status filter list. getView draws each SelectItemBean's text and shows a check icon only
 * on selected entries. getItem turns a position into a PsStatusFilterBean carrying the
 * comma-separated code sets passed to setPsFaultStatus, setPsStatus and setValidFlag. The mapping
 * in getItem is fixed by position while getView reads labels and selection from the list, so the
 * caller's list must line up with positions 0 to 5.
 */
package com.priberel.libhomeplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PsStatusFilterBean;
import com.priberel.libhomeplus.bean.SelectItemBean;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.i18n.I18nUtil;

import java.util.List;

/**
 * 电站状态筛选adapter
 */
public class PsStatusListAdapter extends BaseAdapter {
    /**
     * The list is read on every getView, so changing selection flags and notifying the adapter
     * updates the check icons.
     */
    private List<SelectItemBean> mStatus;

    public PsStatusListAdapter(List<SelectItemBean> status) {
        mStatus = status;
    }

    @Override
    public int getCount() {
        return mStatus.size();
    }

    @Override
    public Object getItem(int position) {
        PsStatusFilterBean bean = new PsStatusFilterBean();
        switch (position) {
            case 0:
                // Position 0 is the widest filter: all four fault codes, both status codes and
                // both valid flags.
                bean.setPsFaultStatus("1,2,3,4");
                bean.setPsStatus("1,0");
                bean.setValidFlag("1,3");
                bean.setStatusText(I18nUtil.getString("I18N_COMMON_PLANT_STATE"));
                break;
            // Differs from position 0 only in the valid flag, which is narrowed to 3.
            case 1:
                bean.setPsFaultStatus("1,2,3,4");
                bean.setPsStatus("1,0");
                bean.setValidFlag("3");
                bean.setStatusText(I18nUtil.getString("I18N_COMMON_IS_CONNECTING"));
                break;
            case 2:
                bean.setPsFaultStatus("1");
                bean.setPsStatus("1");
                bean.setValidFlag("1,3");
                bean.setStatusText(I18nUtil.getString("I18N_COMMON_FAULT"));
                break;
            case 3:
                bean.setPsFaultStatus("2");
                bean.setPsStatus("1");
                bean.setValidFlag("1,3");
                bean.setStatusText(I18nUtil.getString("I18N_COMMON_WARN"));
                break;
            // Uses status 0 and valid flag 1, with every fault code.
            case 4:
                bean.setPsFaultStatus("1,2,3,4");
                bean.setPsStatus("0");
                bean.setValidFlag("1");
                bean.setStatusText(I18nUtil.getString("I18N_COMMON_OFFLINE"));
                break;
            case 5:
                bean.setPsFaultStatus("3,4");
                bean.setPsStatus("1");
                bean.setValidFlag("1");
                bean.setStatusText(I18nUtil.getString("I18N_COMMON_STATE_NORMAL"));
                break;
        }
        // Set for every position, including any past 5, which match no case and leave the filter
        // fields unset.
        bean.setSelectedPosition(position);
        return bean;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, so no row is reused.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_list_order, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_name);
        FontIconView selectedIcon = (FontIconView) itemView.findViewById(R.id.icon_selected);
        if (position == 0) {
            // Position 0 shows I18N_COMMON_UNLIMITED instead of the list item's text, while
            // getItem labels the same position with I18N_COMMON_PLANT_STATE.
            textView.setText(I18nUtil.getString("I18N_COMMON_UNLIMITED"));
        } else {
            textView.setText(mStatus.get(position).getText());
        }
        // GONE rather than INVISIBLE, so an unselected row leaves no space for the icon.
        if (mStatus.get(position).isSelected()) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.GONE);
        }
        return itemView;
    }
}
