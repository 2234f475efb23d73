/*
 * List adapter for a PinnedSectionListView that shows section headers and item rows. Each item's
 * PinnedBaseBean type selects the layout: type 1 inflates a header with no data bound, and any
 * other type is cast to CommonItemBean and bound through a ViewHolder with a translated name, an
 * icon and an optional arrow. isItemViewTypePinned returns false for every type, so headers scroll
 * like ordinary rows.
 */
package com.elmelin.libpv.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.libbase.base.MyBaseAdapter;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.PinnedBaseBean;
import com.elmelin.libpv.R;
import com.elmelin.util.i18n.I18nUtil;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class MoreListAdapter extends MyBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public MoreListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PinnedBaseBean baseBean = (PinnedBaseBean) getItem(position);
        // type 1 is a section header
        if (baseBean.getType() == 1) {
            // ListView only recycles a view of the same type, so a non-null convertView here is
            // already a header.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.libpv_adapter_more_list_section,
                        null);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.libblebase_adapter_more_list_item,
                        null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every non-header item must be a CommonItemBean, or this cast fails.
            CommonItemBean itemBean = (CommonItemBean) getItem(position);
            holder.tvName.setText(I18nUtil.getString(itemBean.getName()));
            holder.ivIcon.setImageResource(itemBean.getIcon());
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's arrow state.
            if (itemBean.hasArrow()) {
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        PinnedBaseBean baseBean = (PinnedBaseBean) getItem(position);
        // ListView requires types from 0 to getViewTypeCount()-1, so item types must be 0 or 1.
        return baseBean.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivArrow;
    }

}
