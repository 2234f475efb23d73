/*
 * Backs an autocomplete dropdown with AMap input tips. The Filter passes the typed text to an
 * asynchronous Inputtips query. Its listener replaces mTipList with any non-empty result and calls
 * notifyDataSetChanged. getCount, getItem and getView then read from that list. The ArrayAdapter's
 * own item storage is never filled, so what is displayed comes from mTipList alone.
 */
package com.priberel.libsungrow.map;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.priberel.libsungrow.R;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

public class AMapAutocompleteAdapter extends ArrayAdapter<Tip> implements Filterable {

    /**
     * Stays null until the first non-empty tip result arrives; after that it is cleared and
     * refilled in place on each new result.
     */
    List<Tip> mTipList;

    public AMapAutocompleteAdapter(@NonNull Context context) {
        super(context, R.layout.alert_tip_search_result);
    }

    @Override
    public int getCount() {
        int size = 0;
        try {
            // While mTipList is still null, the exception is swallowed and the count is 0, so the
            // dropdown shows nothing.
            size = mTipList.size();
        } catch (Exception e) {
        }
        return size;
    }

    @Nullable
    @Override
    public Tip getItem(int position) {
        Tip data = null;
        try {
            // A null list or an out-of-range position yields null instead of throwing.
            data = mTipList.get(position);
        } catch (Exception e) {
        }
        return data;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Tip item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_tip_search_result, parent, false); //条目
        }
        ImageView mIvTag = (ImageView) convertView.findViewById(R.id.iv_tag);// tag
        TextView mTvTip = (TextView) convertView.findViewById(R.id.tv_tip);// 提示
        TextView mTvArea = (TextView) convertView.findViewById(R.id.tv_area);// 区

        // Tips without a POI id get the search icon and no district line; tips with one get the
        // forward icon and show their district.
        if (TextUtils.isEmpty(item.getPoiID())) {//如果POI为空
            mIvTag.setImageResource(R.drawable.search_black);
            mTvArea.setVisibility(View.GONE);
        } else {
            mIvTag.setImageResource(R.drawable.fast_forward);
            mTvArea.setText(item.getDistrict());
            mTvArea.setVisibility(View.VISIBLE);

        }
        mTvTip.setText(item.getName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread but only starts the asynchronous query.
                // Because no FilterResults are returned and publishResults is empty, the list
                // refreshes only when the tip listener calls notifyDataSetChanged.
                amapAutocompleteSearchList(constraint.toString());
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
        return filter;
    }

    private void amapAutocompleteSearchList(String keyWords) {
        try {
            InputtipsQuery inputquery = new InputtipsQuery(keyWords, "");
            Inputtips inputTips = new Inputtips(getContext(), inputquery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int i) {
                    // A null or empty answer keeps the previous tips on screen rather than
                    // clearing them.
                    if (TpzUtils.isNotEmpty(list)) {
                        if (mTipList == null)
                            mTipList = new ArrayList<>();
                        // Clearing before adding replaces the old tips instead of appending to
                        // them.
                        mTipList.clear();
                        mTipList.addAll(list);
                        notifyDataSetChanged();
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
        } catch (Exception e) {

        }
    }
}
