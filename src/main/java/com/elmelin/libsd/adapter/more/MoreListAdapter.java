/*
 * ListView adapter for a "more" menu that mixes section rows with item rows, meant for a
 * PinnedSectionListView. Items come from the MyBaseAdapter base as PinnedBaseBean objects. A type
 * of 1 draws an empty section layout, and any other type is read as a CommonItemBean and shown
 * with name, icon and an optional arrow. No row type is ever pinned.
 */
package com.elmelin.libsd.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.libbase.base.MyBaseAdapter;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.PinnedBaseBean;
import com.elmelin.libsd.R;
import com.elmelin.util.i18n.I18nUtil;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class MoreListAdapter extends MyBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public MoreListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to lie between 0 and 1, so bean types
        // outside that range break view recycling.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PinnedBaseBean pinnedBaseBean = (PinnedBaseBean) getItem(position);
        return pinnedBaseBean.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PinnedBaseBean item = (PinnedBaseBean) getItem(position);
        // Section rows bind no data, so a recycled section view is returned as it is.
        if (item.getType() == 1) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.libsd_adapter_more_list_section, null);
			}
            return convertView;
        } else {
            ViewHolder viewHolder = null;
            // ListView recycles only views of the same type, so a non-null convertView here is an
            // item row that already carries a ViewHolder tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.libblebase_adapter_more_list_item, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Non-section items have to be CommonItemBean, or this cast throws.
            CommonItemBean itemBean = (CommonItemBean) getItem(position);
            // The item's name is passed through I18nUtil so the label appears in the current
            // language.
            viewHolder.tvName.setText(I18nUtil.getString(itemBean.getName()));
            viewHolder.ivIcon.setImageResource(itemBean.getIcon());
            // GONE also removes the arrow's space, so rows without it take the full width.
            viewHolder.ivArrow.setVisibility(itemBean.hasArrow() ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Caches the three child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView tvName;
        private ImageView ivIcon;
        private ImageView ivArrow;
    }

}
