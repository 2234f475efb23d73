/*
 * Supplies a list view with one text row per city suggested by a map search, showing each city's
 * name. The list passed in is held by reference and read on every call, so the caller's list
 * decides both the row count and the row content.
 */
package com.priberel.libsungrow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.SuggestionCity;
import com.priberel.libsungrow.R;

import java.util.List;

/**
 * 推荐搜索的城市适配器
 */

public class CommendCityAdapter extends BaseAdapter{
	private Context mContext;
	private List<SuggestionCity> suggestionCityList;

    public CommendCityAdapter(Context context, List<SuggestionCity> suggestionCityList) {

        this.mContext = context;
        this.suggestionCityList = suggestionCityList;
    }

    @Override
    public int getCount() {
        return suggestionCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestionCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    class Item {
        TextView mTvCityMessage;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item it;
        // A recycled row that has no holder tag is treated like a fresh one. The row layout is
        // inflated again, and its text view is looked up once and stored in the tag.
        if (convertView == null || convertView.getTag() == null) {
            it = new Item();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dapter_recommend_city, null);
            it.mTvCityMessage = (TextView) convertView.findViewById(R.id.tv_city_message);
            convertView.setTag(it);
        } else {
            it = (Item) convertView.getTag();
        }
        it.mTvCityMessage.setText(suggestionCityList.get(position).getCityName());
        return convertView;
    }
}
