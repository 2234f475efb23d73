/*
 * Renders rows for a pinned-section list view in two kinds, chosen by the type each item reports
 * as a PinnedBaseBean. Type 1 rows use a section layout with no data bound to them. All other rows
 * use an item layout filled from a CommonItemBean with a localized name, an icon and an optional
 * arrow. getItemViewType feeds both getView's branch choice and ListView's view recycling. No type
 * is ever pinned.
 */
package com.elmelin.libsweep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.libbase.base.MyBaseAdapter;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.PinnedBaseBean;
import com.elmelin.libsweep.R;
import com.elmelin.util.i18n.I18nUtil;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class MoreListAdapter extends MyBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    public MoreListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // type 1 is a section header, anything else a normal item
        if (getItemViewType(position) != 1) {
            ViewHolder holder;
            // The holder caches the findViewById lookups on the view's tag, so a recycled item
            // view skips them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.libblebase_adapter_more_list_item, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This cast assumes every non-section item is a CommonItemBean.
            CommonItemBean bean = (CommonItemBean) getItem(position);
            // The bean's name is passed through I18nUtil.getString, so the displayed text is
            // localized.
            holder.tvName.setText(I18nUtil.getString(bean.getName()));
            holder.ivIcon.setImageResource(bean.getIcon());
            // GONE rather than INVISIBLE, so rows without an arrow do not reserve space for it.
            holder.ivArrow.setVisibility(bean.hasArrow() ? View.VISIBLE : View.GONE);
        } else {
            // Section rows bind nothing, so a recycled section view is returned unchanged.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.libsweep_adapter_more_list_section, null);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private ImageView ivIcon;
        private ImageView ivArrow;
    }

    @Override
    public int getItemViewType(int position) {
        PinnedBaseBean bean = (PinnedBaseBean) getItem(position);
        return bean.getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Returning false keeps section headers from sticking to the top while scrolling.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
