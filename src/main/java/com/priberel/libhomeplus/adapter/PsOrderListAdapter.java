/*
 * Supplies the entries of a sort menu. getItem turns a position into a PsSortBean holding the
 * column code and direction the caller sorts by, and getView draws the same entry as FontIconView
 * text with an appended glyph. Both methods index the caller's label array by position, and their
 * glyph choice agrees: odd positions descend and even positions ascend. Position 0 is the default
 * entry, with no column and a localized label instead of the array's first item.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PsSortBean;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.i18n.I18nUtil;

/**
 * 排序adapter
 */
public class PsOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mOrderType;
    /**
     * Direction codes stored as the bean's sort type.
     */
    public final static String ASC = "0";
    public final static String DESC = "1";

    //排序字段
    public final static String STCKETHOURS = "p83025";
    public final static String STCKETDAY = "p83022";

    public PsOrderListAdapter(Context context, String[] orderType) {
        mContext = context;
        mOrderType = orderType;
    }

    @Override
    public int getCount() {
        return mOrderType.length;
    }

    @Override
    public Object getItem(final int position) {
        PsSortBean bean = new PsSortBean();
        switch (position) {
            case 0:
                // A null column with an empty type requests no sorting, and this label ignores
                // mOrderType[0].
                bean.setSortColumn(null);
                bean.setSortType("");
                bean.setSortText(I18nUtil.getString("I18N_COMMON_DEFAULT"));
                break;
            case 1:
                bean.setSortColumn(STCKETDAY);
                bean.setSortType(DESC);
                bean.setSortText(mOrderType[position] + "&#xe633;");
                break;
            case 2:
                bean.setSortColumn(STCKETDAY);
                bean.setSortType(ASC);
                bean.setSortText(mOrderType[position] + "&#xe613;");
                break;
            case 3:
                bean.setSortColumn(STCKETHOURS);
                bean.setSortType(DESC);
                bean.setSortText(mOrderType[position] + "&#xe633;");
                break;
            case 4:
                bean.setSortColumn(STCKETHOURS);
                bean.setSortType(ASC);
                bean.setSortText(mOrderType[position] + "&#xe613;");
                break;
        }
        // Positions above 4 match no case and return a bean with no fields set.
        return bean;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_list_order,parent,false);
        }
        if (position != 0) {
            String s;//需要动态搞这个font三角
            if (position % 2 == 0) {
                //升序
                s = "&#xe613;";
            } else {
                //降序
                s = "&#xe633;";
            }
            // The inflated layout's root must be a FontIconView or this cast fails. A recycled
            // view is reused as it is, and only its text is replaced.
            FontIconView fontIconView = (FontIconView) convertView;
            fontIconView.setText(mOrderType[position] + s);
        } else {
            ((FontIconView)convertView).setText(I18nUtil.getString("I18N_COMMON_DEFAULT"));
        }
        return convertView;
    }
}
