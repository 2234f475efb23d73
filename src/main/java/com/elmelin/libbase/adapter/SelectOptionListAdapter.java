/*
 * Renders a list of options as text rows and marks the one row whose position equals the index
 * given at construction with a check icon. Items that are SelectOption have their description
 * passed through I18nUtil.format2Local before display, while MenuItemOption descriptions are shown
 * as stored. The marked index cannot change after construction, and -1 matches no row, so no icon
 * is shown.
 */
package com.elmelin.libbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.libbase.base.MyBaseAdapter;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.config.MenuItemOption;
import com.elmelin.resourcelib.R;
import com.elmelin.util.i18n.I18nUtil;

public class SelectOptionListAdapter extends MyBaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Position whose row shows the check icon; -1 matches no position.
     */
    private int defaultSelect = -1;

    public SelectOptionListAdapter(Context context, int defaultSelect) {
        this.mContext = context;
        this.defaultSelect = defaultSelect;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list has no recycled view to reuse, so every
            // later step must reset whatever a previous position left on the row.
            convertView = mInflater.inflate(R.layout.libblebase_adapter_select_option_list_item, null);
        }
        if (getItem(position) instanceof SelectOption) {
            SelectOption selectOption = (SelectOption) getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_option)).setText(I18nUtil.format2Local(selectOption.getDescription()));
        } else if (getItem(position) instanceof MenuItemOption) {
            MenuItemOption menuItemOption = (MenuItemOption) getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_option)).setText(menuItemOption.getDescription());
        }
        ImageView ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
        // Both branches are needed because a recycled row may still be VISIBLE from another
        // position; with defaultSelect 2, only position 2 shows the icon and every other position
        // hides it with GONE.
        if (defaultSelect == position) {
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.GONE);
        }
        return convertView;
    }
}
