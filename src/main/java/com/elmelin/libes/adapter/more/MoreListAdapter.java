/*
 * Renders a pinned-section list with two row kinds. getItemViewType reads each item's type from
 * PinnedBaseBean; getView inflates a section layout for type 1 and otherwise builds a name, icon
 * and arrow row from a CommonItemBean, caching the row's views in a ViewHolder stored in the view
 * tag.
 */
package com.elmelin.libes.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelin.libbase.base.MyBaseAdapter;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.PinnedBaseBean;
import com.elmelin.libes.R;
import com.elmelin.util.i18n.I18nUtil;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class MoreListAdapter extends MyBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public MoreListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    private Context mContext;
    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // type 1 is a section header
        if (((PinnedBaseBean)getItem(position)).getType()==1) {
            // Section rows are not bound to any item data, so a recycled section view is returned
            // unchanged.
            if(convertView==null){
                convertView = mInflater.inflate(R.layout.libes_adapter_more_list_section, null);
            }
        } else {
            ViewHolder viewHolder;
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

            // Every item whose type is not 1 must be a CommonItemBean, or this cast throws
            // ClassCastException.
            CommonItemBean bean = (CommonItemBean) getItem(position);
            viewHolder.tvName.setText(I18nUtil.getString(bean.getName()));
            viewHolder.ivIcon.setImageResource(bean.getIcon());
            viewHolder.ivArrow.setVisibility(bean.hasArrow() ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Returns false for every view type, so no section row sticks to the top while scrolling.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The list recycles a convertView only into rows of the same type, so the ViewHolder tag
        // is only read from item-row views.
        return ((PinnedBaseBean)getItem(position)).getType();
    }

    @Override
    public int getViewTypeCount() {
        // With a count of 2, every bean type must be 0 or 1; any other value falls outside the
        // range the list's view recycler accepts.
        return 2;
    }

    class ViewHolder {
        private TextView tvName;
        private ImageView ivIcon;
        private ImageView ivArrow;
    }

}
